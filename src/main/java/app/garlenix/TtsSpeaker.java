/*
 * Speaks text through a TextToSpeech engine, doing nothing until ready is set by the init listener
 * and replacing any speech still queued.
 */
package app.garlenix;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import org.tahlilgaran.touchstone2demo.R;

public class TtsSpeaker {

    public Context context;
    public TextToSpeech tts = null;
    public boolean ready = false;

    // Falls back to another English locale when the requested one is unavailable.
    public final void speak(String text, Locale locale) {
        // A US request falls back to UK and any other locale to US, then to generic English; if
        // all three fail a toast is shown and nothing is spoken. Example: an unsupported
        // Locale.FRANCE tries US, then ENGLISH.
        int result = 0;
        if (!ready)
            return;
        try {
            result = tts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                if (locale.equals(Locale.US))
                    locale = Locale.UK;
                else
                    locale = Locale.US;
                result = tts.setLanguage(locale);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    result = tts.setLanguage(Locale.ENGLISH);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(context, context.getResources().getText(R.string.speech_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // API 21 added the overload taking an utterance ID string; older devices pass the ID
            // in a parameter map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "" + this.hashCode());
            else {
                HashMap<String, String> hash = new HashMap<String, String>();
                hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, hash);
            }
        } catch (Exception ex) {
            Toast.makeText(context, context.getResources().getText(R.string.speech_error) + "\n" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Ignored while the engine is absent or not yet initialised; stops only speech in progress.
     */
    public void stop() {
        if (tts == null)
            return;

        if (!ready)
            return;
        if (tts.isSpeaking())
            tts.stop();
    }
}
