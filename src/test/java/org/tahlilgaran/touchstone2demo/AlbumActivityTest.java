/*
 * Drives AlbumActivity under Robolectric with every track reported as one second long, and
 * advances the main looper's clock by hand. This lets each step of the AudioPlayer's play, record,
 * replay and stop cycles be checked in turn. The assertions read the player's MediaPlayer and
 * MediaRecorder through their shadows and check the three views the player toggles, expecting
 * three tracks under assets/Classroom.
 */
package org.tahlilgaran.touchstone2demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    AlbumActivity activity;

    @Before
    public void setUp() {
        // The host's part: every track lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Built after the media info provider is set, because onCreate creates the AudioPlayer and
        // its MediaPlayer. MediaInfo(1000, 0) gives every source 1000 ms and no preparation delay.
        activity = Robolectric.setupActivity(AlbumActivity.class);
    }

    static void idle(long ms) {
        // Runs every task that falls due within ms of simulated time; idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ShadowMediaPlayer player() {
        return shadowOf(activity.player.player);
    }

    int micImage() {
        // getCreatedFromResId tells which drawable the mic image was last set from.
        return shadowOf(activity.micImage.getDrawable()).getCreatedFromResId();
    }

    void assertIdleViews() {
        assertEquals(View.VISIBLE, activity.controls.getVisibility());
        assertEquals(View.GONE, activity.stopButton.getVisibility());
        assertEquals(R.drawable.baseline_mic_white_48, micImage());
    }

    @Test
    public void playPlaysEveryTrackInTurnThenRestoresTheViews() {
        assertEquals(3, activity.player.words.size());
        activity.findViewById(R.id.play).performClick();
        idle(0);
        assertEquals(View.GONE, activity.controls.getVisibility());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(0, activity.player.index);

        // Each 1000 ms idle ends one track, and the next one starts with no gap, unlike recording.
        idle(1000);
        assertEquals(1, activity.player.index);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        idle(1000);
        assertEquals(2, activity.player.index);
        idle(1000);
        // After the third track no fourth one starts, and the views return to idle.
        assertFalse(player().isReallyPlaying());
        assertIdleViews();
    }

    @Test
    public void playOfOneTrackPlaysOnlyItAndIgnoresEmptyEntriesAndIndexesPastTheEnd() {
        activity.player.play(1);
        assertEquals(1, activity.player.index);
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        idle(1000);
        assertFalse(player().isReallyPlaying());
        assertIdleViews();

        // Index 3 is one past the last of the three tracks, and an empty entry is skipped; neither
        // starts playback.
        activity.player.play(3);
        activity.player.words.set(0, "");
        activity.player.play(0);
        assertFalse(player().isReallyPlaying());
        assertIdleViews();
    }

    @Test
    public void recordRecordsTheWholeRangeWithAGapAfterEachTrack() {
        activity.findViewById(R.id.mic).performClick();
        idle(0);
        ShadowMediaRecorder recorder = shadowOf(activity.player.recorder);
        // The whole range records to a single file, unit1_Full_Rec.mp3, in the app's files
        // directory.
        assertEquals(new File(activity.getFilesDir(), "unit1_Full_Rec.mp3").getAbsolutePath(), recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(R.drawable.baseline_mic_black_48, micImage());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        // Listen and repeat: the tracks play aloud.
        assertEquals("Listen Now...", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, player().getLeftVolume(), 0f);

        // Each round is a 1000 ms track followed by the 1500 ms gap, during which recording goes
        // on; 3 rounds take 7500 ms.
        for (int track = 0; track < 3; track++) {
            assertEquals(track, activity.player.index);
            assertTrue(player().isReallyPlaying());
            idle(1000);
            // The gap: nothing plays for 1.5 s.
            assertFalse(player().isReallyPlaying());
            assertTrue(activity.player.recording);
            idle(1500);
        }
        // After the last gap the recorder is released and its reference cleared.
        assertFalse(activity.player.recording);
        assertNull(activity.player.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertIdleViews();
    }

    @Test
    public void replayPlaysTheLastRecordingOrNothing() {
        activity.findViewById(R.id.replay).performClick();
        idle(0);
        assertFalse(player().isReallyPlaying());

        // A single track at index 1 records to unit2_Rec.mp3, one above the index, and replay then
        // plays that file.
        activity.player.startRecording(1, false);
        activity.player.finishSession();
        activity.findViewById(R.id.replay).performClick();
        idle(0);
        String path = new File(activity.getFilesDir(), "unit2_Rec.mp3").getAbsolutePath();
        assertEquals(DataSource.toDataSource(path), player().getDataSource());
        assertTrue(player().isReallyPlaying());
    }

    @Test
    public void stopEndsRecordingAndPlaybackAtOnce() {
        activity.findViewById(R.id.mic).performClick();
        // 500 ms lands halfway through the first track.
        idle(500);
        activity.findViewById(R.id.stop).performClick();
        assertFalse(activity.player.recording);
        assertNull(activity.player.recorder);
        assertFalse(player().isReallyPlaying());
        assertIdleViews();

        // Nothing moves on afterwards.
        idle(5000);
        // 5000 ms is longer than any track plus its gap, so a timer still running would have
        // restarted playback by now.
        assertFalse(player().isReallyPlaying());
    }

    @Test
    public void recordingAnEmptyEntryShowsAToastAndChangesNothing() {
        activity.player.words.set(0, "");
        // startRecording returns false and shows its error toast before any recorder is created or
        // any view changes.
        assertFalse(activity.player.startRecording(-1, false));
        assertEquals("فایل صوتی جهت ضبط موجود نیست.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.player.recorder);
        assertIdleViews();
    }
}
