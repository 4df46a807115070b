/*
 * Lets the user draw a closed shape over a Tencent map and turns it into a search around a point,
 * which opens the house list. On startup the map is fetched and, if App holds a stored position,
 * the camera moves there. onDate receives the drawn screen points, converts them to map
 * coordinates, and stores a centre (latlng) and radius (radius). click toggles drawing mode and,
 * on confirm, passes latlng and radius to ListHouseActivity. The remaining methods turn house or
 * place data into map markers drawn from inflated layouts.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.ListHouseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.ByMapBean;
import com.melnevex.yyaj.bean.ItudeBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.myinterface.DistanceComputeInterface;
import com.melnevex.yyaj.utils.DistanceComputeImpl;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.view.QuanQuanDraw;
import com.tencent.lbssearch.object.Location;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_quanquan)
public class QuanQuanActivity extends BaseActivity {

    /**
     * Filled by the injection library from the layout; its fields are matched to views of the same
     * id.
     */
    @InjectAll
    ViewBase viewBase;
    private TencentMap mMap;
    /**
     * Distance from the drawn start point to the end point, as a whole-number string; it stays
     * empty until onDate runs, which blocks the confirm button.
     */
    private String radius = "";
    private DistanceComputeInterface distanceComputeInterface;
    /**
     * Set to true so that only the first window focus change hides the drawing overlay.
     */
    boolean flag = true;
    /**
     * Map position of the drawn start point; it is used as the search centre and the marker
     * position.
     */
    LatLng latlng;
    Marker marker;
    Polygon polygon;
    ArrayList<ByMapBean> list = new ArrayList<>();

    @InjectInit
    private void initView() {
        setTopTitle("地图圈房");
        // Registers this activity with the drawing view, which makes onDate available to it.
        viewBase.qq_draw.setDate(this);

        // Must run before any camera or overlay call, because all of them use mMap.
        setUpMapIfNeeded();
        new ToastShow(this, "点击画圈.圈出您想要的楼房区域");
        //初始化距离计算接口
        distanceComputeInterface = DistanceComputeImpl.getInstance();
        // Both values are strings and are parsed as floats, so empty values are rejected here; a
        // non-numeric value would throw.
        if (App.lat != null && App.lng != null && !"".equals(App.lng) && !"".equals(App.lat)) {
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(Float.parseFloat(App.lat), Float.parseFloat(App.lng))).rotate(0)
                    .skew(0)
                    .zoom(13)
                    .build()));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The overlay stays visible until the first focus change, whether focus is gained or lost,
        // and is then hidden once.
        if (flag) {
            viewBase.qq_draw.setVisibility(View.GONE);
            flag = false;
        }

    }

    /**
     * Converts each screen point through the map projection, so the shape and the centre match the
     * camera position at the moment of the call.
     */
    public void onDate(ArrayList<Point> list, Point start, Point end) {
        latlng = mMap.getProjection().fromScreenLocation(start);

        LatLng latlng1 = mMap.getProjection().fromScreenLocation(end);
        // The computed distance is multiplied by 1000 and then truncated, for example 1.2345
        // becomes 1234.5 and gives radius "1234".
        double distance = distanceComputeInterface.getLongDistance(latlng.latitude, latlng.longitude, latlng1.latitude, latlng1.longitude) * 1000;
        radius = "" + (int) distance;
        // Leaves drawing mode: the button goes back to its draw icon and the overlay hides, so the
        // map is usable again.
        viewBase.tv_hua.setBackgroundResource(R.mipmap.shouhua);
        viewBase.qq_draw.setVisibility(View.GONE);
        LatLng latLngs[] = new LatLng[list.size()];
        for (int i = 0; i < list.size(); i++) {
            latLngs[i] = mMap.getProjection().fromScreenLocation(list.get(i));
        }
        // The fill is green at alpha 100 out of 255, so the map stays visible beneath it; the
        // outline uses the title colour, 10 px wide.
        polygon = mMap.addPolygon(new PolygonOptions()
                .add(latLngs)
                .fillColor(Color.HSVToColor(100, new float[]{100, 1, 1}))
                .strokeColor(getResources().getColor(R.color.titlecolor))
                .strokeWidth(10));
        // Marks the search centre; marker and polygon are kept so that click can remove them
        // before the next drawing.
        marker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.dibiao_hongs))
                .position(latlng)
                .draggable(true));
    }

    /**
     * Posts a map search for App.city over a fixed bounding box; a non-empty result list replaces
     * list and is drawn as markers, and errors are ignored.
     */
    private void httpDate() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "searchHousesByMap");
        map.put("house_city", App.city);
        map.put("searchtype", "1");
        map.put("maplevel", "3");
        map.put("eastnorthlat", "32.813759");
        map.put("eastnorthlng", "122.913299");
        map.put("westsouthlat", "30.60071");
        map.put("westsouthlng", "120.936083");
        new HttpInterface().httpRequest(QuanQuanActivity.this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String json) {
                BaseByMapBean map = new Gson().fromJson(json, BaseByMapBean.class);
                if (map.list != null && map.list.size() > 0) {
                    list = map.list;
                    addMarker();
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile.api-host.example/houseSearch.app?");
    }

    /**
     * Clears every overlay on the map, including any drawn polygon and centre marker, then adds
     * one marker per house. Latitude and longitude strings are parsed as doubles, so a bad value
     * throws.
     */
    private void addMarker() {
        clearOverlay();
        for (ByMapBean house : list) {
            fuGaiWuNew(new ItudeBean(house.getName(), 2, "", Double.parseDouble(house.getLat()), Double.parseDouble(house.getLng()), house.getH3d_count(), house.getH_720count(), house.getId(), house.getIcon_status()));

        }
    }

    /**
     * Renders the house's name layout to a bitmap and uses it as the icon; the info window is
     * disabled, so a tap shows no popup.
     */
    private void fuGaiWuNew(ItudeBean house) {
        LatLng point = new LatLng(house.getMyLatitude(), house.getMyLongitude());
        BitmapDescriptor marker_icon = BitmapDescriptorFactory.fromBitmap(ImageTools.getViewBitmap(createAddOld(house.getName(), house.getSd(), house.getJj())));
        //新建一个MarkerOptions对象
        MarkerOptions markerOption = new MarkerOptions().icon(marker_icon)
                .position(point).draggable(true).infoWindowEnable(false);
        mMap.addMarker(markerOption);
    }

    /**
     * Each flag icon shows only when its string parses to a number above zero; null or empty hides
     * it, and non-numeric text throws NumberFormatException.
     */
    private View createAddOld(String name, String sd, String jj) {
        View view = LayoutInflater.from(this).inflate(R.layout.baidu_item_old, null, false);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(name);
        ImageView iv_sd = (ImageView) view.findViewById(R.id.iv_sd);
        if (sd != null && !"".equals(sd) && Float.parseFloat(sd) > 0) {
            iv_sd.setVisibility(View.VISIBLE);
        } else {
            iv_sd.setVisibility(View.GONE);
        }
        ImageView iv_jj = (ImageView) view.findViewById(R.id.iv_jj);
        if (jj != null && !"".equals(jj) && Float.parseFloat(jj) > 0) {
            iv_jj.setVisibility(View.VISIBLE);
        } else {
            iv_jj.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 清空地图上所有Overlay
     */
    public void clearOverlay() {
        mMap.clear();
    }

    /**
     * The map is fetched only once; if the fragment returns no map, setUpMap is skipped and mMap
     * stays null.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the drawing view's bitmap after the activity is torn down.
        viewBase.qq_draw.mBitmap.recycle();
    }

    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Builds a marker from a search Location, with the name rendered into the tenxun_item_old
     * layout.
     */
    private void fuGaiWuNew(String name, Location lng) {
        LatLng point = new LatLng(lng.lat, lng.lng);
        BitmapDescriptor marker_icon = BitmapDescriptorFactory.fromBitmap(ImageTools.getViewBitmap(createAddView(name)));
        //新建一个MarkerOptions对象
        MarkerOptions markerOption = new MarkerOptions().icon(marker_icon)
                .position(point).draggable(true);
        mMap.addMarker(markerOption);
    }

    private View createAddView(String actname) {
        View view = LayoutInflater.from(this).inflate(R.layout.tenxun_item_old, null, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(actname);
        return view;
    }

    /**
     * Like the marker builder above, but uses the layout for the user's own location.
     */
    private void createMyView(String actname, Location myLocation) {
        View view = LayoutInflater.from(this).inflate(R.layout.tenxun_item_old_my, null, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(actname);
        LatLng latLng = new LatLng(myLocation.lat, myLocation.lng);

        BitmapDescriptor marker_icon = BitmapDescriptorFactory.fromBitmap(ImageTools.getViewBitmap(view));
        mMap.addMarker(new MarkerOptions().icon(marker_icon)
                .position(latLng).draggable(true));
    }

    /**
     * Animates with no completion callback.
     */
    private void changeCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    private void changeCamera(CameraUpdate update, TencentMap.CancelableCallback callback) {
        mMap.animateCamera(update, callback);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_jj:
                startActivity(new Intent(QuanQuanActivity.this, PanoramaActivity.class));
                break;
            // Acts as a toggle. Opening drawing mode removes the previous shape and centre marker
            // and clears the canvas. Closing it only clears the canvas and keeps the last result.
            case R.id.tv_hua:
                if (viewBase.qq_draw.getVisibility() == View.GONE) {
                    if (marker != null)
                        marker.remove();
                    if (polygon != null)
                        polygon.remove();

                    viewBase.tv_hua.setBackgroundResource(R.mipmap.shanchu);
                    viewBase.qq_draw.setClear();
                    viewBase.qq_draw.setVisibility(View.VISIBLE);
                } else {
                    viewBase.tv_hua.setBackgroundResource(R.mipmap.shouhua);
                    viewBase.qq_draw.setClear();
                    viewBase.qq_draw.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_ok:
                // Needs both a centre and a radius from onDate; the values travel as strings in
                // the extras radius, lat and lng.
                if (latlng != null && !"".equals(radius)) {
                    Intent intent = new Intent(QuanQuanActivity.this, ListHouseActivity.class);
                    intent.putExtra("radius", "" + radius);
                    intent.putExtra("lat", "" + latlng.latitude);
                    intent.putExtra("lng", "" + latlng.longitude);
                    startActivity(intent);
                } else {
                    new ToastShow(QuanQuanActivity.this, "请先画出要搜索的界面");
                }

                break;
        }
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_hua;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ok;
        /**
         * Drawing overlay; the injector binds it with no click handler.
         */
        QuanQuanDraw qq_draw;
    }

    /**
     * Gson target for the map search reply; only list is read.
     */
    class BaseByMapBean extends BaseHttpBean {
        public ArrayList<ByMapBean> list;
    }
}
