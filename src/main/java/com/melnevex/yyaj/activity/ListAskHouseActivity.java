/*
 * Shows the houses that match seven answers passed in through the intent, fetched page by page
 * from the house search service into a pull-to-refresh list. initView reads the answers bean,
 * builds the adapter over the shared list and then requests page 1. Every reply is appended to
 * that same list, so the adapter must exist before the first reply arrives. pageno and isLoad
 * carry the paging state: onRefresh resets it to page 1, onLoad advances a page and errorListener
 * steps back. Tapping a row opens the details for that house, and the compare image opens the
 * comparison list.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseContrastListActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseMofaActivity;
import com.melnevex.yyaj.adapter.HomeHouseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.JzHouseBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.BadgeView;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精准选房
 */
@InjectLayer(parent = R.id.common, value = R.layout.way_ask_list_layout)
public class ListAskHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
    /**
     * The injection framework fills this with the views declared in ViewBase before initView runs.
     */
    @InjectAll
    ViewBase viewBase;

    private HomeHouseAdapter adapter;
    /**
     * Backing list shared with the adapter. Pages are appended to it, and only onRefresh empties
     * it.
     */
    private ArrayList<House> list = new ArrayList<House>();
    private JzHouseBean bean = new JzHouseBean();

    @InjectInit
    private void initView() {

        setTopTitle("精准选房");
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        // The caller must put a Bundle under the key "bean" holding a JzHouseBean. Its answers are
        // read again for every page request.
        Bundle b = getIntent().getBundleExtra("bean");
        bean = (JzHouseBean) b.getSerializable("bean");

        // The adapter is built before the first request so that successListener has something to
        // notify.
        setNewDate();
        httpDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows and animates the adapter's badge each time the screen comes back to the
        // front. While the adapter is still null this does nothing.
        notifyDataSetChanged();
    }

    /**
     * Paging state: pageno is the page asked for next, pagenum is the page size, and isLoad says
     * whether more pages may exist.
     */
    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;

    /**
     * Sends the city, page, page size and answers 1 to 7 as parameters. The reply returns through
     * successListener or errorListener, followed by endListener, on this activity.
     */
    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "searchHousesByAnswer");
        map.put("house_city", App.city);
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        map.put("answer1", bean.getAnswer1());
        map.put("answer2", bean.getAnswer2());
        map.put("answer3", bean.getAnswer3());
        map.put("answer4", bean.getAnswer4());
        map.put("answer5", bean.getAnswer5());
        map.put("answer6", bean.getAnswer6());
        map.put("answer7", bean.getAnswer7());

        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.housing-app.example/houseSearch.app?");
    }
    /**
     * Reply shape parsed by Gson: one page of houses plus the total match count as text.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
        public String housecount;
    }
    @Override
    public void successListener(String data) {
        BaseHouse base = new Gson().fromJson(data, BaseHouse.class);
        // The number shown is the server's total match count, not the number of rows loaded so
        // far.
        MyUtils.setTextView(viewBase.tv_count, "符合您选择条件的房源有 " + base.housecount + " 个");
        if (base.list != null && base.list.size() > 0) {
            list.addAll(base.list);
            adapter.notifyDataSetChanged();
            // A short page ends paging. With a pagenum of 10, a reply of 4 houses sets isLoad to
            // false, so onLoad stops requesting.
            if (base.list.size() < pagenum)
                isLoad = false;
            viewBase.iv_image.setVisibility(View.GONE);
            viewBase.swipeLayout.setVisibility(View.VISIBLE);
            viewBase.tv_count.setVisibility(View.VISIBLE);
            viewBase.iv_duibi.setVisibility(View.VISIBLE);
        } else {
            // An empty page also ends paging. The empty view replaces the list only when nothing
            // was loaded before, so an empty later page keeps the earlier rows.
            isLoad = false;
            if (list.isEmpty()) {
                viewBase.iv_image.setVisibility(View.VISIBLE);
                viewBase.swipeLayout.setVisibility(View.GONE);
                viewBase.tv_count.setVisibility(View.GONE);
                viewBase.iv_duibi.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void errorListener(VolleyError volleyError) {
        // Undoes the increment made by onLoad so the next load requests the same page again. Page
        // 1 is never lowered.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {
        // Runs after both success and error, and stops both the refresh spinner and the load-more
        // spinner.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // Once isLoad is false, the load gesture only hides its spinner and sends no request.
        if (isLoad) {
            pageno++;
            httpDate();
        } else
            viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before page 1 is requested, so rows from
        // old pages do not mix with the new ones.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    /**
     * 通知刷新ListView
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            BadgeView badgeView = adapter.getBadgeView();
            if (badgeView != null)
                AnimUtil.notifyDataSetChanged(badgeView);
        }
    }

    /**
     * 设置新数据
     */
    public void setNewDate() {
        adapter = new HomeHouseAdapter(this, this, list, R.layout.fragment_home_house_item,
                viewBase.iv_duibi);
        viewBase.lv_listView.setAdapter(adapter);
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListAskHouseActivity.this, HouseDetailsActivity.class);
                // The position indexes list directly, which works because the adapter was built
                // over this same list.
                intent.putExtra("houseId", (list.get(position)).getId());
                startActivity(intent);
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            // Tapping the empty-result view or tv_cl closes the screen.
            case R.id.iv_image:
            case R.id.tv_cl:
                finish();
                break;
            case R.id.ll_dtxf:
                startActivity(new Intent(ListAskHouseActivity.this, QuanQuanActivity.class));
                break;
            case R.id.iv_duibi:
                startActivity(new Intent(this, HouseContrastListActivity.class));
                break;
            case R.id.ll_mfxf:
                startActivity(new Intent(this, HouseMofaActivity.class));
                // The screen finishes after opening HouseMofaActivity, so pressing back does not
                // return here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Field names must match view ids in the layout for injection. Fields marked with InjectBinder
     * send their clicks to click(View).
     */
    public class ViewBase {

        CustomImgContainer cc_cc;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_dtxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout iv_image;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_mfxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_count;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_jzxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_cl;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_duibi;
        RefreshLvLayout swipeLayout;
        ListView lv_listView;

    }

}
