/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
