/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class SpeechError {
    private final int code;

    public SpeechError(int code) {
        this.code = code;
    }

    public String getPlainDescription(boolean withCode) {
        String text = code == ErrorCode.MSP_ERROR_NO_DATA ? "没有听到说话" : "识别出错";
        return withCode ? text + "(错误码:" + code + ")" : text;
    }
}
