/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;

public class UiSettings {
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        view.zoom.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** 这里的地图没有定位按钮。 */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    /** 这里的地图不画比例尺。 */
    public void setScaleViewPosition(int position) {
    }
}
