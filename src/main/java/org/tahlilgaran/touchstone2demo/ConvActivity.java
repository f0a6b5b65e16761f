/*
 * Builds the conversation screen. The same sorted asset tracks fill a single-choice list and go to
 * an AudioPlayer, so a row's position is also its track index. Taps play one line and long presses
 * record one line muted, while the buttons act on the whole list with index -1.
 */
package org.tahlilgaran.touchstone2demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import app.garlenix.AudioPlayer;

/**
 * The conversation screen: one row per line; a tap plays the line and a long press records the
 * user speaking it.
 */
public class ConvActivity extends Activity {

    // AudioPlayer swaps these: the idle controls, the stop button, the mic image, and the lines,
    // where it checks the one playing.
    public View controls;
    public View stopButton;
    public ImageView micImage;
    public ListView lines;

    public AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv);
        controls = findViewById(R.id.controls);
        stopButton = findViewById(R.id.stop);
        micImage = findViewById(R.id.mic);
        lines = findViewById(R.id.list);

        List<String> tracks = AlbumActivity.tracks(this);
        // simple_list_item_single_choice gives each row a check mark, which the player sets on the
        // line playing and clears when it is done.
        lines.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, tracks));
        player = new AudioPlayer(this, tracks);

        lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                player.play(position);
            }
        });
        lines.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The result tells the list whether the long press was handled; it is false when
                // there is nothing to record, such as an empty entry.
                return player.startRecording(position, true);
            }
        });
        AlbumActivity.requestMicrophone(this);
    }

    public void play(View view) {
        player.play(-1);
    }

    public void replay(View view) {
        player.prepareTrack(-1);
    }

    public void stop(View view) {
        player.finishSession();
    }

    // Role-play: the lines play muted while the microphone records the user speaking each one.
    public void record(View view) {
        // true plays the lines at zero volume, unlike the false passed by AlbumActivity.
        player.startRecording(-1, true);
    }
}
