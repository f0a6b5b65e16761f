/*
 * Plays classroom audio assets listed in words, either one track or the whole list in order, and
 * can record the microphone while a track plays, switching the owning activity's controls, stop
 * button and mic image as it goes. play and startRecording set the half-open range index..rangeEnd
 * and call prepareTrack. The prepared listener then starts the player, and the completion listener
 * advances through the range, stops, or, while recording, starts a PauseTimer. stopRecording,
 * stopPlayback and finishSession release the recorder, reset the player and restore the buttons.
 * Which activity is updated depends on mode, which is fixed by the constructor used.
 */
package app.garlenix;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.tahlilgaran.touchstone2demo.AlbumActivity;
import org.tahlilgaran.touchstone2demo.ConvActivity;
import org.tahlilgaran.touchstone2demo.R;

public class AudioPlayer {

    public enum PlayerMode {
        WORDCHECK,
        DICTIONARY,
        CONVERSATION
    }

    public final PlayerMode mode;
    public final Context context;
    /**
     * Asset file names looked up under Classroom/; an empty name marks a line without audio.
     */
    public List<String> words = null;

    /**
     * index is the track being played and rangeEnd is one past the last track to play, so a single
     * track i gives i..i+1 and the whole list gives 0..size.
     */
    public int index = 0;
    public int rangeEnd = 0;
    /**
     * True between a successful recorder start and stopRecording; it makes the completion listener
     * start the pause timer instead of advancing.
     */
    public boolean recording = false;
    /**
     * When true during a recording, the track is played muted while the user speaks.
     */
    public boolean speakTurn = false;
    /**
     * Absolute path of the last recording file, or empty when none has been made since the last
     * play call.
     */
    public String recordPath = "";

    public MediaPlayer player = null;
    public MediaRecorder recorder = null;


    public ConvActivity convActivity = null;
    public AlbumActivity albumActivity = null;

    /**
     * Milliseconds handed to PauseTimer, recalculated from each prepared track's duration.
     */
    public int pauseMs = 1500;

    /**
     * Word-check mode: the album activity supplies the controls, stop button and mic image that
     * are toggled.
     */
    public AudioPlayer(AlbumActivity albumActivity, List<String> words) {
        mode = PlayerMode.WORDCHECK;
        this.albumActivity = albumActivity;
        context = albumActivity;
        init(words);
    }

    /**
     * Conversation mode also highlights the playing line in the activity's list.
     */
    public AudioPlayer(ConvActivity convActivity, List<String> words) {
        mode = PlayerMode.CONVERSATION;
        this.convActivity = convActivity;
        context = convActivity;
        init(words);
    }


    /**
     * Creates a fresh MediaPlayer and wires its listeners; it must run before any play or record
     * call, and both constructors call it.
     */
    public final void init(List<String> words) {

        this.words = words;

        player = new MediaPlayer();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // A fifth of the track length, but at least 1500 ms: a 10000 ms track gives 2000,
                // a 4000 ms track gives 1500.
                pauseMs = Math.max(1500, player.getDuration() / 5);
                player.start();
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // Example: play(-1) on three names gives index 0 and rangeEnd 3; completions
                // advance 0 to 1 and 1 to 2, then at 2 the check 2 < 2 fails and playback stops.
                if (recording) {
                    new PauseTimer(AudioPlayer.this, pauseMs, pauseMs).start();
                } else if (index < rangeEnd - 1) {
                    index++;
                    prepareTrack(index);
                } else {
                    stopPlayback();
                }
            }
        });
    }

    /**
     * A negative trackIndex plays the whole list from the start; an index past the end returns
     * before any state changes. If the chosen name is empty, index and rangeEnd are already
     * updated but nothing plays and the controls stay as they were.
     */
    public void play(int trackIndex) {

        if (trackIndex >= words.size()) {
            return;
        }

        if (trackIndex < 0) {
            index = 0;
            rangeEnd = words.size();
        } else {
            index = trackIndex;
            rangeEnd = trackIndex + 1;
        }

        if (words.get(index).equals("")) {
            return;
        }

        // Clearing recordPath means a later prepareTrack(-1) has nothing to play until the next
        // recording.
        speakTurn = false;
        recordPath = "";

        prepareTrack(index);

        if (mode == PlayerMode.CONVERSATION) {
            convActivity.controls.setVisibility(View.GONE);
            convActivity.stopButton.setVisibility(View.VISIBLE);
        } else {
            if (mode == PlayerMode.WORDCHECK) {
                albumActivity.controls.setVisibility(View.GONE);
                albumActivity.stopButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns false without recording when the index is past the end, the name is empty or the
     * recorder fails to start; a toast reports the last two cases. Choosing one track forces
     * teacher to true, so that track plays muted; only the whole-list case uses the caller's
     * teacher value.
     */
    public boolean startRecording(int trackIndex, boolean teacher) {

        if (trackIndex >= words.size()) {
            return false;
        }

        if (trackIndex < 0) {
            index = 0;
            rangeEnd = words.size();
        } else {
            index = trackIndex;
            rangeEnd = trackIndex + 1;
            teacher = true;
        }

        if (words.get(index).equals("")) {
            Toast.makeText(context, "فایل صوتی جهت ضبط موجود نیست.", Toast.LENGTH_LONG).show();
            return false;
        }

        boolean result = true;

        try {
            // Any recorder left from an earlier call is stopped and released first, with its
            // errors ignored, so it cannot block the new one.
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                try {
                    recorder.release();
                } catch (Exception ignored) {
                }
                recorder = null;
            }

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            String fileName = "";
            // Full-list recordings get their own name: 'Lesson.MP3' gives 'lesson_Full_Rec.mp3'
            // for the whole list and 'lesson_Rec.mp3' for one track. A one-name list recorded at
            // index 0 also passes this test.
            if ((index == 0) && (rangeEnd == words.size()))
                fileName = words.get(index).toLowerCase().replace(".mp3", "_Full_Rec.mp3");
            else
                fileName = words.get(index).toLowerCase().replace(".mp3", "_Rec.mp3");
            // Recordings are written to the app's private files directory.
            File file = new File(context.getFilesDir(), fileName);
            recordPath = file.getAbsolutePath();
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();

            // Set only after start() succeeds, so a failed start leaves recording false.
            recording = true;
        } catch (Exception ex) {
            result = false;
            Toast.makeText(context, "خطا در ضبط فایل صوتی\n" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (!result)
            return false;

        speakTurn = teacher;

        // Playback starts only after the recorder is running, so the recording covers the whole
        // track.
        prepareTrack(index);

        if (mode == PlayerMode.CONVERSATION) {

            convActivity.micImage.setImageResource(R.drawable.baseline_mic_black_48);
            convActivity.controls.setVisibility(View.GONE);
            convActivity.stopButton.setVisibility(View.VISIBLE);
        } else {
            if (mode == PlayerMode.WORDCHECK) {
                albumActivity.micImage.setImageResource(R.drawable.baseline_mic_black_48);
                albumActivity.controls.setVisibility(View.GONE);
                albumActivity.stopButton.setVisibility(View.VISIBLE);
            }
        }

        return true;

    }

    /**
     * Pushing index past rangeEnd makes the completion listener's advance check fail, so no
     * further track is prepared; recording is stopped before playback.
     */
    public void finishSession() {
        index = rangeEnd + 1;
        stopRecording();
        stopPlayback();
    }

    /**
     * Stopping an idle or already reset player throws, which is ignored so the buttons are still
     * restored. DICTIONARY mode changes no views.
     */
    public final void stopPlayback() {
        try {
            player.stop();
            player.reset();
        } catch (Exception ignored) {
        }

        if (mode == PlayerMode.CONVERSATION) {

            convActivity.controls.setVisibility(View.VISIBLE);
            convActivity.stopButton.setVisibility(View.GONE);
            // Removes the highlight that prepareTrack put on the conversation line.
            convActivity.lines.clearChoices();
        } else if (mode == PlayerMode.WORDCHECK) {
            albumActivity.controls.setVisibility(View.VISIBLE);
            albumActivity.stopButton.setVisibility(View.GONE);
        }
    }

    /**
     * With no recorder, only the flag and the views change. MediaRecorder.stop throws when nothing
     * usable was recorded; the error is ignored and the recorder is still released.
     */
    public final void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
        recording = false;
        if (mode == PlayerMode.CONVERSATION) {

            convActivity.micImage.setImageResource(R.drawable.baseline_mic_white_48);
            convActivity.stopButton.setVisibility(View.GONE);
            convActivity.controls.setVisibility(View.VISIBLE);
        } else if (mode == PlayerMode.WORDCHECK) {
            albumActivity.micImage.setImageResource(R.drawable.baseline_mic_white_48);
            albumActivity.stopButton.setVisibility(View.GONE);
            albumActivity.controls.setVisibility(View.VISIBLE);
        }
    }

    // A negative index plays back the last recording instead of an asset track.
    public final void prepareTrack(int trackIndex) {
        // Resets the player, loads either the recording or the asset, and prepares it
        // synchronously; the prepared listener then starts playback. Any failure shows an error
        // toast and leaves the player unstarted.
        try {
            player.stop();
            player.reset();

            if (trackIndex < 0) {
                // With no recording yet, the player is only reset and stays silent.
                if (!recordPath.equals("")) {
                    player.setDataSource(recordPath);
                    player.setVolume(1, 1);
                    player.prepare();
                }
            } else {

                // The asset name comes from the index field, which each caller in this class has
                // already set to the trackIndex it passes.
                AssetFileDescriptor afd = context.getAssets().openFd("Classroom/" + words.get(index));
                long start = afd.getStartOffset();
                long length = afd.getLength();
                player.setDataSource(afd.getFileDescriptor(), start, length);
                // The descriptor may be closed once setDataSource has returned.
                afd.close();

                if (recording) {
                    if (speakTurn) {
                        Toast.makeText(context, "Speak Now...", Toast.LENGTH_SHORT).show();
                        // Muted rather than skipped, so completion still fires after the track's
                        // full length.
                        player.setVolume(0, 0);
                    } else {
                        Toast.makeText(context, "Listen Now...", Toast.LENGTH_SHORT).show();
                        player.setVolume(1, 1);
                    }
                } else {
                    player.setVolume(1, 1);
                }

                player.prepare();
            }


            if (mode == PlayerMode.CONVERSATION) {

                if (trackIndex >= 0) {
                    // Checks and scrolls to the line being played.
                    convActivity.lines.setItemChecked(trackIndex, true);
                    convActivity.lines.setSelection(trackIndex);
                }
            }

        } catch (Exception ex) {
            Toast.makeText(context, "خطا در پخش فایل صوتی\n" + ex.getMessage(), Toast.LENGTH_LONG).show();

        }

    }
}
