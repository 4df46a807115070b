/*
 * Stand-in of the Tencent map SDK (not served here), written from this app's callers.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图：保存标注、多边形和镜头。镜头变化立即生效，镜头监听和回调随后在主线程上调用，
 * 像真机上画完一帧之后那样。点击标注视图调用标注点击监听。
 */
public class TencentMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public interface ScreenShotReadyCallback {
        void onScreenShotReady(Bitmap bitmap);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<View> icons = new ArrayList<>();
    private final ArrayList<PolygonOptions> polygons = new ArrayList<>();
    // 初始镜头：北京，10 级
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    TencentMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapView getMapView() {
        return view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final ImageView icon = new ImageView(view.getContext());
        icon.setImageBitmap(options.getIcon().getBitmap(view.getContext()));
        Marker marker = new Marker(options.getPosition(), () -> {
            icons.remove(icon);
            view.removeView(icon);
        });
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick((Marker) v.getTag());
            }
        });
        icons.add(icon);
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public Polygon addPolygon(final PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
        return new Polygon(() -> {
            polygons.remove(options);
            view.invalidate();
        });
    }

    public void clear() {
        for (View icon : icons) {
            view.removeView(icon);
        }
        icons.clear();
        polygons.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        setCamera(update.position);
        final CameraPosition position = camera;
        // The real SDK calls onCameraChange repeatedly while the camera moves; here it fires once,
        // right before onCameraChangeFinished, in one posted message.
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinished(position);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    void zoomBy(int levels) {
        // The zoom level has no bounds here, unlike the real SDK, which keeps it between its
        // minimum and maximum levels.
        animateCamera(new CameraUpdate(new CameraPosition(camera.target, camera.zoom + levels)), null);
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.requestLayout();
        view.invalidate();
    }

    LatLng positionOf(View child) {
        return child.getTag() instanceof Marker ? ((Marker) child.getTag()).getPosition() : null;
    }

    List<PolygonOptions> polygons() {
        return polygons;
    }
}
