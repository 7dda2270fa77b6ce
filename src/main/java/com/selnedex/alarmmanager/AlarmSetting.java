/*
 * Scheduling happens in the constructor: pendingIntent fires with RTC_WAKEUP now and then every
 * frequency seconds, multiplied by 1000 to get milliseconds.
 */
package com.selnedex.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class AlarmSetting {

    public AlarmSetting(Context context, PendingIntent pendingIntent, int frequency) {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),frequency * 1000,pendingIntent);

    }


}
