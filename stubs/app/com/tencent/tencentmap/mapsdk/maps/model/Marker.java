/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/** 地图上的标注；由 TencentMap.addMarker 生成。 */
public final class Marker {
    private final LatLng position;
    private final Runnable remover;

    public Marker(LatLng position, Runnable remover) {
        this.position = position;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        remover.run();
    }

    /** 没有调用方给标注设标题，所以从不弹出信息窗。 */
    public void hideInfoWindow() {
    }
}
