/*
 * Lists the user's coupons with the same paging scheme: pageno and isLoad drive load-more, and
 * onRefresh clears the list and starts again at page 1. The request callbacks are an anonymous
 * listener inside httpDate, which appends each page and stops paging on a short or empty page or
 * on any error. Rows are styled by their isExpire value, and a section header is shown above the
 * first row of each run whose isExpire is "1".
 */
package com.melnevex.yyaj.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHouseCoupon;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.my_qianbao_layout)
public class MyQianbaoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<BaseHouseCoupon> adapter;

    private ArrayList<BaseHouseCoupon> list = new ArrayList<BaseHouseCoupon>();
    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;
    public boolean flag = false;

    @Override
    public void onLoad() {
        // More pages are requested only while isLoad holds; otherwise the loading spinner is
        // simply stopped.
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // The backing list is cleared and the view notified before the reset, so reloading starts
        // from an empty list at page 1.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    @InjectInit
    private void initView() {
        setTopTitle("优惠券");
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        // The adapter is created before the first request, because the success callback notifies
        // it.
        setDate();
        httpDate();
    }

    public void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getMyCoupon");
        map.put("pageno", "" + pageno);
        map.put("pagenum", "" + pagenum);
        // The request identifies the user by both uid and account.
        map.put("uid", App.getUserInfo().getUid());
        map.put("account", App.getUserInfo().getAccount());
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String result) {
                BaseHouseCouponBean obj = new Gson().fromJson(result, BaseHouseCouponBean.class);
                ArrayList<BaseHouseCoupon> tempList = obj.list;
                // A null or empty page adds nothing and ends paging.
                if (tempList != null && tempList.size() > 0) {
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    // A page shorter than pagenum, such as 3 of 10, is treated as the last one.
                    if (tempList.size() < pagenum) {
                        isLoad = false;
                    }
                } else {
                    isLoad = false;
                }
            }

            @Override
            public void errorListener(VolleyError error) {
                // Any error stops load-more until the next refresh; pageno keeps its increment,
                // and onRefresh resets it to 1.
                isLoad = false;
            }

            @Override
            public void endListener() {
                // The content is shown once rows exist; nothing here switches back to the
                // empty-state text.
                if (list != null && list.size() > 0) {
                    viewBase.sc_view.setVisibility(View.VISIBLE);
                    viewBase.iv_image.setVisibility(View.GONE);
                }
                // Both spinners are stopped after every request, whatever its outcome.
                viewBase.swipeLayout.setRefreshing(false);
                viewBase.swipeLayout.setLoading(false);

            }
        }, map, "http://mobile2.api.example/houseSearch.app?");
    }

    private void setDate() {
        viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<BaseHouseCoupon>(this, list, R.layout.qianbao_item) {

            @Override
            public void convert(ViewHolder helper, BaseHouseCoupon item, int position) {
                helper.setText(R.id.tv_date, "有效期：" + item.getEnd_time()).setText(R.id.tv_name, item.getHouse_name())
                        .setText(R.id.tv_content, item.getCoupon_content()).setText(R.id.tv_type, item.getCoupon_title());
                // Rows whose isExpire is exactly "1" get the qianbao_13 background; all others get
                // qianbao_14 and never show the header.
                if ("1".equals(item.getIsExpire())) {
                    helper.getView(R.id.ll_bg).setBackgroundResource(R.drawable.qianbao_13);
                    // Show the section header only on the first item of a run with isExpire "1"
                    if (position != 0) {
                        // For isExpire values [0, 1, 1], row 1 shows the header and row 2 hides
                        // it, because the row before it is also "1".
                        String isExpire = list.get(position - 1).getIsExpire();
                        if ("1".equals(isExpire)) {
                            helper.getView(R.id.fl_layout).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.fl_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        helper.getView(R.id.fl_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.fl_layout).setVisibility(View.GONE);
                    helper.getView(R.id.ll_bg).setBackgroundResource(R.drawable.qianbao_14);
                }
            }
        });
    }

    /**
     * Gson target whose "list" key holds the page of coupons.
     */
    public class BaseHouseCouponBean extends BaseHttpBean {
        public ArrayList<BaseHouseCoupon> list;
    }

    public class ViewBase {

        MyListView lv_listView;
        RefreshLvLayout swipeLayout;
        LinearLayout sc_view;
        TextView iv_image;
        TextView tv_sx;
    }

    /**
     * Has no cases, so any click routed here does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
        }
    }

}
