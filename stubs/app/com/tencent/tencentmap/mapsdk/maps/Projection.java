/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 屏幕坐标与经纬度互转（Web Mercator）：镜头目标在视图中心，世界宽 256·density·2^zoom 像素。
 */
public class Projection {
    private final double cx, cy, size;
    private final int w, h;

    /**
     * The camera's bearing and tilt play no part here, unlike the real SDK, whose projection
     * follows a rotated or tilted camera.
     */
    Projection(CameraPosition camera, int width, int height, float density) {
        size = 256 * density * Math.pow(2, camera.zoom);
        cx = (camera.target.longitude + 180) / 360 * size;
        double s = Math.sin(Math.toRadians(camera.target.latitude));
        cy = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
        w = width;
        h = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = cx + point.x - w / 2.0;
        double y = cy + point.y - h / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, x / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng latLng) {
        double s = Math.sin(Math.toRadians(latLng.latitude));
        double x = (latLng.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
        return new Point((int) Math.round(x - cx + w / 2.0), (int) Math.round(y - cy + h / 2.0));
    }
}
