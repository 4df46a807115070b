/*
 * Builds a detail screen from fixed sample data with the same pager, map and chart setup as
 * HouseDetailsRsfActivity, but with two grids instead of a list. After injection fills ViewBase,
 * initView sets the title bar, focuses the scroll view, fills the photo pager and hides the map
 * zoom buttons. It then fills gv_view and gv_house and draws two charts from one shared TestObj.
 * Both grids take images from urls indices 1 to 3 and are refilled from cleared lists. Three
 * header views send taps through click to other screens.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.MyPageAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.AppHPhoto;
import com.melnevex.yyaj.bean.HouseBean;
import com.melnevex.yyaj.bean.HxBean;
import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.view.MyGridView;
import com.melnevex.yyaj.view.ZhuCharsNewView;
import com.melnevex.yyaj.view.ZhuCharsStaticNewView;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区详情界面
 *
 */
@InjectLayer(value = R.layout.activity_house_details_xq, parent = R.id.common)
public class HouseDetailsXqActivity extends BaseActivity {

    /**
     * Filled by the injection framework before initView runs. The field names match the layout ids
     * that click() switches on.
     */
    @InjectAll
    ViewBase viewBase;
    public class ViewBase {
        ScrollView sc_view;

        /**
         * All three views call click(View), which the framework finds by its name as a string.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_yykf, tv_zbpt, tv_zlhx;
        // 轮播Bean
        ViewPager view_pager;
        TextView tv_count;

        /**
         * Read only by goneMaxMin, which searches its children for zoom buttons.
         */
        MapView mMapView;
        /**
         * gv_view shows three beans with text and an image; gv_house shows six beans, image only.
         */
        MyGridView gv_view,gv_house;

        //自编图表
        ZhuCharsNewView healthView;
        ZhuCharsStaticNewView healthStaticView;
    }
    /**
     * Declared but not filled or read anywhere in this activity.
     */
    ArrayList<HouseBean> arrayList = new ArrayList<>();
    /**
     * Reassigned on each setViewPage call. item keeps only the last inflated page, and stays null
     * for zero photos.
     */
    private MyPageAdapter adapter;
    private LayoutInflater inflater;
    private View item;

    /**
     * Dispatch target for the three bound views. Any other id falls through and does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_yykf:
                startActivity(new Intent(this, HouseYyActivity.class));
                break;
            case R.id.tv_zbpt:
                startActivity(new Intent(this, ZbptActivity.class));
                break;
            case R.id.tv_zlhx:
                startActivity(new Intent(this, HouseDetailsXqZlhxActivity.class));
                break;
        }
    }

    /**
     * jiluId0 holds one value per x-axis label, in the same order, and both charts share the
     * resulting TestObj.
     */
    private void setData() {
        String[] x = new String[7];
        x[0] = "2015-07-14";
        x[1] = "2015-07-15";
        x[2] = "2015-07-16";
        x[3] = "2015-07-17";
        x[4] = "2015-07-18";
        x[5] = "2015-07-19";
        x[6] = "2015-07-20";

        String[] jiluId0 = new String[7];
        jiluId0[0] = "5496";
        jiluId0[1] = "5305";
        jiluId0[2] = "5734";
        jiluId0[3] = "5322";
        jiluId0[4] = "4764";
        jiluId0[5] = "4710";
        jiluId0[6] = "506";

        ArrayList<String[]> jihe = new ArrayList<>();
        jihe.add(jiluId0);
        TestObj heigetObj = new TestObj(x, null, "效果走势图", true, jihe);
        // The column count is max(7, x.length): 7 for these seven labels, and still 7 if there
        // were fewer.
        viewBase.healthView.setInfo(heigetObj, x.length < 7 ? 7 : x.length, true);
        viewBase.healthStaticView.setInfo(heigetObj, "", "", false);
    }

    /**
     * Called by intiMap; its effect here is hiding the map zoom buttons through goneMaxMin.
     */
    private void mapZoom(float level, double latitude,
                         double longitude) {
        goneMaxMin();
    }

    /**
     * 隐藏+号-号
     */
    private void goneMaxMin() {
        // Only direct children are checked, and the loop stops at the first ZoomControls.
        int count = viewBase.mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = viewBase.mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        // With no ZoomControls child, the map is left unchanged.
        if (zoom != null) {
            zoom.setVisibility(View.GONE);
        }
    }

    /**
     * Run after injection. Every step reads viewBase, and the two grids are filled before the
     * charts.
     */
    @InjectInit
    private void initView() {
        showRightL("", R.mipmap.lp_sc);
        setTopTitle("中星美华村");
        viewBase.sc_view.setFocusable(true);
        viewBase.sc_view.setFocusableInTouchMode(true);
        viewBase.sc_view.requestFocus();
        // Passing an empty list gives the pager zero pages and a zero-length indicator array.
        ArrayList<AppHPhoto> appHPhotos = new ArrayList<>();
        setViewPage(appHPhotos);
        intiMap();
        gridViewDate();
        gridViewHouse();
        setData();
    }

    /**
     * Pages and indicator slots are both sized by appHPhotos.size(), so four photos give four
     * pages and four indicators.
     */
    public void setViewPage(ArrayList<AppHPhoto> appHPhotos) {
        List<View> list = new ArrayList<View>();
        inflater = LayoutInflater.from(this);
        for (int i = 0; i < appHPhotos.size(); i++) {
            item = inflater.inflate(R.layout.page_item, null);
            list.add(item);
        }
        adapter = new MyPageAdapter(list, this, appHPhotos);
        viewBase.view_pager.setAdapter(adapter);
        viewBase.view_pager.setOnPageChangeListener(new MyPageListener(
                this, findViewById(R.id.indicator), new ImageView[appHPhotos.size()],
                viewBase.tv_count));
    }

    /**
     * Sample image addresses; the grids read only indices 1, 2 and 3.
     */
    String[] urls = new String[]{
            "http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/3bf33a87e950352ad6465dad5143fbf2b2118b6b.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/7aec54e736d12f2ecc3d90f84dc2d56285356869.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de308a87fc96eef01f3a297969.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f624b88f7e8e8544ebf81b4ca369.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/11385343fbf2b2117c2dc3c3c88065380cd78e38.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/3801213fb80e7bec5ed8456c2d2eb9389b506b38.jpg"};
    /**
     * Backing lists for the two grids. Both are cleared before filling, so repeated calls do not
     * pile up rows.
     */
    private ArrayList<HxBean> hxBeans = new ArrayList<>();
    private ArrayList<HxBean> housePictures = new ArrayList<>();

    private void intiMap() {
        mapZoom(15, 31.199480, 121.446206);
    }

    /**
     * Fills gv_view with three beans that differ only in image index (1, 2, 3).
     */
    private void gridViewDate() {
        // 户型
        hxBeans.clear();
        hxBeans.add(new HxBean("A户型", "2局", "73㎡", urls[1]));
        hxBeans.add(new HxBean("A户型", "2局", "73㎡", urls[2]));
        hxBeans.add(new HxBean("A户型", "2局", "73㎡", urls[3]));
        // Each cell gets three text fields and an image from house_item_hx.
        viewBase.gv_view.setAdapter(new CommonAdapter<HxBean>(
                this, hxBeans, R.layout.house_item_hx) {

            @Override
            public void convert(ViewHolder helper, HxBean item, int position) {
                helper.setText(R.id.tv_hx, item.getHx())
                        .setText(R.id.tv_js, item.getJs())
                        .setText(R.id.tv_size, item.getSize())
                        .setImageByUrl(R.id.iv_hx, item.getUrl());
            }
        });
    }

    /**
     * Fills gv_house with six beans, cycling image indices 1, 2, 3, 1, 2, 3.
     */
    private void gridViewHouse() {
        // 户型
        housePictures.clear();
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[1]));
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[2]));
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[3]));
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[1]));
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[2]));
        housePictures.add(new HxBean("A户型", "2局", "73㎡", urls[3]));
        // Uses house_item_iv, whose cells get only an image, so the text fields of each bean are
        // not shown.
        viewBase.gv_house.setAdapter(new CommonAdapter<HxBean>(
                this, housePictures, R.layout.house_item_iv) {

            @Override
            public void convert(ViewHolder helper, HxBean item, int position) {
                // Only the image address is read from the bean; the other three values are ignored
                // here.
                helper.setImageByUrl(R.id.iv_hx, item.getUrl());
            }
        });
    }
}
