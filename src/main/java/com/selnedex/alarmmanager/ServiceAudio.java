/*
 * Plays five bundled audio tracks and shows the playback in views that SoundsActivity passes in.
 * The constructor stores those views in static fields. It reuses the static MediaPlayer if one
 * already exists, syncing the play icon and progress, or else creates a player for the first
 * track. It then fills the RecyclerView from the parallel title, reciter and duration arrays and
 * wires the play, seek, next, previous and 5-second skip buttons. Every track change goes through
 * createMedia, which replaces the shared static player, and play starts a polling loop in
 * setAudioProgress that keeps the elapsed time and seek bar current. A phone-state listener pauses
 * playback when the phone rings or goes off-hook.
 */
package com.selnedex.alarmmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ServiceAudio extends Service {
    /**
     * These are static, so each new instance overwrites them, and handlers posted by an earlier
     * instance then update the newest instance's views.
     */
    private static ImageButton mDouble_next, mDouble_back, mNext, mPlay, mPrevious;
    private static TextView mTotalTime, mElapsedTime, mTrackTitle;
    private static SeekBar mSeekbar;
    /**
     * A single static player is shared by every instance, which is why the constructor reuses it
     * when it is non-null instead of creating another.
     */
    public static MediaPlayer mediaPlayer;
    static SoundsActivity mSoundsActivity;
    private static RecyclerView mSoundRecyclerView;
    /**
     * Index into soundResIds and titles, kept in 0..4 by next_Audio and previous_Audio; it is
     * static, so a new instance can show the title of the track still loaded.
     */
    static int index;
    /**
     * Positions in milliseconds, refreshed by setAudioProgress and its polling loop; the skip
     * buttons read startTime and advance it.
     */
    private static double startTime = 0;
    private static double finalTime = 0;
    /**
     * Skip distance in milliseconds for the double-next and double-back buttons.
     */
    private static int forwardTime = 5000;
    private static int backwardTime = 5000;
    private Handler myHandler = new Handler();

    public ServiceAudio(final SoundsActivity mSoundsActivity, TextView mTotalTime,
                        TextView mElapsedTime, TextView mTrackTitle,
                        SeekBar mSeekbar, ImageButton mDouble_next,
                        ImageButton mNext, ImageButton mPlay, ImageButton mDouble_back,
                        ImageButton mPrevious, RecyclerView mSoundRecyclerView) {
        this.mDouble_next = mDouble_next;
        this.mDouble_back = mDouble_back;
        this.mNext = mNext;
        this.mPlay = mPlay;
        this.mPrevious = mPrevious;
        this.mTotalTime = mTotalTime;
        this.mElapsedTime = mElapsedTime;
        this.mTrackTitle = mTrackTitle;
        this.mSeekbar = mSeekbar;
        this.mSoundsActivity = mSoundsActivity;
        this.mSoundRecyclerView = mSoundRecyclerView;
        // titles and soundResIds are instance fields initialized before this constructor body
        // runs, so they can be read here.
        if (ServiceAudio.mediaPlayer != null) {
            isPlaying();
            mTrackTitle.setText("mp3." + titles[index]);
        } else {

            // The player is created for track 0 but not started; the first press of the play
            // button starts it.
            ServiceAudio.mediaPlayer = MediaPlayer.create(mSoundsActivity, soundResIds[0]);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(mSoundsActivity.getApplicationContext());
        mSoundRecyclerView.setLayoutManager(layoutManager);
        mSoundRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // fetch appends to mSoundList, and it is called once per instance here, so the list holds
        // five rows in array order.
        Sound_Adapter mAdapter = new Sound_Adapter(fetch());
        mSoundRecyclerView.setAdapter(mAdapter);
        mSoundRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mSoundsActivity, mSoundRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Row positions match soundResIds indexes because fetch builds the rows in
                        // the same order as the arrays.
                        createMedia(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
        mSeekbar.setClickable(false);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles between the two states and keeps the play/pause icon in step with the
                // player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ServiceAudio.mPlay.setBackgroundResource(android.R.drawable.ic_media_play);
                } else {
                    play();
                }
            }
        });


        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the polling loop's own setProgress calls arrive
                // with fromUser false, so they never seek.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next_Audio();
            }
        });
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous_Audio();
            }
        });

        mDouble_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if we can go forward by forwardTime milliseconds before the track ends
                if (((int) startTime + forwardTime) <= finalTime) {
                    // Example: startTime 8000 and finalTime 15000 gives 13000 <= 15000, so
                    // playback seeks to 13000. At startTime 12000 the sum 17000 exceeds 15000, so
                    // nothing happens. startTime is only as fresh as the last 100 ms poll.
                    startTime = startTime + forwardTime;

                    //seek to the new position of the track
                    mediaPlayer.seekTo((int) startTime);
                }
            }
        });

        mDouble_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if we can go back by backwardTime milliseconds after the track starts
                if (((int) startTime - backwardTime) > 0) {
                    // Example: startTime 4000 gives -1000, which is not > 0, so the press is
                    // ignored; a jump that would land exactly on 0 is ignored as well.
                    startTime = startTime - backwardTime;

                    //seek to the new position of the track
                    mediaPlayer.seekTo((int) startTime);
                }

            }
        });
        // Called last, after mSoundsActivity is stored, because listenToCallState uses it to get
        // the telephony service.
        listenToCallState();
    }


    /**
     * position must be 0..4 to index soundResIds and titles. The old player is stopped and
     * released and the field is replaced, so every other handler acts on the new track.
     */
    private void createMedia(int position) {
        // index is set first so that the end-of-track reset in setAudioProgress recreates this
        // same track.
        index = position;
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(mSoundsActivity, soundResIds[position]);
        mTrackTitle.setText("mp3." + titles[position]);
        play();

    }

    /**
     * Each call schedules another polling loop through setAudioProgress, on top of any loop
     * already running.
     */
    public void play() {
        mediaPlayer.start();
        mPlay.setBackgroundResource(android.R.drawable.ic_media_pause);

        setAudioProgress();
    }

    public void pause() {
        mediaPlayer.pause();
        mPlay.setBackgroundResource(android.R.drawable.ic_media_play);
    }

    public void setAudioProgress() {
        // Read once right away so the labels show at once; the seek bar max is set to the duration
        // in milliseconds, so the progress values line up with player positions.
        startTime = mediaPlayer.getCurrentPosition();
        finalTime = mediaPlayer.getDuration();
        mTotalTime.setText(timerConversion((long) finalTime));
        mElapsedTime.setText(timerConversion((long) startTime));
        mSeekbar.setMax((int) finalTime);

        final Handler handler = new Handler();
        // The first tick runs after 1000 ms, and every later tick runs 100 ms after the one
        // before.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startTime = mediaPlayer.getCurrentPosition();
                    mElapsedTime.setText(timerConversion((long) startTime));
                    mSeekbar.setProgress(mediaPlayer.getCurrentPosition());
                    // The loop is reposted before the end check, so it keeps polling the fresh,
                    // unstarted player that the reset creates.
                    handler.postDelayed(this, 100);
                    // the elapsed time has reached the duration: release the player and reset it for the same track
                    if (mTotalTime.getText().equals(mElapsedTime.getText())) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(mSoundsActivity, soundResIds[index]);
                        mSeekbar.setProgress(0);
                        mElapsedTime.setText("00:00");
                        mPlay.setBackgroundResource(android.R.drawable.ic_media_play);

                    }
                } catch (IllegalStateException mE) {
                    // A player released by createMedia between ticks throws here; because the
                    // throw comes before the repost, that loop stops instead of crashing.
                    mE.printStackTrace();
                }
            }
        }, 1000);
    }


    /**
     * Example: 125000 ms gives hrs 0, mns 2 and scs 5, so the result is "02:05". 3725000 ms gives
     * hrs 1 and mns 2, so the result is "01:02", which is hours and minutes with the seconds
     * dropped.
     */
    public String timerConversion(long value) {
        String audioTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;

        if (hrs > 0) {
            audioTime = String.format("%02d:%02d", hrs, mns);
        } else {
            audioTime = String.format("%02d:%02d", mns, scs);
        }
        return audioTime;
    }


    public void next_Audio() {
        // The bound 4 matches the five entries in each array, so the index wraps from 4 back to 0.
        if (index != 4) {
            index++;
            createMedia(index);
        } else {
            index = 0;
            createMedia(0);
        }
    }

    private void previous_Audio() {
        // Wraps from 0 to the last track, 4.
        if (index != 0) {
            index--;
            createMedia(index);
        } else {
            index = 4;
            createMedia(4);
        }
    }

    /**
     * Brings the play icon in line with the existing player and restarts the progress updates for
     * it.
     */
    public void isPlaying() {
        if (ServiceAudio.mediaPlayer.isPlaying()) {
            mPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        } else {
            mPlay.setBackgroundResource(android.R.drawable.ic_media_play);
        }
        setAudioProgress();

        mTotalTime.setText(mTotalTime.getText());
        mElapsedTime.setText(mElapsedTime.getText());
    }

    /**
     * titles, reciters and durations are parallel arrays: entry i describes soundResIds[i].
     * durations are fixed display strings and are not read from the player.
     */
    public String[] titles = new String[]{
            "أذكار الصباح",
            "أذكار المساء",
            "أذكار النوم",
            "سورة الكهف",
            "سورة الملك"
    };
    public String[] reciters = new String[]{
            "المشاري بن راشد العفاسي",
            "المشاري بن راشد العفاسي",
            "المشاري بن راشد العفاسي",
            "ماهر بن حمد المعيقلي",
            "ماهر بن حمد المعيقلي"
    };
    public String[] durations = new String[]{
            "21:06",
            "20:43",
            "10:18",
            "23:12",
            "5:25"
    };


    /**
     * Filled by fetch and handed to Sound_Adapter.
     */
    List<Sound_item> mSoundList = new ArrayList<>();
    private List<Sound_item> fetch() {

        for (int i = 0; i < titles.length; i++) {
            Sound_item sound = new Sound_item();
            sound.setSound_name(titles[i]);
            sound.setSound_who(reciters[i]);
            sound.setSound_duration(durations[i]);
            mSoundList.add(sound);
        }

        return mSoundList;
    }



    /**
     * Raw audio resources, in the same order as the titles.
     */
    int[] soundResIds = {
            R.raw.sound_1,
            R.raw.sound_2,
            R.raw.sound_3,
            R.raw.sound_4,
            R.raw.sound_5
    };

    /**
     * Static, so a later instance can unregister the listener that an earlier instance registered.
     */
    static TelephonyManager telephonyManager;
    static PhoneStateListener callStateListener;

    public void listenToCallState() {
        // Unregisters the listener of an earlier instance, so only one stays registered.
        if (callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager = (TelephonyManager) mSoundsActivity.getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause playback; returning to idle does not resume it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mediaPlayer.isPlaying())
                        pause();
                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (mediaPlayer.isPlaying())
                        pause();
                }
            }
        };

        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared static player when the service is destroyed.
        if (ServiceAudio.mediaPlayer != null) {
            ServiceAudio.mediaPlayer.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
