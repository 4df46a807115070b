/*
 * Shows a list of three identical sample houses. Once the injection framework binds lv_house,
 * initView sets the title bar and fills the list through setListViewDate. An anonymous
 * CommonAdapter binds each row from a HouseBean into the same row layout that
 * HouseDetailsRsfActivity uses for its list.
 */
package com.melnevex.yyaj.activity.house;

import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.bean.HouseBean;
import com.melnevex.yyaj.view.MyListView;

import java.util.ArrayList;

/**
 * 同小区房源界面
 *
 */
@InjectLayer(value = R.layout.activity_house_details_rsf_fy, parent = R.id.common)
public class HouseDetailsRsfFyActivity extends BaseActivity {

    /**
     * Filled before initView runs; lv_house is the only view this screen reads.
     */
    @InjectAll
    ViewBase viewBase;
    public class ViewBase {
        MyListView lv_house;
    }
    /**
     * setListViewDate appends to this list without clearing it; after one call it holds three
     * rows.
     */
    ArrayList<HouseBean> arrayList = new ArrayList<>();

    /**
     * Run after injection; the list is filled last, after the title bar is set.
     */
    @InjectInit
    private void initView() {
        showRightL("", R.mipmap.table_khgl);
        setTopTitle("同小区房源");
        setListViewDate();
    }

    /**
     * Only urls[0] is read, and the same address is used for every row.
     */
    String [] urls = new String[]{
       "http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg",
       "http://a.hiphotos.baidu.com/image/pic/item/3bf33a87e950352ad6465dad5143fbf2b2118b6b.jpg",
       "http://f.hiphotos.baidu.com/image/pic/item/7aec54e736d12f2ecc3d90f84dc2d56285356869.jpg",
       "http://e.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de308a87fc96eef01f3a297969.jpg",
       "http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f624b88f7e8e8544ebf81b4ca369.jpg",
       "http://h.hiphotos.baidu.com/image/pic/item/11385343fbf2b2117c2dc3c3c88065380cd78e38.jpg",
       "http://c.hiphotos.baidu.com/image/pic/item/3801213fb80e7bec5ed8456c2d2eb9389b506b38.jpg"};
    /**
     * listview适配器
     */
    private void setListViewDate() {

        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        arrayList.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F",
                "27000元/㎡", "徐汇区", urls[0]));
        // For each bean, the adapter fills four text fields and loads the row image from the
        // bean's address.
        viewBase.lv_house.setAdapter(new CommonAdapter<HouseBean>(this,
                arrayList, R.layout.fragment_house_item) {

            @Override
            public void convert(
                    com.melnevex.yyaj.adapter.ViewHolder helper,
                    HouseBean item,int position) {
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_size, item.getSize())
                        .setText(R.id.tv_dz, item.getDz())
                        .setText(R.id.tv_qu, item.getQu())
                        .setImageByUrl(R.id.row_icon,item.getUrl());
                // A new listener is attached to ll_layout on every bind and replaces the one left
                // by any earlier row that used this view.
                helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }
}
