/*
 * A countdown whose only work is at its end; the AudioPlayer it holds supplies the index and the
 * range end that decide what happens next.
 */
package app.garlenix;

import android.os.CountDownTimer;

/**
 * Waits the gap after a recorded track, then plays the next track of the range, or finishes the
 * session after the last one.
 */
public class PauseTimer extends CountDownTimer {

    public final AudioPlayer player;

    public PauseTimer(AudioPlayer player, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // rangeEnd is exclusive here. With rangeEnd 3, index 1 steps to 2 and that track is
        // prepared, while index 2 ends the session.
        if (player.index < player.rangeEnd - 1) {
            player.index++;
            player.prepareTrack(player.index);
        } else {
            player.finishSession();
        }
    }
}
