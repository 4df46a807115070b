/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 标注图标：一张位图，或一个在显示时才解码的资源。 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap(Context context) {
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
