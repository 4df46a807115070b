/*
 * Shows a broker's shop screen inside BaseActivity's frame, with two radio tabs that switch one
 * ListView between two in-memory sample lists, new-home and resale. initView fills both lists and
 * binds the first one. Each tab click rebuilds the adapter for its list through setDate, and
 * tapping a row opens HouseDetailsNewActivity.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsNewActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.HouseBean;
import com.melnevex.yyaj.utils.Utils;

import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.broker_layout)
public class BrokerActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Five sample rows priced per square metre, shown first.
     */
    ArrayList<HouseBean> arrayXf = new ArrayList<HouseBean>();
    /**
     * Four sample rows with a total price, shown by the rsf tab.
     */
    ArrayList<HouseBean> arrayRsf = new ArrayList<HouseBean>();
    /**
     * Single image URL shared by every sample row.
     */
    String[] urls = new String[]{"http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg"};

    @InjectInit
    private void initView() {
        setTopTitle("经纪人店铺");
        // Gives the ScrollView focus at start so initial focus sits on it rather than on a child
        // view.
        viewBase.sc_view.setFocusable(true);
        viewBase.sc_view.setFocusableInTouchMode(true);
        viewBase.sc_view.requestFocus();

        arrayXf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "27000元/㎡", "徐汇区", urls[0]));
        arrayXf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "27000元/㎡", "徐汇区", urls[0]));
        arrayXf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "27000元/㎡", "徐汇区", urls[0]));
        arrayXf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "27000元/㎡", "徐汇区", urls[0]));
        arrayXf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "27000元/㎡", "徐汇区", urls[0]));

        arrayRsf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "200万", "徐汇区", urls[0]));
        arrayRsf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "200万", "徐汇区", urls[0]));
        arrayRsf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "200万", "徐汇区", urls[0]));
        arrayRsf.add(new HouseBean("中信美华村", "徐汇区美罗城1358号3F", "200万", "徐汇区", urls[0]));
        setDate(arrayXf);
    }

    /**
     * Each call creates a new CommonAdapter over the given list and sets the item listener again,
     * so switching tabs replaces the whole list contents rather than merging them.
     */
    private void setDate(ArrayList<HouseBean> arrayList) {

        viewBase.lv_listView.setAdapter(new CommonAdapter<HouseBean>(this, arrayList, R.layout.fragment_house_item) {
            @Override
            public void convert(final ViewHolder helper, final HouseBean item, final int position) {
                // Each setter returns the holder, so the calls chain; row_icon is loaded from the
                // item's URL.
                helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_size, item.getSize())
                        .setText(R.id.tv_dz, item.getDz())
                        .setText(R.id.tv_qu, item.getQu())
                        .setImageByUrl(R.id.row_icon, item.getUrl());
                // The clickable ll_layout child takes the touch, so it forwards the tap to
                // performItemClick with this row's position to reach the list's item listener.
                helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        viewBase.lv_listView.performItemClick(arg0, position, 0);
                    }
                });
            }
        });

        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Every row opens the same detail screen with the sample estate's coordinates;
                // the position is not passed.
                App.MyStartActivity(BrokerActivity.this, new Intent(BrokerActivity.this, HouseDetailsNewActivity.class)
                        .putExtra("latitude", "31.199480").putExtra("longitude", "121.446206"));
            }
        });
    }

    public void click(View view) {
        // Rapid repeat taps are ignored; xf binds the new-home list and rsf the resale list.
        if (!Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.xf:
                    setDate(arrayXf);
                    break;
                case R.id.rsf:
                    setDate(arrayRsf);
                    break;
            }
        }
    }


    public class ViewBase {
        ScrollView sc_view;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RadioButton xf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RadioButton rsf;
        ListView lv_listView;

    }

}
