/*
 * Marks the speaker ready and sets a speech rate of 0.8 once the engine reports successful
 * initialisation; otherwise ready stays false.
 */
package app.garlenix;

import android.speech.tts.TextToSpeech;

public class TtsInitListener implements TextToSpeech.OnInitListener {

    public final TtsSpeaker speaker;

    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            speaker.ready = true;
            speaker.tts.setSpeechRate(0.8f);
        }
    }

    public TtsInitListener(TtsSpeaker speaker) {
        this.speaker = speaker;
    }
}
