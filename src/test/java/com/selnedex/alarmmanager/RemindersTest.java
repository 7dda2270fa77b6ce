/*
 * Robolectric tests for the reminders. They flip the switches and pickers of SettingActivity and
 * MainActivity, fire the scheduled alarm or call onReceive of AlarmReceiver and AlarmReceiv
 * directly, and read the results from the alarm service's shadow, the notification under id 1234,
 * the receivers' static player fields, toasts and the default shared preferences. The local clock
 * is moved by swapping the default time zone, and the screen state through PowerManager's shadow.
 * Each test starts from reset players and a fixed clip length, and the zone is restored afterwards
 * because setDefault changes it for the whole JVM.
 */
package com.selnedex.alarmmanager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder settings, the ticks of both receivers and the older alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Read when the test instance is built, before any clockAt call, so restoreZone has the
     * original zone to put back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The host decodes no audio: every clip reads as 5 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
        // Both receivers keep their clip in a static field, which outlives a test in this host.
        AlarmReceiver.player = null;
        // Without this reset the assertNull checks on player would see a clip left by an earlier
        // test.
        AlarmReceiv.player = null;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts the local time at hour:minute, today's seconds kept, by choosing the time zone. */
    private static void clockAt(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Target minutes of the day minus UTC minutes of the day; for example 15:40 wanted at
        // 09:20 UTC gives 940 − 560 = 380 minutes, a zone six hours twenty ahead. The result stays
        // within a day either way, so the local date can differ from the UTC date.
        int offsetMinutes = hour * 60 + minute - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // SimpleTimeZone takes milliseconds and, built this way, has no daylight rules, so the
        // offset holds all year.
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "test"));
    }

    private void screenOn(boolean on) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(on);
    }

    private static int clip(MediaPlayer player) {
        // The raw resource id the player was created from.
        return shadowOf(player).getSourceResId();
    }

    private Notification posted() {
        // The notification posted under id 1234, or null when none is.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
    }

    /** How many call-state listeners the telephony service holds. */
    private int callListeners() {
        Object telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Reads the shadow's private registration map by reflection; its size is the number of
        // listeners currently registered.
        return ReflectionHelpers.<Map<?, ?>>getField(telephony, "phoneStateRegistrations").size();
    }

    private static String target(ScheduledAlarm alarm) {
        // The class the alarm's PendingIntent will start, which tells which receiver a scheduled
        // alarm belongs to.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /** Opens the picker of field, chooses hour:minute and returns the hour it opened at. */
    private static int pickAt(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Read before updateTime, so it is the hour the picker was opened at.
        int openedAt = shadowOf(picker).getHourOfDay();
        picker.updateTime(hour, minute);
        // The positive button commits the chosen time to the screen's listener.
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        return openedAt;
    }

    private static boolean isRandomClip(int resId) {
        // True when resId is one of the ids in clips of a fresh AlarmReceiver.
        for (int id : new AlarmReceiver().clips) {
            if (id == resId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingSwitchesArmCancelAndPersist() {
        // 15:40 makes the first picker open at hour 15, checked below.
        clockAt(15, 40);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.simpleSwitchSound).performClick();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Turning sound on arms an alarm for AlarmReceiver and saves check_Sound and key as true.
        assertEquals(AlarmReceiver.class.getName(), target(alarm));
        assertTrue(prefs.getBoolean("check_Sound", false));
        assertTrue(prefs.getBoolean("key", false));
        activity.findViewById(R.id.simpleSwitchText).performClick();
        activity.findViewById(R.id.simpleSwitchSound).performClick();
        // Turning sound off cancels the alarm and clears key even while check_Text stays on.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.getBoolean("check_Sound", true));
        assertFalse(prefs.getBoolean("key", true));
        assertTrue(prefs.getBoolean("check_Text", false));

        activity.findViewById(R.id.check).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linears).getVisibility());
        assertEquals(15, pickAt(activity.findViewById(R.id.edit1), 13, 45));
        pickAt(activity.findViewById(R.id.edit2), 23, 5);
        // Times are saved in 24-hour form with the minute zero-padded, as 23:05 shows.
        assertEquals("13:45", prefs.getString("time1", null));
        assertEquals("23:05", prefs.getString("time2", null));

        // A second activity restores every switch, the picker row and its time from the
        // preferences alone, and arms nothing.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((Checkable) reopened.findViewById(R.id.simpleSwitchText)).isChecked());
        assertFalse(((Checkable) reopened.findViewById(R.id.simpleSwitchSound)).isChecked());
        assertTrue(((Checkable) reopened.findViewById(R.id.check)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.linears).getVisibility());
        assertEquals("13:45", ((TextView) reopened.findViewById(R.id.edit1)).getText().toString());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void tickInAWindowNotifiesPlaysItsClipAndReArmsTenMinutesAhead() {
        // 16:05 with the screen off is inside the evening window, judged by the layout and clip
        // asserted below.
        clockAt(16, 5);
        screenOn(false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.simpleSwitchSound).performClick();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs any work the receiver posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.layout.notification_dialog_massa, posted().contentView.getLayoutId());
        assertEquals(R.raw.athkarmassa, clip(AlarmReceiver.player));
        assertTrue(AlarmReceiver.player.isPlaying());
        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), target(next));
        // The re-armed trigger is about now plus 600000 ms, with 5 s allowed for the time the tick
        // took.
        assertEquals(Calendar.getInstance().getTimeInMillis() + 10 * 60000, next.triggerAtTime, 5000);

        // A ringing call stops the clip, so the receiver's call-state listener is live once it
        // plays.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AlarmReceiver.player.isPlaying());
    }

    @Test
    public void outsideTheWindowsTheScreenOffPlaysOnlyBetweenTheSavedTimes() {
        prefs.edit().putBoolean("check_Sound", true).putString("time1", "11:00").putString("time2", "13:00").commit();
        screenOn(false);

        // Between 12:00 and 12:59 too: a 12-hour reading would take 12:30 for 00:30.
        clockAt(12, 30);
        new AlarmReceiver().onReceive(app, new Intent());
        // Between the saved times with the screen off, nothing plays until the preference is is
        // set.
        assertNull(AlarmReceiver.player);

        prefs.edit().putBoolean("is", true).commit();
        new AlarmReceiver().onReceive(app, new Intent());
        assertTrue(isRandomClip(clip(AlarmReceiver.player)));
        // That play posts no notification, unlike a tick inside a window.
        assertNull(posted());

        // Cleared so the next null check reflects only the 14:00 tick.
        AlarmReceiver.player = null;
        clockAt(14, 0);
        new AlarmReceiver().onReceive(app, new Intent());
        // 14:00 is past time2, so with the screen off nothing plays.
        assertNull(AlarmReceiver.player);

        screenOn(true);
        new AlarmReceiver().onReceive(app, new Intent());
        // With the screen on a random clip plays even at 14:00, outside the saved times.
        assertTrue(isRandomClip(clip(AlarmReceiver.player)));
        // After these four ticks, two of which played, exactly one call-state listener is
        // registered.
        assertEquals(1, callListeners());
    }

    @Test
    public void textReminderShowsADhikrToastOnlyWithTheScreenOn() {
        prefs.edit().putBoolean("check_Text", true).commit();
        clockAt(16, 5);
        screenOn(false);
        new AlarmReceiver().onReceive(app, new Intent());
        // check_Text alone with the screen off shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        screenOn(true);
        new AlarmReceiver().onReceive(app, new Intent());
        // A toast with a custom view is shown, and since check_Sound is off there is no clip and
        // no notification.
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertNull(AlarmReceiver.player);
        assertNull(posted());
    }

    @Test
    public void bothSwitchesOffDoNothing() {
        screenOn(true);
        new AlarmReceiver().onReceive(app, new Intent());
        new AlarmReceiv().onReceive(app, new Intent());

        // With no switch on, neither receiver schedules, plays or posts anything.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(AlarmReceiver.player);
        assertNull(AlarmReceiv.player);
        assertNull(posted());
    }

    @Test
    public void alarmReceivHasLongerWindowsAndReArmsOneMinuteAhead() {
        prefs.edit().putBoolean("check_Sound", true).commit();
        screenOn(false);
        clockAt(7, 15);

        // At 7:15 AlarmReceiver stays silent while AlarmReceiv posts the morning layout, so
        // AlarmReceiv's morning window is the wider one.
        new AlarmReceiver().onReceive(app, new Intent());
        assertNull(posted());
        assertNull(AlarmReceiver.player);

        new AlarmReceiv().onReceive(app, new Intent());
        assertEquals(R.layout.notification_dialog_sabah, posted().contentView.getLayoutId());
        assertEquals(R.raw.athkar_morning, clip(AlarmReceiv.player));
        ScheduledAlarm next = null;
        // Keeps the last alarm aimed at AlarmReceiv, since alarms for other receivers may be
        // scheduled too.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (target(alarm).equals(AlarmReceiv.class.getName())) {
                next = alarm;
            }
        }
        // One minute ahead here, against ten for AlarmReceiver.
        assertEquals(Calendar.getInstance().getTimeInMillis() + 60000, next.triggerAtTime, 5000);

        // The next tick releases the last clip and replaces the call listener.
        MediaPlayer first = AlarmReceiv.player;
        new AlarmReceiv().onReceive(app, new Intent());
        // State.END means release was called on the first player.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(R.raw.athkar_morning, clip(AlarmReceiv.player));
        assertEquals(2, callListeners());
    }

    @Test
    public void mainActivityStartsAndStopsTheRepeatingAlarm() {
        // The controller is kept so the lifecycle can be driven to destroy at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop starts disabled until an alarm is started.
        assertFalse(activity.findViewById(R.id.stopAlarm).isEnabled());

        activity.findViewById(R.id.startAlarm).performClick();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), target(alarm));
        // Repeats every 3000 ms; starting also saves key as true and time1 as 12:30 and swaps
        // which button is enabled.
        assertEquals(3000, alarm.interval);
        assertTrue(prefs.getBoolean("key", false));
        assertEquals("12:30", prefs.getString("time1", null));
        assertFalse(activity.findViewById(R.id.startAlarm).isEnabled());
        assertTrue(activity.findViewById(R.id.stopAlarm).isEnabled());

        activity.findViewById(R.id.stopAlarm).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        // Stop cancels the alarm, shows a toast and re-enables Start.
        assertEquals("Alarm Canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.startAlarm).isEnabled());

        // Closing the screen after Stop must not start the stopped alarm again.
        controller.pause().stop().destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void mainActivityPickersOpenAtTheHourOfDayAndTenThirtyRepeatsEveryTwentyMinutes() {
        clockAt(15, 40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The picker opens at the current hour, 15 under clockAt(15, 40), and the field then shows
        // the chosen time as 21:05.
        assertEquals(15, pickAt(activity.findViewById(R.id.edit1), 21, 5));
        assertEquals("21:05", ((TextView) activity.findViewById(R.id.edit1)).getText().toString());

        activity.findViewById(R.id.stopAlarmAt10).performClick();
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // stopAlarmAt10 arms a repeat of 20 × 60000 ms whose first trigger falls at 10:30 local
        // time.
        assertEquals(20 * 60000, alarm.interval);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(10, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        // 10:30 has passed today, so the first ring is tomorrow's.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }
}
