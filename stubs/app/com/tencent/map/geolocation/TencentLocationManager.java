/*
 * Stand-in of the Tencent location SDK (not served here), written from this app's callers.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 设备的位置来自系统属性 tencent.location，格式 "纬度,经度[,省,市,区,门牌]"（GCJ-02）。
 * requestLocationUpdates 之后在主线程上报一次；没有该属性时报定位失败。
 */
public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static final int ERROR_NO_FIX = 1;
    private static TencentLocationManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<TencentLocationListener, Runnable> pending = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** 设置里的坐标已是 GCJ-02，调用方要的就是它。 */
    public void setCoordinateType(int type) {
    }

    /**
     * Reports one fix from the system property and ignores the request's interval, whereas the
     * Tencent SDK keeps reporting until removeUpdates.
     */
    public void requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = () -> {
            pending.remove(listener);
            String setting = System.getProperty("tencent.location");
            if (setting == null) {
                listener.onLocationChanged(null, ERROR_NO_FIX, "no location");
                return;
            }
            String[] f = setting.split(",", 6);
            listener.onLocationChanged(new TencentLocation(Double.parseDouble(f[0].trim()),
                    Double.parseDouble(f[1].trim()), part(f, 2), part(f, 3), part(f, 4), part(f, 5)),
                    TencentLocation.ERROR_OK, "OK");
        };
        pending.put(listener, fix);
        main.post(fix);
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable fix = pending.remove(listener);
        if (fix != null) {
            main.removeCallbacks(fix);
        }
    }

    private static String part(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }
}
