/*
 * Settings screen that turns a broadcast alarm to AlarmReceiver on and off with two switches, lets
 * the user pick two times, and shows or hides an extra section with a checkbox. All state is
 * stored in the default SharedPreferences through one editor with synchronous commits, under the
 * keys "check_Sound", "check_Text", "key", "is", "time1" and "time2". start and cancel use the
 * same PendingIntent, so a cancel matches the alarm that start set. When the activity is
 * destroyed, the alarm is set again if either stored switch flag is true.
 */
package com.selnedex.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingActivity extends NavigationActivity implements View.OnClickListener {

    TextView chooseTime1, chooseTime2;
    LinearLayout linear;
    int currentHour, currentMinute;
    String amPm;
    TimePickerDialog timePickerDialog;
    CheckBox checkBox;
    boolean isCheck;
    Intent intent;
    ArrayList<Integer> intervals;
    Calendar calendar;
    public AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    SwitchCompat mSwitchCompatSound, mSwitchCompatText;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Registered for ACTION_TIME_TICK on each resume and unregistered on pause only when it is
     * non-null.
     */
    static BroadcastReceiver timeLeftReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setUpNavigationDrawer(8,"التنبيـه الصوتي");

        setUpView();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);


        // Request code 0 with no flags gives the same PendingIntent identity every time, which
        // AlarmManager.cancel needs in order to match the alarm.
        intent = new Intent(getBaseContext(), AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        // The default values are shown until the user picks a time.
        chooseTime1.setText(prefs.getString("time1", "11:00"));
        chooseTime2.setText(prefs.getString("time2", "22:00"));

        // Eight interval choices, used as the backing list for the ArrayAdapter below.
        intervals = new ArrayList<>();
        intervals.add(1);
        intervals.add(4);
        intervals.add(8);
        intervals.add(14);
        intervals.add(20);
        intervals.add(30);
        intervals.add(40);
        intervals.add(45);

        // The saved state is restored before the listener is attached, so restoring it does not
        // call start or cancel.
        mSwitchCompatSound.setChecked(prefs.getBoolean("check_Sound", false));
        mSwitchCompatSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both switches drive the same single alarm, so turning either one off cancels
                    // the alarm even while the other stays on.
                    start_receive();
                } else {
                    stop_receive();
                }
                editor.putBoolean("check_Sound", isChecked);
                editor.commit();

            }
        });
        mSwitchCompatText.setChecked(prefs.getBoolean("check_Text", false));
        mSwitchCompatText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    start_receive();
                } else {
                    stop_receive();
                }
                editor.putBoolean("check_Text", isChecked);
                editor.commit();

            }
        });


        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this,
                android.R.layout.simple_spinner_item, intervals);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // This listener is attached before setChecked below, so restoring a saved true runs it and
        // shows the section. A saved false causes no change event on an unchecked box, so the
        // layout keeps its initial visibility.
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
        checkBox.setChecked(prefs.getBoolean("is", false));

    }

    private void setUpView() {
        checkBox = findViewById(R.id.check);
        linear = findViewById(R.id.linears);
        chooseTime1 = findViewById(R.id.edit1);
        chooseTime2 = findViewById(R.id.edit2);
        mSwitchCompatText = findViewById(R.id.simpleSwitchText);
        mSwitchCompatSound = findViewById(R.id.simpleSwitchSound);

        chooseTime1.setOnClickListener(this);
        chooseTime2.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // One listener serves both fields, so the clicked view is identified by reference.
        if (v == chooseTime1) {
            pickTime1();
        } else if (v == chooseTime2) {
            pickTime2();
        }
    }


    public void start_receive() {
        start();
    }

    public void start() {
        // The trigger time is the current time, so the alarm fires right away; "key" records that
        // the alarm was requested.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        editor.putBoolean("key", true);
        editor.commit();

    }

    public void stop_receive() {
        cancel();
    }

    public void cancel() {
        // This local variable shadows the field but gets the same system service.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        editor.putBoolean("key", false);
        editor.commit();
    }


    private void pickTime1() {

        // The dialog opens at the current time; the false argument selects a 12-hour picker.
        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (hourOfDay >= 12)
                    amPm = "PM";
                else
                    amPm = "AM";
                // The time is stored zero-padded in 24-hour form, for example 9:05 PM becomes
                // "21:05"; amPm is computed but not used in this text.
                chooseTime1.setText(String.format("%02d:%02d", hourOfDay, minute));

                editor.putString("time1", chooseTime1.getText().toString());
                editor.commit();
            }
        }, currentHour, currentMinute, false);

        timePickerDialog.show();
    }


    private void pickTime2() {

        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        // Same as pickTime1 but writes "time2".
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (hourOfDay >= 12)
                    amPm = "PM";
                else
                    amPm = "AM";
                chooseTime2.setText(String.format("%02d:%02d", hourOfDay, minute));

                editor.putString("time2", chooseTime2.getText().toString());
                editor.commit();

            }
        }, currentHour, currentMinute, false);

        timePickerDialog.show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(timeLeftReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeLeftReceiver != null) {
            unregisterReceiver(timeLeftReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The stored flags are read here rather than the switch states, because they hold the last
        // committed values.
        if (prefs.getBoolean("check_Text", false) || prefs.getBoolean("check_Sound", false)) {

            // The alarm is set on a separate thread, which then sleeps 200 ms.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            });
            thread.start();
        }
    }

    /**
     * Uses the most precise call the device supports: exact even in Doze on M and later, exact on
     * KitKat and later, and plain set below that.
     */
    public static void setExactAndAllowWhileIdle(AlarmManager am, int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(type, triggerAtMillis, operation);
        } else {
            am.set(type, triggerAtMillis, operation);
        }
    }

}
