/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听写: startListening 之后在主线程回调, 识别出的文字取自系统属性 iflytek.speech; 为空时报"没有说话"。
 */
public class SpeechRecognizer {
    public static final String SPEECH_PROPERTY = "iflytek.speech";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /**
     * Ignores the key and value and always returns true, so no setting changes what startListening
     * does.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        // The words come from this system property instead of the microphone the iFlytek SDK
        // records from; an empty value reports the no-speech error.
        final String text = System.getProperty(SPEECH_PROPERTY, "");
        handler.post(() -> {
            listener.onBeginOfSpeech();
            if (text.isEmpty()) {
                listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                return;
            }
            listener.onEndOfSpeech();
            listener.onResult(new RecognizerResult(result(text)), true);
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
    }

    /** 丢掉还没送出的回调 */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** 一句话的结果: 整句一个词, 末尾加句号, 和真机听写一样 */
    private static String result(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (String w : new String[]{text, "。"}) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", w));
                ws.put(new JSONObject().put("cw", cw));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
