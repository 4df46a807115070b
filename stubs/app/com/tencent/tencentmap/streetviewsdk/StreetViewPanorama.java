/*
 * Stand-in of the Tencent street-view SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

/** 街景控制：记下位置（坐标或街景 id）和视角，交给视图显示。 */
public class StreetViewPanorama {
    private final View view;
    private String position = "";
    private float bearing;
    private float tilt;

    StreetViewPanorama(View view) {
        this.view = view;
    }

    /** 不画街道名。 */
    public void setStreetNamesEnabled(boolean enabled) {
    }

    /** 这里的街景上没有标注。 */
    public void clearAllMarker() {
    }

    /** 坐标附近 radius 米内的街景。 */
    public void setPosition(float lat, float lng, int radius) {
        // Only a text label is kept and redrawn; no panorama imagery is loaded or searched for
        // within the radius.
        position = lat + "," + lng + " (" + radius + "m)";
        view.invalidate();
    }

    public void setPosition(String panoId) {
        position = panoId;
        view.invalidate();
    }

    public void setPanoramaBearing(float bearing) {
        this.bearing = bearing;
        view.invalidate();
    }

    public void setPanoramaTilt(float tilt) {
        this.tilt = tilt;
        view.invalidate();
    }

    String describe() {
        return position + "  " + bearing + "°/" + tilt + "°";
    }
}
