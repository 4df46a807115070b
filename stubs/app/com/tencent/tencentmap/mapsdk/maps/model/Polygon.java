/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/** 地图上的多边形；由 TencentMap.addPolygon 生成。 */
public final class Polygon {
    private final Runnable remover;

    public Polygon(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }
}
