/*
 * Owns one SpeechRecognizer and one TextToSpeech for the life of the activity: both are made in
 * onCreate and released in onDestroy. The recognizer exists only when the platform reports
 * recognition as available; otherwise start reports ERROR_CLIENT through onError. Text to speech
 * starts up asynchronously, so read goes straight to onSpeechFinish until its init callback has
 * succeeded. The recognition callbacks move status through listening, recognising and idle, while
 * read and the utterance callbacks move it through speaking and spoken. A subclass override that
 * skips super leaves status and voiceResult unchanged.
 */
package com.zenlavex.homemate.voice.tts;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.zenlavex.homemate.common.BaseActivity;

import java.util.Locale;

/**
 * Base of the voice screens: speech recognition (start, stop, cancel; the RecognitionListener
 * callbacks come to the subclass) and reading text aloud (read, stopSpeech; onSpeechFinish when
 * done). status follows the session: 0 idle, 2 listening, 3 recognising, 4 reading, 5 read;
 * voiceResult holds the text recognised.
 */
public class TtsActivity extends BaseActivity implements RecognitionListener {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LISTENING = 2;
    public static final int STATUS_RECOGNIZING = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_SPOKEN = 5;

    protected int status = STATUS_IDLE;
    /**
     * Text recognised so far (partial results) or in the end (results).
     */
    protected String voiceResult;
    private SpeechRecognizer mSpeechRecognizer;
    private TextToSpeech mTextToSpeech;
    /**
     * Set only by the init callback; read checks it before speaking.
     */
    private boolean mTtsReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mSpeechRecognizer.setRecognitionListener(this);
        }
        mTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
                mTtsReady = initStatus == TextToSpeech.SUCCESS;
                if (mTtsReady) {
                    mTextToSpeech.setLanguage(Locale.getDefault());
                }
            }
        });
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                // Utterance callbacks may arrive on a background thread, so onSpeechFinish is
                // posted to the UI thread, where a subclass can touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechFinish(utteranceId);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                // An error ends the utterance the same way as success, so onSpeechFinish runs in
                // either case.
                onDone(utteranceId);
            }
        });
    }

    /**
     * Starts listening for a command.
     */
    protected void start() {
        // status is set before the null check; on the ERROR_CLIENT path, onError then puts it back
        // to idle.
        status = STATUS_LISTENING;
        if (mSpeechRecognizer == null) {
            onError(SpeechRecognizer.ERROR_CLIENT);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results make onPartialResults fire while the user is still speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // toLanguageTag gives a BCP 47 tag such as en-US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        mSpeechRecognizer.startListening(intent);
    }

    /**
     * Stops listening; what was heard is still recognised.
     */
    protected void stop() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.stopListening();
        }
    }

    /**
     * Drops the listening session without a result.
     */
    protected void cancel() {
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
        }
        status = STATUS_IDLE;
    }

    /**
     * Reads text aloud; onSpeechFinish follows (at once when reading is not available).
     */
    protected void read(String text) {
        // Set first, so that onSpeechFinish, even when it is called at once, moves status on to
        // SPOKEN.
        status = STATUS_SPEAKING;
        if (mTextToSpeech == null || !mTtsReady) {
            onSpeechFinish(null);
            return;
        }
        String utteranceId = String.valueOf(System.currentTimeMillis());
        // QUEUE_FLUSH drops any text still queued or being read, so only the newest text is
        // spoken.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    protected void stopSpeech() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
        // Only a reading in progress becomes SPOKEN; a listening or idle status is left as it is.
        if (status == STATUS_SPEAKING) {
            status = STATUS_SPOKEN;
        }
    }

    public void onSpeechFinish(String utteranceId) {
        status = STATUS_SPOKEN;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        status = STATUS_LISTENING;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // After the end of speech, the recognizer is still working on the text until onResults or
        // onError arrives.
        status = STATUS_RECOGNIZING;
    }

    @Override
    public void onError(int error) {
        status = STATUS_IDLE;
    }

    @Override
    public void onResults(Bundle results) {
        status = STATUS_IDLE;
        String text = bestResult(results);
        // A null best result keeps the previous text, for example the last partial result.
        if (text != null) {
            voiceResult = text;
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = bestResult(partialResults);
        if (text != null) {
            voiceResult = text;
        }
    }

    /**
     * @return the most likely text of the recognition results, null when there is none
     */
    static String bestResult(Bundle results) {
        if (results == null) {
            return null;
        }
        java.util.ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // The recognizer orders this list by confidence, most likely first.
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    protected void onDestroy() {
        // Nulled after release, so later calls to start, stop or cancel take the null branch.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        super.onDestroy();
    }
}
