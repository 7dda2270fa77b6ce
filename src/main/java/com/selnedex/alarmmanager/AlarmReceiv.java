/*
 * Runs one tick of a self-rescheduling reminder each time its broadcast arrives, as long as the
 * text or sound preference is on. A tick pauses the last clip, swaps in a fresh call-state
 * listener and books the next broadcast one minute ahead. It then either posts a notification with
 * a fixed clip inside one of four daily windows or plays a random clip. With text on and the
 * screen on, it also shows a random layout as a toast. Instance fields are set anew on each
 * receiver object, while the static player, listener, sender and am carry state from one tick to
 * the next.
 */
package com.selnedex.alarmmanager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AlarmReceiv extends BroadcastReceiver{

    public String channelId = "i.apps.notifications";
    public String description = "Test notification";
    Notification.Builder builder;
    Intent intent;
    static PendingIntent sender;
    static AlarmManager am;
    NotificationManager notificationManager;
    NotificationChannel notificationChannel;
    public TelephonyManager telephonyManager;
    /**
     * Strings holding only hours and minutes parse to that time on 1 January 1970 in the default
     * time zone, so before/after on these dates compares time of day alone.
     */
    public SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm");
    public Date date, dateCompareOne, dateCompareTwo;
    SharedPreferences prefs;
    /**
     * Entries 0 to 3 follow the four windows in execute in order: 7:00, 10:00, 16:00 and 21:00.
     */
    public int[] windowClips = new int[]{
            R.raw.athkar_morning
            ,R.raw.salataldhuha
            ,R.raw.athkarmassa
            ,R.raw.athkarsleep
    };
    /**
     * Holds 17 clips. The random index below clips.length also picks from notificationLayouts, so
     * both arrays must stay the same length and in step.
     */
    public int[] clips= new int[]{
            R.raw.audio1,R.raw.audio2,
            R.raw.audio3,R.raw.audio4,
            R.raw.audio5,R.raw.audio6,
            R.raw.audio7,R.raw.audio8,
            R.raw.audio9,R.raw.audio10,
            R.raw.audio11,R.raw.audio12,
            R.raw.audio13,R.raw.audio14,
            R.raw.audio15,R.raw.audio16,
            R.raw.audio17
    };

    public  int[] notificationLayouts = new int[] {
            R.layout.notification
            ,R.layout.notification1
            ,R.layout.notification2
            ,R.layout.notification3
            ,R.layout.notification4
            ,R.layout.notification5
            ,R.layout.notification6
            ,R.layout.notification7
            ,R.layout.notification8
            ,R.layout.notification9
            ,R.layout.notification10
            ,R.layout.notification11
            ,R.layout.notification12
            ,R.layout.notification13
            ,R.layout.notification14
            ,R.layout.notification15
            ,R.layout.notification16};

    /**
     * Static so a later broadcast, handled by another receiver object, can still pause or release
     * the clip an earlier one started.
     */
    public static MediaPlayer player;
    /**
     * Static so the next tick can unregister the listener that this one registered.
     */
    public static PhoneStateListener callStateListener;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Toast.makeText(context,"tyon",Toast.LENGTH_LONG).show();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If both preferences are off, execute is skipped and so is setAlarm, so no next broadcast
        // is booked and the one-minute chain ends.
        if((prefs.getBoolean("check_Text", false)||(prefs.getBoolean("check_Sound", false)))) {
            Toast.makeText(context,"tyon22",Toast.LENGTH_LONG).show();

           execute(context);
        }
    }


    public void execute(Context context){
        stop();
        int rand = new Random().nextInt(clips.length);
        // Replaces the call-state listener on every tick.
        listenToCallState(context);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        Calendar now = Calendar.getInstance();
        // The string is not zero-padded; for example, 7:05 gives "7:5", which the HH:mm parser
        // still reads as 07:05.
        date = parseDate(now.get(Calendar.HOUR_OF_DAY)+":"+now.get(Calendar.MINUTE));
        dateCompareOne = parseDate(prefs.getString("time1", "11:00"));
        dateCompareTwo = parseDate(prefs.getString("time2", "22:00"));
        // Booked before any playback, so the next tick is already scheduled if a later step fails;
        // it also sets sender before create_notification uses it.
        setAlarm(context);
        if(prefs.getBoolean("check_Sound", false)) {
            Toast.makeText(context,"tyon2233",Toast.LENGTH_LONG).show();
            // Both bounds are strict, so at minute resolution 7:01 through 7:17 match while 7:00
            // and 7:18 do not. A later window is checked only when no earlier one matched.
            if (parseDate("7:00").before(date) && parseDate("7:18").after(date)) {
                create_notification(context,R.layout.notification_dialog_sabah) ;
                ring(context,
                        windowClips[0]);
            }
            else if(parseDate("10:00").before(date) && parseDate("10:18").after(date)) {
                create_notification(context,R.layout.notification_dialog_duha) ;
                ring(context, windowClips[1]);
            }
            else if(parseDate("16:00").before(date) && parseDate("16:18").after(date)) {
                create_notification(context,R.layout.notification_dialog_massa) ;
                ring(context, windowClips[2]);
            }
            else if(parseDate("21:00").before(date) && parseDate("21:18").after(date)) {
                create_notification(context,R.layout.notification_dialog_night) ;
                ring(context, windowClips[3]);
            }
            else {
                // Outside the windows, a screen-on tick always plays the random clip. A screen-off
                // tick plays it only when "is" is true and the time lies strictly between time1
                // and time2; with the defaults, 15:30 plays and 23:00 does not.
                if (isScreenOn) {
                    ring(context, clips[rand]);
                } else if (prefs.getBoolean("is", false)) {
                    if (dateCompareOne.before(date) && dateCompareTwo.after(date)) {
                        ring(context, clips[rand]);
                    }
                }
            }
        }

// Independent of the sound branch, so both can fire in one tick, with the toast layout at the same
// index as the clip.
if(prefs.getBoolean("check_Text", false)) {

    if (isScreenOn) {
        final Toast toast = Toast.makeText(context, notificationLayouts[rand], Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 10, 80);
        toast.setView(View.inflate(context, notificationLayouts[rand], null));
        toast.show();
    }
}

    }


    /**
     * Books a one-shot RTC_WAKEUP broadcast one minute ahead. Request code 1 and an equal intent
     * give a matching PendingIntent, so the earlier booking is replaced rather than added to; on
     * newer platforms set may be deferred by the system.
     */
    public void setAlarm(Context context) {
        intent = new Intent(context, AlarmReceiv.class);
        sender = PendingIntent.getBroadcast(context, 1, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS, sender);

    }
    /**
     * Shows layoutId as custom notification content. On API 26 and up it first creates a
     * high-importance channel with its sound cleared, so only ring makes noise. The content intent
     * is the static sender, so tapping the notification sends this receiver's broadcast again.
     */
    public void create_notification(Context context,int layoutId) {
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), layoutId);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            notificationChannel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, notificationChannel.getAudioAttributes());
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, channelId)
                    .setContent(notificationLayout)
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.i_foreground)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.i_foreground))
                    .setContentIntent(sender);
        } else {
            builder = new Notification.Builder(context)
                    .setContent(notificationLayout)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher_background))
                    .setContentIntent(sender);
        }
        // A fixed id, so each window's notification replaces the previous one.
        notificationManager.notify(1234, builder.build());

    }


    /**
     * Returns Date(0) instead of throwing when the text doesn't match HH:mm, so callers always get
     * a Date to compare.
     */
    private Date parseDate(String date)
    {
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }


    /**
     * Releases the previous clip and overwrites the static player, so stop() and the call listener
     * act only on the newest clip.
     */
    public void ring(Context context,int clip){

        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create (context, clip);
        player.start();

    }

    /**
     * Stops the previous listener from receiving events, then registers a new one for call-state
     * changes.
     */
    public void listenToCallState(Context context){

        // Get the telephony manager
        telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unregisters the previous tick's listener, so only one stays registered.
        if (callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        //Start listening for PhoneState changes
        callStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state,String incomingNumber){
                switch(state){
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // A ringing or active call pauses the clip; IDLE does nothing, so a paused
                        // clip is not resumed after the call.
                        if(player != null && player.isPlaying()){
                            player.pause();

                        }break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    default:
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        //Listen for changes to the device call state.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Only pauses; the player stays allocated until ring releases it before the next clip.
     */
    public void stop() {

        if (player!=null){

            if(player.isPlaying()){
                player.pause();
            }
        }
    }


}
