/*
 * Lets the user pick two times of day and a frequency, then starts or cancels a repeating alarm
 * that broadcasts to AlarmReceiver through one PendingIntent built in onCreate. Default shared
 * preferences hold the state across launches: "key" records whether an alarm was started, "time1"
 * and "time2" hold the chosen times, and "is" holds the checkbox. start passes the PendingIntent
 * and the frequency to a new AlarmSetting, while cancel removes the alarm through AlarmManager.
 * updateButtons enables only the button that fits "key". onDestroy hands the alarm to AlarmSetting
 * again while "key" is still true.
 */
package com.selnedex.alarmmanager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    Intent alarmIntent;
    private PendingIntent pendingIntent;
    TextView chooseTime1, chooseTime2;
    Button stop, start, atstart;
    Calendar calendar;
    String amPm;
    ArrayList<Integer> frequencies;
    TimePickerDialog timePickerDialog;
    /**
     * These hold the current time only as the starting value shown by a time picker.
     */
    int currentHour;
    int currentMinute;
    int frequency;
    LinearLayout linear;
    CheckBox checkBox;
    boolean isCheck;

    SharedPreferences prefs;
    /**
     * A single editor from onCreate serves every write. Each path that writes calls commit, which
     * saves synchronously.
     */
    SharedPreferences.Editor editor;


    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        chooseTime1 = findViewById(R.id.edit1);
        chooseTime2 = findViewById(R.id.edit2);
        checkBox = findViewById(R.id.check);
        linear = findViewById(R.id.linears);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        // The saved times go straight into the views. On first launch the defaults 12:30 and 20:30
        // are shown.
        chooseTime1.setText(prefs.getString("time1", "12:30"));
        chooseTime2.setText(prefs.getString("time2", "20:30"));

        // Shows the linear section only while checked, and saves the new state under "is" at once.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linear.setVisibility(View.VISIBLE);
                } else {
                    linear.setVisibility(View.GONE);
                }
                isCheck = isChecked;
                editor.putBoolean("is", isCheck);
                editor.commit();
            }
        });


        chooseTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);

                // The final false asks for a 12-hour picker, but the callback writes 24-hour text
                // with two-digit padding: 9:05 PM becomes "21:05".
                timePickerDialog = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (hourOfDay >= 12) {
                            amPm = "PM";
                        } else {
                            amPm = "AM";
                        }
                        // The picked time is only shown here. It is saved to prefs when start
                        // runs.
                        chooseTime1.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Works like chooseTime1 but writes into chooseTime2.
        chooseTime2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);

                timePickerDialog = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (hourOfDay >= 12) {
                            amPm = "PM";
                        } else {
                            amPm = "AM";
                        }
                        chooseTime2.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        frequencies = new ArrayList<>();
        // These are the spinner choices. The selected value goes into frequency, which stays 0
        // until the first onItemSelected.
        frequencies.add(3);
        frequencies.add(7);
        frequencies.add(10);

        // The ArrayAdapter shows each Integer through its toString, so the choices read 3, 7 and
        // 10.
        ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, frequencies);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


        alarmIntent = new Intent(this, AlarmReceiver.class);
        // start, cancel, startAt10 and onDestroy all share this one PendingIntent. Because of
        // that, cancel also removes an alarm set by startAt10.
        pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, 0);
        start = findViewById(R.id.startAlarm);
        stop = findViewById(R.id.stopAlarm);
        atstart = findViewById(R.id.stopAlarmAt10);
        start.setOnClickListener(MainActivity.this);
        stop.setOnClickListener(MainActivity.this);
        atstart.setOnClickListener(MainActivity.this);


        // A start saved in an earlier session leaves "key" true, so Stop comes up enabled.
        updateButtons();

    }

    /**
     * Start and Stop are always in opposite states. If "key" is missing or false, only Start is
     * enabled.
     */
    private void updateButtons() {

        if (!prefs.getBoolean("key", false)) {
            findViewById(R.id.startAlarm).setEnabled(true);
            findViewById(R.id.stopAlarm).setEnabled(false);
        } else {
            findViewById(R.id.startAlarm).setEnabled(false);
            findViewById(R.id.stopAlarm).setEnabled(true);
        }
    }


    @SuppressLint("CommitPrefEdits")
    public void start() {
        // The new AlarmSetting gets the frequency the spinner last selected, and the object is not
        // kept.
        new AlarmSetting(this, pendingIntent, frequency);
        // updateButtons and onDestroy both read "key". The chosen times are saved here, not when
        // they are picked.
        editor.putBoolean("key", true);
        editor.putString("time1", chooseTime1.getText().toString());
        editor.putString("time2", chooseTime2.getText().toString());
        editor.commit();
        updateButtons();
    }

    @SuppressLint("CommitPrefEdits")
    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Removes alarms that match pendingIntent, then clears "key" so Start becomes enabled
        // again.
        alarmManager.cancel(pendingIntent);
        editor.putBoolean("key", false);
        editor.commit();
        updateButtons();
        Toast.makeText(this, "Alarm Canceled", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets a repeating alarm directly through AlarmManager. It does not change "key" or the
     * buttons, so a later cancel still clears it.
     */
    public void startAt10() {
        // 1000 * 20 is 20,000 ms. Times 60 below, that gives 1,200,000 ms, which is 20 minutes
        // between repeats.
        long interval = 1000 * 20;

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds stay at the current values. If 10:30 has already passed today,
        // the first trigger moves to 10:30 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 30);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Start every 20 minute
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (interval * 60), pendingIntent);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 2 map to 3, 7 and 10 in the frequencies list.
        frequency = frequencies.get(position);
    }

    @Override
    protected void onDestroy() {
        // Re-arms the repeating alarm only when "key" is true, i.e. a start was recorded.
        if (prefs.getBoolean("key", false)) {
            new AlarmSetting(this, pendingIntent, frequency);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only start, stop and atstart register this listener, so any other click comes from
        // atstart.
        if (v == start) {
            start();
        } else if (v == stop) {
            cancel();
        } else {
            startAt10();
        }

    }

    /**
     * frequency keeps the last value it was given.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
