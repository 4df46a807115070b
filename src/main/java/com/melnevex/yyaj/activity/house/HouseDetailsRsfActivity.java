/*
 * Builds a detail screen from fixed sample data. After the injection framework fills ViewBase,
 * initView sets the title bar and focuses the scroll view. It then fills the photo pager, hides
 * the map zoom buttons, fills the house list and draws two charts from one shared data object.
 * Every view is read through viewBase, so none of these steps may run before injection completes.
 * Taps on four header views go through click to other screens, and a tap on any list row opens
 * HouseDetailsRsfFyActivity.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melnevex.yyaj.activity.BrokerActivity;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.MyPageAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.AppHPhoto;
import com.melnevex.yyaj.bean.HouseBean;
import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.ZhuCharsNewView;
import com.melnevex.yyaj.view.ZhuCharsStaticNewView;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is placed inside the base activity's container with id common. showRightL and
 * setTopTitle, used in initView, are inherited from BaseActivity.
 */
@InjectLayer(value = R.layout.activity_house_details_rsf, parent = R.id.common)
public class HouseDetailsRsfActivity extends BaseActivity {

    /**
     * Filled by the injection framework before initView runs. The field names in ViewBase match
     * the layout ids that click() switches on.
     */
    @InjectAll
    ViewBase viewBase;
    public class ViewBase {
        ScrollView sc_view;

        /**
         * Both tap groups are bound to click(View) by its name as a string, so renaming that
         * method breaks the binding without a compile error.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_yykf, tv_zbpt;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_jjr, ll_details;
        // 轮播Bean
        ViewPager view_pager;
        TextView tv_count;

        /**
         * Read only by goneMaxMin, which searches its children for zoom buttons.
         */
        MapView mMapView;
        MyListView lv_house;

        //自编图表
        ZhuCharsNewView healthView;
        ZhuCharsStaticNewView healthStaticView;
    }
    /**
     * Backing list for lv_house. setListViewDate appends to it and never clears it, so a second
     * call would show sixteen rows instead of eight.
     */
    ArrayList<HouseBean> arrayList = new ArrayList<>();
    /**
     * adapter, inflater and item are reassigned on each setViewPage call. item ends up holding
     * only the last inflated page, and stays null when there are no photos.
     */
    private MyPageAdapter adapter;
    private LayoutInflater inflater;
    private View item;

    /**
     * Both charts get one TestObj built from seven x-axis labels and a single series, jiluId0,
     * that holds one value per label in the same order.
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
        // The second argument is at least seven. With these seven labels it is 7, and with three
        // labels the ternary would still give 7.
        viewBase.healthView.setInfo(heigetObj, x.length < 7 ? 7 : x.length, true);
        // The static chart reuses the same object, but takes two empty strings and false where the
        // other chart takes a column count.
        viewBase.healthStaticView.setInfo(heigetObj, "", "", false);
    }

    /**
     * Called by intiMap; its effect here is to hide the map's zoom buttons through goneMaxMin.
     */
    private void mapZoom(float level, double latitude,
                         double longitude) {
        goneMaxMin();
    }

    /**
     * 隐藏+号-号
     */
    private void goneMaxMin() {
        // Only the direct children of the map view are searched, in order, and the loop stops at
        // the first ZoomControls.
        int count = viewBase.mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = viewBase.mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        // If no child is a ZoomControls, nothing is hidden and no error is raised.
        if (zoom != null) {
            zoom.setVisibility(View.GONE);
        }
    }

    /**
     * Run by the injection framework after the views are bound. Every step below reads viewBase,
     * so it depends on that binding.
     */
    @InjectInit
    private void initView() {
        showRightL("", R.mipmap.lp_sc);
        setTopTitle("中星美华村");
        // The scroll view is made focusable and takes focus before the pager, list and charts are
        // filled.
        viewBase.sc_view.setFocusable(true);
        viewBase.sc_view.setFocusableInTouchMode(true);
        viewBase.sc_view.requestFocus();
        // An empty list is passed, so the pager gets zero pages and the indicator array has length
        // zero.
        ArrayList<AppHPhoto> appHPhotos = new ArrayList<>();
        setViewPage(appHPhotos);
        intiMap();
        setListViewDate();
        setData();
    }

    /**
     * One page view is inflated per photo, and the indicator array has the same size, so pages,
     * photos and indicators stay index-aligned. For example, three photos give three pages and
     * three indicator slots.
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
        // The listener gets the indicator container, one empty ImageView slot per page, and
        // tv_count.
        viewBase.view_pager.setOnPageChangeListener(new MyPageListener(
                this, findViewById(R.id.indicator), new ImageView[appHPhotos.size()],
                viewBase.tv_count));
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_jjr:
                startActivity(new Intent(this, BrokerActivity.class));
                break;
            case R.id.tv_yykf:
                startActivity(new Intent(this, HouseYyActivity.class));
                break;
            case R.id.tv_zbpt:
                startActivity(new Intent(this, ZbptActivity.class));
                break;
            case R.id.ll_details:
                startActivity(new Intent(this, HouseDetailsXqActivity.class));
                break;

        }
    }

    /**
     * Sample image addresses; this activity reads only urls[0].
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
     * Passes zoom level 15 and a fixed coordinate to mapZoom.
     */
    private void intiMap() {
        mapZoom(15, 31.199480, 121.446206);
    }

    /**
     * listview适配器
     */
    private void setListViewDate() {

        // Eight identical rows, each using the first image address.
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        // The anonymous adapter binds each HouseBean from arrayList to a fragment_house_item row
        // through convert.
        viewBase.lv_house.setAdapter(new CommonAdapter<HouseBean>(this,
                arrayList, R.layout.fragment_house_item) {

            @Override
            public void convert(
                    com.melnevex.yyaj.adapter.ViewHolder helper,
                    HouseBean item,int position) {
                // The setters chain, so four text fields and the image loaded from the bean's
                // address are filled in one expression.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_size, item.getSize())
                        .setText(R.id.tv_dz, item.getDz())
                        .setText(R.id.tv_qu, item.getQu())
                .setImageByUrl(R.id.row_icon,item.getUrl());
                // A new listener is attached each time a row is bound, so a reused row view never
                // keeps an old one. Every row opens the same screen whatever its position.
                helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started through App.MyStartActivity, unlike the plain startActivity
                        // calls in click().
                        App.MyStartActivity(HouseDetailsRsfActivity.this,
                                new Intent(HouseDetailsRsfActivity.this,
                                        HouseDetailsRsfFyActivity.class));
                    }
                });
            }
        });
    }
}
