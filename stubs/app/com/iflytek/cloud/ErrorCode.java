/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有听到说话 */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
