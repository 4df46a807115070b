/*
 * Stand-in of the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is
 * not served here; written from this app's callers. No QQ client is installed.
 */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
