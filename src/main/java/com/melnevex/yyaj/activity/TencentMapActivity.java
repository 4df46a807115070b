/*
 * Shows a map and returns a position to the calling screen. When the intent has non-empty
 * "latitude" and "longitude" extras, the map centres there with a marker; otherwise location
 * updates start, and the first successful fix centres the map and places a marker. Each successful
 * fix is stored in mLocation and shows the "发送" title button, which returns that fix's latitude,
 * longitude and an address string with RESULT_OK. Updates are removed in onDestroy.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

@InjectLayer(parent = R.id.common, value = R.layout.activity_tencun_map)
public class TencentMapActivity extends BaseActivity implements TencentLocationListener {
    /**
     * 界面属性
     */
    @InjectAll
    ViewBase viewBase;

    /**
     * 腾讯地图
     */
    private TencentMap mMap;
    /**
     * 腾讯定位管理
     */
    private TencentLocationManager mLocationManager;
    /**
     * 当前位置
     */
    private TencentLocation mLocation;
    /**
     * 第一次定位
     */
    private boolean flag = true;

    @InjectInit
    private void initView() {
        setTopTitle("位置");
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // The map is fetched from the fragment only once; if the fragment gives no map, mMap stays
        // null and setUpMap is skipped.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().
                    findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
        // Fixes are requested in GCJ-02 coordinates.
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        Intent intent = getIntent();
        if (intent != null) {
            String latitude = intent.getStringExtra("latitude");
            String longitude = intent.getStringExtra("longitude");
            // Passed coordinates take priority over locating: both must be non-null and non-empty,
            // and they are parsed with Float.parseFloat, so they keep only float precision.
            if (latitude != null && longitude != null && !"".equals(latitude) && !"".equals(longitude)) {
                mapZoom(16f, new LatLng(Float.parseFloat(latitude), Float.parseFloat(longitude)));
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(false); //设置不显示缩放控件
        mMap.getUiSettings().setMyLocationButtonEnabled(false);//设置不显示定位按钮
    }

    private void startLocation() {
        // Admin-area level asks for administrative names such as province and district, which
        // sendLocation puts into the address; updates repeat every 2000 ms until stopLocation.
        TencentLocationRequest mRequest = TencentLocationRequest.create().
                setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA).
                setInterval(2000);
        mLocationManager.requestLocationUpdates(mRequest, this);
    }

    private void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onDestroy() {
        // The manager is set only in setUpMapIfNeeded; the null check covers an activity destroyed
        // before that ran.
        if (mLocationManager != null) {
            stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String data) {
        // Fixes that carry an error code are ignored, so mLocation and the send button change only
        // on success.
        if (error == TencentLocation.ERROR_OK) {
            mLocation = tencentLocation;
            showRightL("发送", R.color.transparent_background);
            // flag lets only the first fix move the camera and add a marker; later fixes update
            // mLocation without touching the map.
            if (flag) {
                mapZoom(16f, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                flag = false;
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, final String s1) {
    }

    private void mapZoom(float level, LatLng mLatLng) {
        try {

            // The camera is aimed straight north with no tilt at the given zoom, and the move is
            // animated.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                    target(mLatLng). //设置中心点
                    zoom(level). //设置缩放级别
                    rotate(0). //设置顺时针旋转
                    skew(0). //设置倾斜
                    build());
            mMap.animateCamera(cameraUpdate, null);

            // Each call adds a new marker; earlier markers are not removed.
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.dibiao_lans));
            MarkerOptions mMarkerOptions = new MarkerOptions().
                    icon(mBitmapDescriptor).
                    position(mLatLng).
                    draggable(true).
                    infoWindowEnable(false);
            mMap.addMarker(mMarkerOptions);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                sendLocation(v);
                break;
        }
    }

    /**
     * The activity's own intent carries the result back: latitude and longitude as strings, and an
     * address made of province, district and street number joined by commas.
     */
    public void sendLocation(View v) {
        Intent intent = getIntent();
        intent.putExtra("latitude", mLocation.getLatitude() + "");
        intent.putExtra("longitude", mLocation.getLongitude() + "");
        intent.putExtra("address", mLocation.getProvince() + "," + mLocation.getDistrict() + "," + mLocation.getStreetNo());
        setResult(RESULT_OK, intent);
        finish();
    }

    /*============================界面属性============================*/
    public class ViewBase {
        /**
         * 发送位置按钮
         */
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right;
    }
}
