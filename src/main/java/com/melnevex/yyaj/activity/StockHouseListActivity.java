/*
 * Shows a paged list of houses filtered by the "type" extra (3D, street-view or discounted
 * houses), which sets both the title and the search flag sent to the server. Pages of 20 are
 * requested by pageno; the adapter's load-more callback raises pageno and requests again, and each
 * reply is appended to the adapter's data. Load more stays enabled only while a full page comes
 * back, and a failed request steps pageno back so the same page is asked for next time. Tapping a
 * row opens the house detail screen.
 */
package com.melnevex.yyaj.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.HouseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠楼盘等楼盘列表
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_stick_house_list)
public class StockHouseListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 界面属性
     */
    @InjectAll
    ViewBase viewBase;

    /**
     * 其他属性
     */
    private ArrayList<House> list = new ArrayList<House>();
    /**
     * Holds the intent's "type" extra; any value other than the three known ones sets no title and
     * no filter flag.
     */
    private String type = "";
    /**
     * 1-based number of the last page requested.
     */
    private int pageno = 1;
    /**
     * Page size sent as "pagenum"; a reply with fewer items is taken as the last page.
     */
    private int pagenum = 20;

    /**
     * adapter层
     */
    HouseAdapter mHouseAdapter;

    @InjectInit
    private void initView() {
        type = getIntent().getStringExtra("type");
        if ("house3D".equals(type)) {
            setTopTitle("3D楼盘");
        } else if ("house720".equals(type)) {
            setTopTitle("街景楼盘");
        } else if ("house_preferential".equals(type)) {
            setTopTitle("优惠楼盘");
        }
        initAdapter();
        httpDate();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The adapter is given list, and later pages are added through getData(), so its data
        // grows page by page.
        mHouseAdapter = new HouseAdapter(this, R.layout.fragment_home_house_item, list);
        mHouseAdapter.setOnLoadMoreListener(this);
        mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // With isFirstOnly(true), the scale-in animation plays only the first time each row
        // appears.
        mHouseAdapter.isFirstOnly(true);
        mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's id, image, activity URL and name are read from the adapter's data at
                // the clicked position.
                StartActivityUtil.startHouseDetailsActivity(StockHouseListActivity.this,
                        mHouseAdapter.getItem(position).getId(),
                        mHouseAdapter.getItem(position).getSmall_img(),
                        mHouseAdapter.getItem(position).getActivity_url(),
                        mHouseAdapter.getItem(position).getHouse_name());
            }
        });
        viewBase.rv_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        viewBase.rv_list.setLayoutManager(new LinearLayoutManager(this));
        viewBase.rv_list.setAdapter(mHouseAdapter);
    }

    /**
     * 初始化数据
     */
    private void httpDate() {
        // An analytics event is logged on every request, including load-more pages.
        MobclickAgent.onEvent(this, "slide_homepage");
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "searchHouses");
        map.put("house_city", App.city);
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        if ("house3D".equals(type)) {
            map.put("house3D", "1");
        } else if ("house720".equals(type)) {
            map.put("house720", "1");
        } else if ("house_preferential".equals(type)) {
            map.put("house_preferential", "1");
        }
        // The user id is sent only when the user is logged in.
        if (App.loginStatus) {
            map.put("user_id", App.getUserInfo().getUid());
        }
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String date) {
                final BaseHouse base = new Gson().fromJson(date, BaseHouse.class);
                // The adapter data is changed inside a Runnable posted to the RecyclerView, so it
                // runs on the UI thread.
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if (base.list != null && base.list.size() > 0) {
                            mHouseAdapter.getData().addAll(base.list);
                        }
                        // A page with at least pagenum items keeps load more on; with pagenum 20,
                        // a reply of 20 items allows another request, while 7 items or none ends
                        // paging.
                        if (base.list != null && base.list.size() >= pagenum) {
                            mHouseAdapter.isNextLoad(true);
                        } else {
                            mHouseAdapter.isNextLoad(false);
                        }
                    }
                });

                // The total comes from housecount, with wording that matches the current type.
                if ("house3D".equals(type)) {
                    MyUtils.setTextView(viewBase.tv_count, "一共为您找到 " + base.housecount + " 个3D楼盘");
                } else if ("house720".equals(type)) {
                    MyUtils.setTextView(viewBase.tv_count, "一共为您找到 " + base.housecount + " 个街景楼盘");
                } else if ("house_preferential".equals(type)) {
                    MyUtils.setTextView(viewBase.tv_count, "一共为您找到 " + base.housecount + " 个优惠楼盘");
                }
            }

            @Override
            public void errorListener(VolleyError volleyError) {
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // pageno is rolled back so the next load more asks for the failed page
                        // again; it never drops below 1.
                        if (pageno > 1) {
                            --pageno;
                        }
                        mHouseAdapter.isNextLoad(false);
                    }
                });
            }

            @Override
            public void endListener() {
            }
        }, map, "http://mobile.api.app.example/houseSearch.app?", "2.0.0");
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // pageno is raised before the request, and errorListener undoes this on failure.
        ++pageno;
        httpDate();
    }

    /**
     * Gson target for the searchHouses reply: housecount is the total and list is one page.
     */
    class BaseHouse extends BaseHttpBean {
        public String housecount;
        public ArrayList<House> list;
    }

    /*============================界面属性============================*/
    public class ViewBase {
        /**
         * 列表
         */
        RecyclerView rv_list;
        /**
         * 总数
         */
        TextView tv_count;

    }
}
