/*
 * Stand-in of the iFlytek speech SDK (com.iflytek.cloud), which is not served here; written from
 * this app's callers. The microphone is the system property "iflytek.speech" (see SpeechRecognizer).
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;

/** 听写对话框; 应用只创建它, 不显示 */
public class RecognizerDialog extends Dialog {

    public RecognizerDialog(Context context, InitListener listener) {
        super(context);
    }
}
