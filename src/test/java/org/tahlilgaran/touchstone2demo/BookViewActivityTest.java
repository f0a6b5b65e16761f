/*
 * Exercises BookViewActivity through real touch events on its list while standing in for the
 * speech engine. startEngine fires the init callback the shadow engine captured. engineWith swaps
 * in an engine whose setLanguage accepts a single voice. The controller is kept so tests can pause
 * and destroy the activity.
 */
package org.tahlilgaran.touchstone2demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.garlenix.TtsInitListener;

@RunWith(RobolectricTestRunner.class)
public class BookViewActivityTest {

    ActivityController<BookViewActivity> controller;
    BookViewActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(BookViewActivity.class).setup();
        activity = controller.get();
        // Runs pending main-thread work before the tests touch the rows.
        AlbumActivityTest.idle(0);
    }

    // The engine's part: it reports that it has started.
    void startEngine() {
        // Until this runs the speaker treats the engine as not started, so speak says nothing.
        shadowOf(activity.speaker.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    String spoken() {
        return shadowOf(activity.speaker.tts).getLastSpokenText();
    }

    void touch(int row, int action) {
        View child = activity.list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // The event lands at the centre of the row's bounds, with both of its times set to now.
        activity.list.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0));
    }

    void tap(int row) {
        touch(row, MotionEvent.ACTION_DOWN);
        touch(row, MotionEvent.ACTION_UP);
    }

    @Test
    public void tapAndLongPressSpeakTheRowsWordOnceTheEngineHasStarted() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Before the engine starts, a tap reaches the speaker but nothing is spoken.
        tap(1);
        assertNull(spoken());

        startEngine();
        tap(1);
        assertEquals("book", spoken());
        assertEquals(Locale.US, shadowOf(activity.speaker.tts).getCurrentLanguage());
        // mParams is the engine's private parameter bundle; the speaker leaves a rate of 80 in it.
        Bundle params = ReflectionHelpers.getField(activity.speaker.tts, "mParams");
        assertEquals(80, params.getInt("rate"));

        touch(2, MotionEvent.ACTION_DOWN);
        // Holding the press 100 ms past the system long-press timeout, with no ACTION_UP, takes
        // the long-press path.
        AlbumActivityTest.idle(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("classroom", spoken());
    }

    @Test
    public void withNoEnglishVoiceTheErrorToastShowsAndNothingIsSpoken() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        startEngine();
        tap(0);
        assertNull(spoken());
        // Only a French voice is available, so the US request and its fallbacks all fail and the
        // speech_error toast shows instead.
        assertEquals(activity.getString(R.string.speech_error), ShadowToast.getTextOfLatestToast());
    }

    // An engine with one voice, that is always speaking.
    TextToSpeech engineWith(final Locale voice) {
        return new TextToSpeech(activity, new TtsInitListener(activity.speaker)) {
            public int setLanguage(Locale locale) {
                // LANG_COUNTRY_AVAILABLE for the one voice and LANG_NOT_SUPPORTED for every other
                // locale let each test choose which fallback succeeds.
                return locale.equals(voice) ? LANG_COUNTRY_AVAILABLE : LANG_NOT_SUPPORTED;
            }

            public boolean isSpeaking() {
                return true;
            }
        };
    }

    @Test
    public void speakFallsBackToUsOrUkThenPlainEnglish() {
        // Each pair is the locale asked for, then the only voice the engine has: UK asked finds
        // US, US finds UK, and US finds plain English.
        Locale[][] askedAndVoice = {{Locale.UK, Locale.US}, {Locale.US, Locale.UK}, {Locale.US, Locale.ENGLISH}};
        for (Locale[] pair : askedAndVoice) {
            activity.speaker.tts = engineWith(pair[1]);
            startEngine();
            activity.speaker.speak("apple", pair[0]);
            assertEquals("apple", spoken());
        }
    }

    @Test
    public void leavingTheScreenStopsSpeechAndDestroyingItShutsTheEngineDown() {
        activity.speaker.tts = engineWith(Locale.US);
        startEngine();
        activity.speaker.speak("apple", Locale.US);
        controller.pause();
        // Pausing only stops speech; the engine is shut down once the activity is destroyed.
        assertTrue(shadowOf(activity.speaker.tts).isStopped());
        controller.stop().destroy();
        assertTrue(shadowOf(activity.speaker.tts).isShutdown());
    }
}
