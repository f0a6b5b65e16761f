/*
 * Builds the listen-and-repeat screen. onCreate finds the three views the AudioPlayer toggles,
 * hands the player the sorted asset track list and asks for the microphone. Each button handler
 * then forwards to the player with -1 rather than a row index, since this screen has no rows to
 * pick from.
 */
package org.tahlilgaran.touchstone2demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.garlenix.AudioPlayer;

/**
 * The word-check screen: plays the tracks under assets/Classroom, and records the user repeating
 * them.
 */
public class AlbumActivity extends Activity {

    // AudioPlayer swaps these: the idle controls, the stop button and the mic image.
    public View controls;
    public View stopButton;
    public ImageView micImage;

    public AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_controls);
        controls = findViewById(R.id.controls);
        stopButton = findViewById(R.id.stop);
        micImage = findViewById(R.id.mic);
        player = new AudioPlayer(this, tracks(this));
        requestMicrophone(this);
    }

    /**
     * The file names under assets/Classroom, in order; both players take their tracks from here.
     */
    public static List<String> tracks(Context context) {
        try {
            String[] names = context.getAssets().list("Classroom");
            // Sorting is by String order, not by number, so "10.mp3" comes before "2.mp3"; track
            // order follows the characters of the names.
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (IOException ex) {
            // An unreadable asset folder gives an empty list rather than an exception, so the
            // player starts with no tracks.
            return new ArrayList<String>();
        }
    }

    // From Android 6 on, recording needs the user's consent at run time as well.
    public static void requestMicrophone(Activity activity) {
        // requestPermissions exists only from API 23, so older devices skip the call and use the
        // permission granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
    }

    public void play(View view) {
        player.play(-1);
    }

    public void replay(View view) {
        // With -1 this plays back the last recording, or nothing if none has been made yet.
        player.prepareTrack(-1);
    }

    public void stop(View view) {
        player.finishSession();
    }

    // Listen and repeat: every track plays aloud while the microphone records.
    public void record(View view) {
        // false keeps the tracks at full volume; ConvActivity passes true to mute them.
        player.startRecording(-1, false);
    }
}
