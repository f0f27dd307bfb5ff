package alib.wordcommon.tts;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import lib.page.core.app.BaseApplication;
import lib.page.core.app.PreferenceUtils;
import lib.page.core.util.LogUtils;

/**
 * Reads text aloud with the system TextToSpeech in the US or UK voice that "setting_voice_type"
 * names. A text asked for before the engine is ready is spoken once it is.
 */
public class SpeechController {
    private static SpeechController instance;

    /**
     * Completion callbacks are posted here so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock, since the engine's progress threads reach it without the
     * controller's monitor.
     */
    private final Map<String, CompletionCallback> callbacks = new HashMap<>();
    private TextToSpeech tts;
    private boolean ready;
    private int nextUtteranceId;

    /**
     * Only one text waits for the engine; a second call before it is ready replaces the first, and
     * the first callback never runs.
     */
    private String pendingText;
    private CompletionCallback pendingCallback;
    private int pendingQueueMode;

    public static synchronized SpeechController getInstance() {
        if (instance == null) {
            instance = new SpeechController();
        }
        return instance;
    }

    private SpeechController() {
        tts = new TextToSpeech(BaseApplication.getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineInit(status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                final CompletionCallback callback;
                synchronized (callbacks) {
                    callback = callbacks.remove(utteranceId);
                }
                if (callback != null) {
                    // The engine reports from its own thread; callers touch views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }

            @Override
            public void onError(String utteranceId) {
                // The callback of a failed utterance is dropped and never called.
                synchronized (callbacks) {
                    callbacks.remove(utteranceId);
                }
                LogUtils.logError("tts error: " + utteranceId);
            }
        });
    }

    /**
     * On failure ready stays false, so later calls only replace the pending text and nothing is
     * spoken.
     */
    private synchronized void onEngineInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            LogUtils.logError("tts init failed: " + status);
            return;
        }
        ready = true;
        if (pendingText != null) {
            speakNow(pendingText, pendingCallback, pendingQueueMode);
            pendingText = null;
            pendingCallback = null;
        }
    }

    public void speak(String text) {
        speakWithOptions(text, null, TextToSpeech.QUEUE_FLUSH);
    }

    /**
     * queueMode is TextToSpeech.QUEUE_FLUSH (0) to cut off what is being read, or QUEUE_ADD (1) to
     * read after it. The callback, if any, runs on the main thread when this text has been read.
     */
    public synchronized void speakWithOptions(String text, CompletionCallback callback, int queueMode) {
        if (!ready) {
            pendingText = text;
            pendingCallback = callback;
            pendingQueueMode = queueMode;
            return;
        }
        speakNow(text, callback, queueMode);
    }

    /**
     * Callbacks of utterances already queued are dropped too, so they never fire.
     */
    public synchronized void stop() {
        pendingText = null;
        pendingCallback = null;
        synchronized (callbacks) {
            callbacks.clear();
        }
        if (ready) {
            tts.stop();
        }
    }

    private void speakNow(String text, CompletionCallback callback, int queueMode) {
        // The voice is read on every call, so a change in the settings takes effect at once.
        boolean isUK = PreferenceUtils.getString("setting_voice_type", "us").compareTo("uk") == 0;
        tts.setLanguage(isUK ? Locale.UK : Locale.US);

        String utteranceId = "speech_" + (nextUtteranceId++);
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.put(utteranceId, callback);
            }
        }
        int result = tts.speak(text, queueMode, null, utteranceId);
        // The callback is removed, so a text the engine refused never reports finished.
        if (result != TextToSpeech.SUCCESS) {
            synchronized (callbacks) {
                callbacks.remove(utteranceId);
            }
            LogUtils.logError("tts speak failed: " + text);
        }
    }

    public interface CompletionCallback {
        void onFinished();
    }
}
