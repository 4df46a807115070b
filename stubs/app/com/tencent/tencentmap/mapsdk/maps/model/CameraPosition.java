/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/** 镜头：目标点和缩放级别。这里的地图画成平面，旋转和倾斜不保留。 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * The angle is dropped, so a built camera keeps neither it nor skew; the real builder
         * stores both.
         */
        public Builder rotate(float rotate) {
            return this;
        }

        public Builder skew(float skew) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
