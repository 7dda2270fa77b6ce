/*
 * Runs the same reminder tick as AlarmReceiv, but books the next broadcast before the tick runs
 * and spaces ticks ten minutes apart, using the most exact alarm the platform offers. When the
 * text or sound preference is on, a tick pauses the previous clip and replaces the call-state
 * listener. It then plays a window's fixed clip with a notification, or a random clip, and may
 * show a random layout as a toast. The static player, listener, sender and am are what survive
 * between ticks.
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
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver{

    /**
     * The channel id is reused every time create_notification registers its channel.
     */
    public String channelId = "i.apps.notifications";
    public String description = "Test notification";
    Notification.Builder builder;
    Intent intent;
    static PendingIntent sender;
    static AlarmManager am;
    NotificationManager notificationManager;
    NotificationChannel notificationChannel;
    public TelephonyManager telephonyManager;
    public SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm");
    public Date date, dateCompareOne, dateCompareTwo;
    SharedPreferences prefs;
    public int[] windowClips = new int[]{
            R.raw.athkar_morning
            ,R.raw.salataldhuha
            ,R.raw.athkarmassa
            ,R.raw.athkarsleep
    };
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

    /**
     * 17 layouts, one per clip; the shared random index picks the same entry from both arrays.
     */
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
     * Static so a later tick, on a new receiver object, can pause or release the clip started
     * earlier.
     */
    public static MediaPlayer player;
    /**
     * Static so the next tick can unregister the listener that this one registered.
     */
    public static PhoneStateListener callStateListener;

    @Override
    public void onReceive(final Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The single | reads both preferences every time; for booleans the result equals that of
        // ||.
        if((prefs.getBoolean("check_Text", false)|(prefs.getBoolean("check_Sound", false)))) {
            // Scheduling first keeps the chain going if execute throws, and sets sender before
            // create_notification uses it. With both preferences off, nothing is booked and the
            // chain stops.
            setAlarm(context);
            execute(context);
        }
    }


    public void execute(Context context){
        stop();
        // Indexes both clips and notificationLayouts, so the two arrays need the same length.
        int rand = new Random().nextInt(clips.length);
        // Drops the previous tick's call listener and registers a new one.
        listenToCallState(context);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        Calendar now = Calendar.getInstance();
        // Unpadded; for example, 10:05 becomes "10:5", which the parser still reads as 10:05.
        date = parseDate(now.get(Calendar.HOUR_OF_DAY)+":"+now.get(Calendar.MINUTE));
        // With nothing saved, the range used for screen-off playback defaults to 11:00 to 22:00.
        dateCompareOne = parseDate(prefs.getString("time1", "11:00"));
        dateCompareTwo = parseDate(prefs.getString("time2", "22:00"));

        if(prefs.getBoolean("check_Sound", false)) {
            // Strict bounds mean only 7:01 through 7:12 match. With ten-minute ticks a window gets
            // one or two ticks: ticks at 7:02 and 7:12 both match, while ticks at 6:58 and 7:08
            // give only one.
            if (parseDate("7:00").before(date) && parseDate("7:13").after(date)) {
                create_notification(context,R.layout.notification_dialog_sabah) ;
                ring(context,
                        windowClips[0]);
            }
            else if(parseDate("10:00").before(date) && parseDate("10:13").after(date)) {
                create_notification(context,R.layout.notification_dialog_duha) ;
                ring(context, windowClips[1]);
            }
            else if(parseDate("16:00").before(date) && parseDate("16:13").after(date)) {
                create_notification(context,R.layout.notification_dialog_massa) ;
                ring(context, windowClips[2]);
            }
            else if(parseDate("21:00").before(date) && parseDate("21:13").after(date)) {
                create_notification(context,R.layout.notification_dialog_night) ;
                ring(context, windowClips[3]);
            }
            else {
                // A screen-on tick always plays; a screen-off tick plays only when "is" is true
                // and the time is strictly between time1 and time2.
                if (isScreenOn) {
                    ring(context, clips[rand]);
                } else if (prefs.getBoolean("is", false)) {
                    if (dateCompareOne.before(date) && dateCompareTwo.after(date)) {
                        ring(context, clips[rand]);
                    }
                }
            }
        }

// Independent of the sound branch; the toast layout uses the same index as the clip.
if(prefs.getBoolean("check_Text", false)) {

    if (isScreenOn) {
        final Toast toast = Toast.makeText(context, notificationLayouts[rand], Toast.LENGTH_LONG);
        // Pinned to the top right, offset 10 and 80 pixels.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 10, 80);
        toast.setView(View.inflate(context, notificationLayouts[rand], null));
        toast.show();
    }
}

    }


    /**
     * Books a single broadcast ten minutes ahead. The matching PendingIntent (request code 1,
     * equal intent) replaces any earlier booking.
     */
    public void setAlarm(Context context) {
        intent = new Intent(context, AlarmReceiver.class);
        sender = PendingIntent.getBroadcast(context, 1, intent, 0);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar time = Calendar.getInstance();
        // For example, a tick at 9:55 books 10:05, which lands in the 10:00 window.
        time.add(Calendar.MINUTE, 10);
        setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), sender);

    }
    public void create_notification(Context context,int layoutId) {
        // The package string must name the package that holds layoutId; here it is written out
        // rather than taken from the context.
        RemoteViews notificationLayout = new RemoteViews("com.selnedex.alarmmanager", layoutId);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            notificationChannel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH);
            // The channel's sound is cleared so that only ring plays audio.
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
        // A fixed id, so a new window's notification replaces the last one.
        notificationManager.notify(1234, builder.build());

    }


    /**
     * Returns Date(0) rather than throwing on text that isn't HH:mm.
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
     * reach only the newest clip.
     */
    public void ring(Context context,int clip){

        // Frees the old player before the static field is pointed at the new clip.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create (context, clip);
        player.start();

    }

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
                        // Only pauses; nothing resumes the clip once the call returns to IDLE.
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
     * Pauses without releasing; ring frees the player when the next clip starts.
     */
    public void stop() {

        if (player!=null){

            if(player.isPlaying()){
                player.pause();
            }
        }
    }
    /**
     * On API 23 and up the alarm may fire even while the device idles. On 19 to 22, setExact keeps
     * the exact time that plain set no longer guarantees there. Below 19, plain set is already
     * exact.
     */
    public static void setExactAndAllowWhileIdle(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }

}
