/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

/**
 * 不画底图的地图视图：画多边形，标注是放在投影点上的子视图（锚点在图标底部中间），
 * 另有一个直接子视图 ZoomControls（放大/缩小一级）。
 */
public class MapView extends FrameLayout {
    final ZoomControls zoom;
    private final TencentMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEFEBE4);
        map = new TencentMap(this);
        // The real view also pans, pinches and rotates by touch; this one handles no gestures, so
        // the camera moves only through these buttons or through calls from code.
        zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(v -> map.zoomBy(1));
        zoom.setOnZoomOutClickListener(v -> map.zoomBy(-1));
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public TencentMap getMap() {
        return map;
    }

    // 没有在后台绘制的引擎，生命周期无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = map.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng position = map.positionOf(child);
            if (position != null) {
                Point p = projection.toScreenLocation(position);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Projection projection = map.getProjection();
        for (PolygonOptions polygon : map.polygons()) {
            Path path = new Path();
            for (LatLng latLng : polygon.getPoints()) {
                Point p = projection.toScreenLocation(latLng);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(polygon.getStrokeColor());
            paint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, paint);
        }
    }
}
