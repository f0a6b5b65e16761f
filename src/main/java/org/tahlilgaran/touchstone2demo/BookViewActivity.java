/*
 * Lists the string array R.array.words in a RecyclerView and speaks a word in US English when its
 * row is tapped or long-pressed. The TtsSpeaker gets an engine whose init listener reports back to
 * it, so nothing is spoken until the engine has started. onPause stops any speech, and onDestroy
 * shuts the engine down.
 */
package org.tahlilgaran.touchstone2demo;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.garlenix.RecyclerTouchListener;
import app.garlenix.TtsInitListener;
import app.garlenix.TtsSpeaker;

/**
 * The book view: a list of words; a tap or a long press on one speaks it.
 */
public class BookViewActivity extends Activity {

    public interface ItemClickListener extends RecyclerTouchListener.ItemClickCallback {
        void onItemClick(View view, int position);
    }

    public final TtsSpeaker speaker = new TtsSpeaker();
    public RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_view);
        speaker.context = this;
        speaker.tts = new TextToSpeech(this, new TtsInitListener(speaker));

        // Final so that the anonymous adapter and click listener can read it; row positions index
        // straight into it.
        final String[] words = getResources().getStringArray(R.array.words);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_row, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            // The cast below needs the root of R.layout.word_row to be a TextView; any other root
            // throws ClassCastException.
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(words[position]);
            }

            public int getItemCount() {
                return words.length;
            }
        });
        list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new ItemClickListener() {
            public void onItemClick(View view, int position) {
                // Locale.US is only the first choice; BookViewActivityTest shows the speaker
                // falling back to UK or plain English.
                speaker.speak(words[position], Locale.US);
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        speaker.stop();
    }

    @Override
    protected void onDestroy() {
        // Releases the engine for good; unlike stop in onPause, the speaker cannot talk again
        // after this.
        speaker.tts.shutdown();
        super.onDestroy();
    }
}
