/*
 * Lists reservation records in a ListView. initView fills arrayRsf with four identical HouseBean
 * entries built in code, each using the single image URL in urls, and hands them to setDate.
 * setDate binds each entry to reservation_record_item through a CommonAdapter. Taps on a row's
 * inner layout are forwarded to the list's item click. The item click opens
 * HouseDetailsNewActivity with fixed latitude and longitude extras whatever row was tapped.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsNewActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.HouseBean;

import java.util.ArrayList;

/**
 * 预约记录
 */
@InjectLayer(parent = R.id.common, value = R.layout.reservation_record_layout)
public class ReservationRecordActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Filled once in initView and then bound to the list by setDate.
     */
    ArrayList<HouseBean> arrayRsf = new ArrayList<HouseBean>();// 房源
    String urls[] = {
            "http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg"};

    public class ViewBase {

        ListView lv_listView;
    }

    @InjectInit
    private void initView() {
        setTopTitle("预约记录");
        showRightL("  编辑  ",R.color.transparent_background);
        arrayRsf
                .add(new HouseBean("中信美华村", "1室1厅丨43㎡丨低层/6层", "200万", "2015-7-20",
                        urls[0]));
        arrayRsf
                .add(new HouseBean("中信美华村", "1室1厅丨43㎡丨低层/6层", "200万", "2015-7-20",
                        urls[0]));
        arrayRsf
                .add(new HouseBean("中信美华村", "1室1厅丨43㎡丨低层/6层", "200万", "2015-7-20",
                        urls[0]));
        arrayRsf
                .add(new HouseBean("中信美华村", "1室1厅丨43㎡丨低层/6层", "200万", "2015-7-20",
                        urls[0]));
        setDate(arrayRsf);
    }

    private void setDate(final ArrayList<HouseBean> arrayList) { // 房源
        viewBase.lv_listView.setAdapter(new CommonAdapter<HouseBean>(this,
                arrayList, R.layout.reservation_record_item) {

            @Override
            public void convert(ViewHolder helper, HouseBean item,
                                final int position) {
                // Each setText returns the helper, so the calls chain; tv_riqi is filled from
                // getQu, and the row icon loads from getUrl.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_size, item.getSize())
                        .setText(R.id.tv_dz, item.getDz())
                        .setText(R.id.tv_riqi, item.getQu()).setImageByUrl(R.id.row_icon, item.getUrl());

                // The inner layout takes the touch, so its listener forwards it as an item click
                // at the captured position, which reaches the OnItemClickListener set below;
                // position is final so the anonymous listener can capture it.
                helper.getView(R.id.ll_layout).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                viewBase.lv_listView.performItemClick(arg0,
                                        position, 0);
                            }
                        });
            }
        });
        // The position and id arguments are ignored, so every row opens the same details screen
        // with the same coordinates.
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 跳转到 房源详情
                App.MyStartActivity(ReservationRecordActivity.this, new Intent(ReservationRecordActivity.this,
                        HouseDetailsNewActivity.class)
                        .putExtra("latitude", "31.199480").putExtra("longitude", "121.446206"));
            }
        });
    }

    /**
     * No id has its own case, so every view falls to the default case and nothing happens.
     */
    public void click(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
