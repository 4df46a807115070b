/*
 * Stand-in for the JPush client SDK, which is not served here (io.github.jpush:jiguang-sdk is the
 * server-side SDK and has no JPushInterface). No push service runs here, so each call does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
