/*
 * Replacement of the photoselector library (com.photoselector), which is not served here; written
 * from this app's callers: pick images of the device and return them as the extra "photos".
 */
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

import com.photoselector.ui.PhotoSelectorActivity;

public class CommonUtils {

    /** 多选, 最多 6 张 */
    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        launchActivityForResult(activity, cls, requestCode, true);
    }

    /** multi 为 false 时只选一张 */
    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode, boolean multi) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(PhotoSelectorActivity.KEY_MAX, multi ? 6 : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
