/*
 * Stand-in of the Tencent street-view SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 不加载也不渲染街景：只写出当前要看的位置和视角。 */
public class StreetViewPanoramaView extends View {
    private final StreetViewPanorama panorama = new StreetViewPanorama(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(panorama.describe(), 8, paint.getTextSize() + 8, paint);
    }
}
