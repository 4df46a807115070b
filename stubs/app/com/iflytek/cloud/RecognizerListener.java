/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult result, boolean isLast);

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onError(SpeechError error);
}
