/*
 * Shows a paged list of houses inside a circle, built from the radius, lat and lng intent extras
 * and the current city, and loaded from a remote search endpoint. initView wires the
 * pull-to-refresh and load-more callbacks, builds the adapter over the shared list in setNewDate,
 * and then requests page 1. Each successful response appends to list and decides whether more
 * pages may exist. onRefresh clears the list and restarts at page 1, onLoad advances pageno before
 * requesting, errorListener rolls the page back, and endListener stops both spinners.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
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
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.adapter.HomeHouseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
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
 *地图找房
 */
@InjectLayer(value = R.layout.way_list_ditu_layout, parent = R.id.common)
public class ListHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {

    /**
     * Created in setNewDate and null before then, which is why notifyDataSetChanged checks it.
     */
    private HomeHouseAdapter adapter;
    /**
     * Handed to the adapter and only changed in place (addAll, clear), each time followed by an
     * adapter notify; the field is never reassigned.
     */
    private ArrayList<House> list = new ArrayList<>();

    @InjectAll
    ViewBase viewBase;

    /**
     * Gson target for a response; housecount is a String here, so a missing value shows as "null"
     * in the count text.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
        public String housecount;
    }

    public class ViewBase {

        CustomImgContainer cc_cc;

        RefreshLvLayout swipeLayout;
        ListView lv_listView;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_count;

        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout iv_image;

        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_duibi;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_cl;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_jzxf;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_dtxf;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_mfxf;

    }

    /**
     * pageno is 1-based, pagenum is the page size sent to the server, and isLoad is false once a
     * short or empty page has arrived.
     */
    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;

    @InjectInit
    private void initView() {
        setTopTitle("地图选房");

        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);

        // The adapter must exist before the first response arrives, because successListener calls
        // adapter.notifyDataSetChanged.
        setNewDate();
        httpDate();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "searchHouseByCircle");
        map.put("house_city", App.city);
        // Extras are read again on every request; a missing extra puts a null value into the map.
        map.put("radius",getIntent().getStringExtra("radius"));
        map.put("lat",getIntent().getStringExtra("lat"));
        map.put("lng",getIntent().getStringExtra("lng"));
        // With pagenum 10, pageno 3 asks for the third block of ten houses.
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.homesearch.example/houseSearch.app?");
    }

    @Override
    public void successListener(String msg) {
        BaseHouse baseHouse = new Gson().fromJson(msg, BaseHouse.class);
        MyUtils.setTextView(viewBase.tv_count, "符合您选择区域的房源有 " + baseHouse.housecount + " 套");
        if (baseHouse.list != null && baseHouse.list.size() > 0) {
            list.addAll(baseHouse.list);
            adapter.notifyDataSetChanged();
            // A short page is treated as the last one: 7 items against a page size of 10 sets
            // isLoad to false and stops further loads.
            if (baseHouse.list.size() < pagenum) {
                isLoad = false;
            }
            viewBase.iv_image.setVisibility(View.GONE);
            viewBase.swipeLayout.setVisibility(View.VISIBLE);
            viewBase.tv_count.setVisibility(View.VISIBLE);
            viewBase.iv_duibi.setVisibility(View.VISIBLE);
        } else {
            // An empty page ends paging, but the placeholder replaces the list only when nothing
            // was loaded before, so earlier pages stay visible.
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
    public void errorListener(VolleyError error) {
        // Undoes the increment made in onLoad so a retry asks for the same page; page 1 is never
        // reduced.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {
        // Clears both spinners whichever gesture started the request.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // Once isLoad is false no request is made, so the load spinner is stopped here instead of
        // in endListener.
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request so page 1 does not append onto stale results.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    /**
     * Besides the list, it restarts the adapter's badge animation when the adapter exposes a
     * badge.
     */
    @SuppressWarnings({"static-access", "deprecation"})
    public void notifyDataSetChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            BadgeView badgeView = this.adapter.getBadgeView();
            if (badgeView != null)
                AnimUtil.notifyDataSetChanged(badgeView);
        }
    }

    public void setNewDate() {
        // iv_duibi is handed to the adapter along with the shared list.
        adapter = new HomeHouseAdapter(this, this,list, R.layout.fragment_home_house_item, viewBase.iv_duibi);
        viewBase.lv_listView.setAdapter(adapter);
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                Intent intent = new Intent(ListHouseActivity.this, HouseDetailsActivity.class);
                // The click position indexes list directly; no header views are added to this
                // ListView.
                intent.putExtra("houseId", list.get(position).getId());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-notifies the adapter and badge every time the screen returns to the foreground.
        notifyDataSetChanged();
    }

    public void click(View v) {
        switch (v.getId()) {
            // The empty-result placeholder and tv_cl both close the screen.
            case R.id.iv_image:
            case R.id.tv_cl:
                finish();
                break;
            case R.id.ll_dtxf:
                Intent mIntent = new Intent(this,QuanQuanActivity.class);
                startActivity(mIntent);
                break;
            case R.id.iv_duibi:
                startActivity(new Intent(this, HouseContrastListActivity.class));
                break;
            // Unlike ll_dtxf, this closes the current screen after opening the next one; ll_jzxf
            // has no case, so its clicks do nothing.
            case R.id.ll_mfxf:
                startActivity(new Intent(this, HouseMofaActivity.class));
                finish();
                break;
        }
    }
}
