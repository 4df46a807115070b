/*
 * Shows a six-month house price chart. initView makes this activity the chart's callback and
 * requests the monthly prices. A non-empty list is plotted in both chart views; an empty one shows
 * the iv_fjzs placeholder and hides the chart frame and iv_image. setFlag swaps the iv_image icon
 * when healthView reports back.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MonthPrice;
import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.ZhuCharsNewView;
import com.melnevex.yyaj.view.ZhuCharsStaticNewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.layout_price_trend)
public class PriceTrendActivity extends BaseActivity implements ZhuCharsNewView.Huidiao {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {

        TextView tv_name;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button tv_zhuce, tv_wanjimima;
        ZhuCharsNewView healthView;
        ZhuCharsStaticNewView healthStaticView;
        ImageView iv_image;
        TextView iv_fjzs;
        FrameLayout fl_fjzs;

    }

    /**
     * Called by healthView through Huidiao: true shows ico_zh and false shows ico_yh.
     */
    @Override
    public void setFlag(boolean flag) {
        if (flag == true) {
            viewBase.iv_image.setImageResource(R.mipmap.ico_zh);
        } else {
            viewBase.iv_image.setImageResource(R.mipmap.ico_yh);
        }
    }

    @InjectInit
    private void initView() {
        setTopTitle("房价走势");
        // Registered before the request so that healthView can report back through setFlag.
        viewBase.healthView.setInterface(this);
        httpDate();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getHouseSixMonthPrice");
        HttpInterface httpInterface = new HttpInterface();
        httpInterface.httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String response) {
                // Gson fills list from the JSON "list" key; a missing or empty list takes the
                // placeholder branch.
                BaseMonthPrice price = new Gson().fromJson(response, BaseMonthPrice.class);
                if (price.list != null && price.list.size() > 0) {
                    viewBase.iv_fjzs.setVisibility(View.GONE);
                    viewBase.fl_fjzs.setVisibility(View.VISIBLE);
                    setData(price.list);
                } else {
                    viewBase.iv_fjzs.setVisibility(View.VISIBLE);
                    viewBase.fl_fjzs.setVisibility(View.GONE);
                    viewBase.iv_image.setVisibility(View.GONE);
                }
            }
            @Override
            public void errorListener(VolleyError error) {
            }
            @Override
            public void endListener() {
            }
        },map,"http://mobile.housing.example/houseSearch.app?");
    }

    /**
     * Builds the labels and values in reverse list order: for a list [A, B, C], index 0 holds C.
     * Each label drops the first two characters of month_trans_date, so a 7-character value keeps
     * its last 5 characters; a value shorter than 2 characters would throw.
     */
    private void setData(ArrayList<MonthPrice> list) {
        String[] x = new String[list.size()];// 横坐标
        String [] data = new String [list.size()];
        for (int i = 0; i < list.size(); i++) {
            MonthPrice monthPrice = list.get(list.size()-i-1);
            x[i] = monthPrice.getMonth_trans_date().substring(2, monthPrice.getMonth_trans_date().length());
            data [i] = monthPrice.getMonth_trans_avgprice() + "";
        }
        // 封装的房价走势的数据
        ArrayList<String[]> jihe = new ArrayList<>();
        // A single series; jihe holds one array of values per series.
        jihe.add(data);
        TestObj heigetObj = new TestObj(x, null, "效果走势图", true, jihe);
        // Both chart views receive the same TestObj.
        viewBase.healthView.setInfo(heigetObj, 6, true);
        viewBase.healthStaticView.setInfo(heigetObj, "", "", false);
    }


    public void click(View v) {
        v.getId();
    }

    /**
     * 六个月房价走势
     */
    class BaseMonthPrice extends BaseHttpBean {
        ArrayList<MonthPrice> list;
    }

}
