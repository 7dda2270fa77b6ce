/*
 * Tests the recitation screen: the track list, playing a tapped row, play and pause, previous and
 * next with wrap-around, finishing a track, seeking, and pausing when a call rings. Before each
 * test, ServiceAudio's static player and index are cleared and a new activity is built. Every test
 * then acts through views, touches, the telephony shadow or looper time, and checks the static
 * player, its shadow state, the play icon and the time texts.
 */
package com.selnedex.alarmmanager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recitation player: SoundsActivity, ServiceAudio and RecyclerItemClickListener. */
@RunWith(RobolectricTestRunner.class)
public class SoundsActivityTest {

    /**
     * Rebuilt before every test by openPlayer.
     */
    private SoundsActivity activity;

    @Before
    public void openPlayer() {
        // The host decodes no audio: every clip reads as 20 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(20000, 0));
        // ServiceAudio keeps its player in static fields, which outlive a test in this host.
        ServiceAudio.mediaPlayer = null;
        // Back to the first track, which the wrap-around and end-of-track tests take as their
        // starting point (sound_1).
        ServiceAudio.index = 0;
        activity = Robolectric.buildActivity(SoundsActivity.class).setup().get();
        // Runs the work that setup posted, so each test starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playingResId() {
        // The shadow reports the raw resource the current static player was created from, which
        // identifies the track.
        return shadowOf(ServiceAudio.mediaPlayer).getSourceResId();
    }

    private int playIcon() {
        // The button's background shows which system icon it carries, play or pause, and so the
        // state the screen claims.
        return shadowOf(activity.findViewById(R.id.button3).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingARowPlaysThatTrack() {
        RecyclerView list = activity.findViewById(R.id.resycler_sound);
        // rows reads the text of the given view id from each row, in list order.
        assertEquals(Arrays.asList("أذكار الصباح", "أذكار المساء", "أذكار النوم", "سورة الكهف", "سورة الملك"),
                DatabaseScreensTest.rows(list, R.id.sound_name));
        assertEquals("ماهر بن حمد المعيقلي", DatabaseScreensTest.rows(list, R.id.sound_whos).get(3));
        assertEquals("5:25", DatabaseScreensTest.rows(list, R.id.sound_duration).get(4));

        // Adapter position 1 is the second row.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The row's left and top are relative to the list, so this is the row's centre in the
        // coordinates the list receives touches in.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up go through the list at one point 50 ms apart, so the touch reaches the
        // item touch listeners the way a real tap would, instead of calling a handler directly.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals(R.raw.sound_2, playingResId());
        // Every clip reads as 20000 ms long, so the length shows as 00:20 and the elapsed time at
        // the start as 00:00.
        assertEquals("mp3.أذكار المساء", text(R.id.textView4));
        assertEquals("00:20", text(R.id.textView2));
        assertEquals("00:00", text(R.id.textView3));
    }

    @Test
    public void playButtonPausesAndResumes() {
        View play = activity.findViewById(R.id.button3);
        // From idle, the first click starts playback and the icon turns to pause; the second
        // pauses, and the third resumes.
        play.performClick();
        assertTrue(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, playIcon());

        play.performClick();
        assertFalse(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());

        play.performClick();
        assertTrue(ServiceAudio.mediaPlayer.isPlaying());
    }

    @Test
    public void previousFromTheFirstAndNextFromTheLastWrapAround() {
        // Previous on the first track wraps to the last, sound_5.
        activity.findViewById(R.id.button8).performClick();
        assertEquals(R.raw.sound_5, playingResId());
        assertEquals("mp3.سورة الملك", text(R.id.textView4));

        // Keeps the old player so the next step can show it was released (END) and replaced, not
        // reused.
        MediaPlayer last = ServiceAudio.mediaPlayer;
        activity.findViewById(R.id.button2).performClick();
        assertEquals(R.raw.sound_1, playingResId());
        assertEquals("mp3.أذكار الصباح", text(R.id.textView4));
        assertTrue(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals(State.END, shadowOf(last).getState());
    }

    @Test
    public void aTrackPlayedToItsEndIsReleasedAndPreparedAgain() {
        activity.findViewById(R.id.button3).performClick();
        MediaPlayer played = ServiceAudio.mediaPlayer;

        // Twenty-one seconds runs past the 20 s clip, so the player completes; the screen should
        // then hold a new, unstarted player on the same track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertEquals(State.END, shadowOf(played).getState());
        assertEquals(R.raw.sound_1, playingResId());
        assertFalse(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals("00:00", text(R.id.textView3));
        assertEquals(android.R.drawable.ic_media_play, playIcon());
    }

    @Test
    public void seeksFiveSecondsForwardAndBackWithinTheTrack() {
        // Played, then paused, so that the position moves only by the seeks.
        activity.findViewById(R.id.button3).performClick();
        activity.findViewById(R.id.button3).performClick();
        View forward = activity.findViewById(R.id.button);
        View back = activity.findViewById(R.id.button4);

        int start = ServiceAudio.mediaPlayer.getCurrentPosition();
        // A 5 s step back from near 0 leaves the position where it was; two steps forward then
        // reach about 10000, and one back about 5000.
        assertEquals(start, positionAfterClicks(back, 1));
        assertEquals(10000, positionAfterClicks(forward, 2), 100);
        assertEquals(5000, positionAfterClicks(back, 1), 100);
        // The last step that fits: no seek goes past the 20 s track.
        int end = positionAfterClicks(forward, 5);
        assertTrue(end >= 15000 && end <= 20000);
    }

    /** Clicks view, then lets the player finish its seeks; the host's position may run a few ms ahead. */
    private int positionAfterClicks(View view, int clicks) {
        // Idling after each click lets every seek finish before the next click or the final read.
        for (int i = 0; i < clicks; i++) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ServiceAudio.mediaPlayer.getCurrentPosition();
    }

    @Test
    public void aRingingCallPausesTheTrack() {
        activity.findViewById(R.id.button3).performClick();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Setting the call state on the shadow tells the registered listeners; the track should
        // pause and the icon turn back to play.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

        assertFalse(ServiceAudio.mediaPlayer.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());
    }
}
