/*
 * Drives ConvActivity with one-second tracks and a clock advanced by hand. It checks that the
 * list's checked row follows the line the AudioPlayer is on and is cleared whenever playback or
 * recording ends. It reuses AlbumActivityTest.idle to advance the clock.
 */
package org.tahlilgaran.touchstone2demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvActivityTest {

    ConvActivity activity;

    @Before
    public void setUp() {
        // Must come before setupActivity, whose onCreate builds the player; each source then lasts
        // 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(ConvActivity.class);
    }

    ShadowMediaPlayer player() {
        return shadowOf(activity.player.player);
    }

    void assertIdleViews() {
        assertEquals(View.VISIBLE, activity.controls.getVisibility());
        assertEquals(View.GONE, activity.stopButton.getVisibility());
        // INVALID_POSITION means no row is checked.
        assertEquals(ListView.INVALID_POSITION, activity.lines.getCheckedItemPosition());
        assertEquals(R.drawable.baseline_mic_white_48, shadowOf(activity.micImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playChecksTheRowPlayingAndClearsItAtTheEnd() {
        // The list shows the same three asset tracks the player uses.
        assertEquals(3, activity.lines.getCount());
        activity.findViewById(R.id.play).performClick();
        AlbumActivityTest.idle(0);
        assertEquals(View.GONE, activity.controls.getVisibility());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        // Each 1000 ms idle ends one line and moves the check to the next.
        for (int line = 0; line < 3; line++) {
            assertEquals(line, activity.lines.getCheckedItemPosition());
            assertTrue(player().isReallyPlaying());
            AlbumActivityTest.idle(1000);
        }
        assertIdleViews();

        // A tap on a row plays that line alone.
        activity.lines.performItemClick(activity.lines.getChildAt(2), 2, 2);
        AlbumActivityTest.idle(0);
        assertEquals(2, activity.lines.getCheckedItemPosition());
        assertTrue(player().isReallyPlaying());
        AlbumActivityTest.idle(1000);
        assertIdleViews();
    }

    @Test
    public void longPressRecordsThatLineMutedForTheUserToSpeak() {
        // The long-click listener is called directly; true means the player started recording and
        // took the press.
        assertTrue(activity.lines.getOnItemLongClickListener().onItemLongClick(activity.lines, activity.lines.getChildAt(1), 1, 1));
        AlbumActivityTest.idle(0);
        // Row 1 records to unit2_Rec.mp3, the file number being one above the row.
        assertEquals(new File(activity.getFilesDir(), "unit2_Rec.mp3").getAbsolutePath(),
                shadowOf(activity.player.recorder).getOutputPath());
        assertEquals(R.drawable.baseline_mic_black_48, shadowOf(activity.micImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, activity.lines.getCheckedItemPosition());
        assertEquals("Speak Now...", ShadowToast.getTextOfLatestToast());
        // The volume is 0 while the player is still playing: the line runs muted for the user to
        // speak over.
        assertEquals(0f, player().getLeftVolume(), 0f);
        assertTrue(player().isReallyPlaying());

        // One 1000 ms line plus the 1500 ms gap ends a single-line recording.
        AlbumActivityTest.idle(1000 + 1500);
        assertFalse(activity.player.recording);
        assertIdleViews();
    }

    @Test
    public void stopEndsPlaybackAndClearsTheRow() {
        activity.findViewById(R.id.mic).performClick();
        // Stops halfway through the first line of a whole-list recording.
        AlbumActivityTest.idle(500);
        activity.findViewById(R.id.stop).performClick();
        assertFalse(activity.player.recording);
        assertFalse(player().isReallyPlaying());
        assertIdleViews();
    }
}
