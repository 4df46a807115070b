/*
 * Shows a map centred on the House passed in the intent, with a marker for its address, and lets
 * the user search around it by category. Each radio button passes its own keyword to searchTest,
 * which asks the map search service for places within 2000 m of the house. On success it clears
 * the map, redraws the house marker, moves the camera to the first result and adds one labelled
 * marker per result. Markers are inflated layouts turned into bitmaps. mMap is set once by
 * setUpMapIfNeeded and used by every camera and marker method, so initView calls it before
 * anything is placed.
 */
package com.melnevex.yyaj.activity.house;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.UrlBean;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import org.apache.http.Header;

/**
 * 地图配套
 */
@InjectLayer(value = R.layout.activity_gps, parent = R.id.common)
public class GPSActivity extends BaseActivity {

    /**
     * Null until setUpMapIfNeeded gets the map from the fragment; the camera and marker methods
     * use it without a null check.
     */
    private TencentMap mMap;
    private House house;

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("地图配套");
        showRightL("  街景", R.mipmap.ico_jiej);
        // The House must arrive as a Serializable under "house" inside a bundle extra that is also
        // named "house"; its lat and lng are strings parsed to float wherever they are used.
        house = (House) getIntent().getBundleExtra("house").getSerializable(
                "house");
        setUpMapIfNeeded();
        // Each newly checked button runs a fresh search; a checkedId that matches none of the six
        // buttons does nothing.
        viewBase.radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == viewBase.yy.getId()) {
                            searchTest("医院");
                        } else if (checkedId == viewBase.xx.getId()) {
                            searchTest("学校");
                        } else if (checkedId == viewBase.gw.getId()) {
                            searchTest("购物");
                        } else if (checkedId == viewBase.gj.getId()) {
                            searchTest("公交");
                        } else if (checkedId == viewBase.dt.getId()) {
                            searchTest("地铁");
                        } else if (checkedId == viewBase.yh.getId()) {
                            searchTest("银行");
                        }

                    }
                });
        // Initial state: the camera animates to the house and the house's own marker is drawn,
        // before any search runs.
        setNode(new LatLng(Float.parseFloat(house.getLat()), Float
                .parseFloat(house.getLng())));
        createMyView(
                house.getHouse_address(),
                new Location().lat(Float.parseFloat(house.getLat())).lng(
                        Float.parseFloat(house.getLng())));
    }

    private void setNode(LatLng latLng) {
        // zoom 19 with skew 50 and rotate 0 gives a close, tilted view with no rotation, animated
        // toward the target.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .rotate(0)
                .skew(50)
                .zoom(19)
                .build()));
    }

    public void clearOverlay() {
        mMap.clear();
    }

    private void searchTest(final String src) {
        // The search runs only when the house latitude is non-null and non-empty.
        if (house.getLat() != null && !"".equals(house.getLat())) {
            TencentSearch api = new TencentSearch(this);
            //周边检索设置中心点坐标
            SearchParam.Nearby n = new SearchParam.Nearby()
                    .point(new Location().lat(
                            Float.parseFloat(house.getLat()))
                            .lng(Float.parseFloat(house.getLng()))).r(2000);
            //设置检索参数
            SearchParam obj = new SearchParam().boundary(n)
                    .page_size(20);
            // The keyword limits the nearby search to the chosen category, with a radius of 2000 m
            // around the house and a page size of 20.
            obj.keyword(src);
            //搜索请求
            api.search(obj, new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BaseObject object) {
                    // clear removes every marker, including the house's own, so the house marker
                    // is redrawn straight after.
                    clearOverlay();
                    createMyView(
                            house.getHouse_address(),
                            new Location().lat(
                                    Float.parseFloat(house.getLat())).lng(
                                    Float.parseFloat(house.getLng())));
                    // flag stays true until a result is placed; the first result also becomes the
                    // camera target.
                    boolean flag = true;
                    if (object != null) {
                        SearchResultObject oj = (SearchResultObject) object;
                        if (oj.data != null) {
                            for (SearchResultObject.SearchResultData data : oj.data) {
                                if (flag) {
                                    setNode(new LatLng(data.location.lat,
                                            data.location.lng));
                                    flag = false;
                                }
                                fuGaiWuNew(data.title, data.location);
                            }
                        }
                    }
                    // Still true means nothing was placed (null object, null data or an empty
                    // list), so the toast names the keyword that found nothing.
                    if (flag) {
                        ToastUtils.toastMessageView(GPSActivity.this, "周边暂无" + src);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    // On failure the markers already on the map are left as they were.
                    ToastUtils.toastMessageView(GPSActivity.this, "检索" + src + "失败，请检查网络");
                }
            });
        }
    }

    private void setUpMapIfNeeded() {
        // Runs once per instance; if the fragment gives no map, setUpMap is skipped and mMap stays
        // null.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Hides the built-in zoom and my-location buttons and sets where the scale bar is drawn.
        mMap.getUiSettings().setScaleViewPosition(2);
    }

    /**
     * 覆盖物新
     */
    private void fuGaiWuNew(String name, Location loc) {
        // Each result gets a draggable marker whose icon is a bitmap of a layout showing its
        // title.
        LatLng marker = new LatLng(loc.lat, loc.lng);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ImageTools
                .getViewBitmap(createAddView(name)));
        mMap.addMarker(new MarkerOptions().icon(icon).position(marker)
                .draggable(true));
    }

    /**
     * Inflated without a parent, because the view is only rendered into a marker bitmap and never
     * added to the screen.
     */
    private View createAddView(String name) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.tenxun_item_old, null, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        tv.setText(name);
        return view;
    }

    /**
     * Works like createAddView and fuGaiWuNew together, but uses the house's own layout so its
     * marker looks different from the search results.
     */
    private void createMyView(String name, Location loc) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.tenxun_item_old_my, null, false);
        TextView tv = (TextView) view.findViewById(R.id.tv_name);
        tv.setText(name);
        LatLng marker = new LatLng(loc.lat, loc.lng);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ImageTools
                .getViewBitmap(view));
        mMap.addMarker(new MarkerOptions().icon(icon).position(marker)
                .draggable(true));
    }

    private void changeCamera(CameraUpdate update) {
        // A null callback means nothing is told when the animation ends or is cancelled.
        changeCamera(update, null);
    }

    private void changeCamera(CameraUpdate update, TencentMap.CancelableCallback callback) {
        mMap.animateCamera(update, callback);
    }

    public void click(View view) {
        switch (view.getId()) {
            // Passes the user's position and address held in App, together with the house's
            // coordinates and address, to PopupWindowUtil.GpsMap.
            case R.id.tv_location:// 点击定位
                PopupWindowUtil.GpsMap(GPSActivity.this, new UrlBean(App.lat,
                        App.lng, house.getLat(), house.getLng(), App.address,
                        house.getHouse_address()));
                break;
            // The right title item, set up as the street-view button in initView, opens the
            // panorama screen with the house's coordinates, id and pano fields and the clicked
            // view.
            case R.id.title_right:
                StartActivityUtil.startPanoramaActivity(GPSActivity.this,
                        house.getLat(), house.getLng(), house.getId(),
                        house.getPano(), house.getPano_url(), view);
                break;
            default:
                break;
        }
    }

    /**
     * Fields are bound to views by name through the injection; title_left and tv_jj are sent to
     * click but fall through to default there.
     */
    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        LinearLayout title_left;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_location;
        RadioGroup radioGroup;
        RadioButton yy;
        RadioButton xx;
        RadioButton gw;
        RadioButton gj;
        RadioButton dt;
        RadioButton yh;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_jj;
    }

}
