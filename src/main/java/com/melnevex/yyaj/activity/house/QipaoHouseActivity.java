/*
 * Shows a paged house list whose search mode is picked by the "dos" intent extra. The modes are a
 * shake search by current location and device id, a wish search, a free-text search with an
 * editable query box, and a default request that adds the user id when logged in. Paging follows
 * the same cycle throughout: onRefresh resets to page 1, onLoad advances pageno, successListener
 * appends and decides whether more pages exist, and errorListener rolls back a failed page. The
 * shake mode is limited to three pages and its displayed count is capped at 30; tv_ok reruns the
 * text search through onRefresh.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.view.BadgeView;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.way_list_layout)
public class QipaoHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {

    private HomeHouseAdapter adapter;
    /**
     * Shared with the adapter and only changed in place through addAll and clear.
     */
    @SuppressWarnings("Convert2Diamond")
    private ArrayList<House> list = new ArrayList<House>();

    @InjectAll
    ViewBase viewBase;
    /**
     * housecount is an int here, so a missing field parses as 0 and can be compared against the
     * display cap.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
        public int housecount;

    }

    /**
     * Only tv_ok, tv_count, iv_image, iv_duibi, tv_cl, ll_jzxf, ll_dtxf and ll_mfxf route clicks
     * to click(View).
     */
    public class ViewBase {
        CustomImgContainer cc_cc;

        TextView tv_title;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ok;
        EditText home_textview;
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
     * Both come from the intent and may be null; every comparison calls equals on the literal, so
     * a null dos falls through to the default request.
     */
    String dos = "";
    String searchtext = "";

    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;

    @InjectInit
    private void initView() {

        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        Intent intent = getIntent();
        dos = intent.getStringExtra("dos");
        searchtext = intent.getStringExtra("searchtext");
        // Shake mode only retitles the screen; text mode swaps the title for an editable query box
        // and its confirm button.
        if ("searchHouseByYaoyiYao".equals(dos)) {
            viewBase.tv_title.setText("摇一摇");
        } else if ("searchHouses".equals(dos)) {
            viewBase.tv_title.setText("语音找房");
            viewBase.tv_title.setVisibility(View.GONE);
            viewBase.home_textview.setVisibility(View.VISIBLE);
            viewBase.tv_ok.setVisibility(View.VISIBLE);
            // Pre-fills the box with the incoming query so the user can edit it and resend.
            MyUtils.setTextView(viewBase.home_textview, searchtext);
        }

        setNewDate();
        httpDate();


    }

    private void httpDate() {
        // Shake search is capped at three pages
        if (!"searchHouseByYaoyiYao".equals(dos) || pageno <= 3) {
            Map<String, String> map = new HashMap<String, String>();
            // Default action, overwritten by each recognised mode below.
            map.put("do", "searchByShake");
            if ("searchHouseByYaoyiYao".equals(dos)) {
                map.put("do", "searchHouseByYaoyiYao");
                map.put("house_city", App.city);
                map.put("radius", "10000");
                map.put("lat", App.lat);
                map.put("lng", App.lng);
                // The device id is sent only with shake searches.
                map.put("ukey", DeviceHelper.ObtainDeviceID(this));

            } else if ("searchByWish".equals(dos)) {
                map.put("do", "searchByWish");
                // Only lat is checked: without a location both coordinates go as "0", otherwise
                // lng is sent as stored whenever lat is non-empty.
                if (App.lat == null || "".equals(App.lat)) {
                    map.put("lat", "0");
                    map.put("lng", "0");
                } else {
                    map.put("lat", App.lat);
                    map.put("lng", App.lng);
                }
            } else if ("searchHouses".equals(dos)) {
                map.put("do", "searchHouses");
                map.put("house_city", App.city);
                map.put("searchtext", searchtext);
            } else if (App.loginStatus) {
                map.put("uid", App.getUserInfo().getUid());
            }
            // Page fields are added in every mode, including the default one.
            map.put("pageno", pageno + "");
            map.put("pagenum", pagenum + "");
            new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.homesearch.example/houseSearch.app?");
        } else {
            endListener();
        }
    }

    @Override
    public void successListener(String msg) {

        BaseHouse baseHouse = new Gson().fromJson(msg, BaseHouse.class);
        // Shake search is capped at three pages of 10, so the count shown is capped at 30; a
        // housecount of 45 displays as 30.
        if ("searchHouseByYaoyiYao".equals(dos) && baseHouse.housecount > 30) {

            MyUtils.setTextView(viewBase.tv_count, "符合您选择区域的房源有 30 套");
        } else {
            MyUtils.setTextView(viewBase.tv_count, "符合您选择区域的房源有 " + baseHouse.housecount + " 套");
        }
        if (baseHouse.list != null && baseHouse.list.size() > 0) {
            list.addAll(baseHouse.list);
            adapter.notifyDataSetChanged();
            // A page shorter than pagenum marks the end of the results.
            if (baseHouse.list.size() < pagenum) {
                isLoad = false;
            }
            viewBase.iv_image.setVisibility(View.GONE);
            viewBase.swipeLayout.setVisibility(View.VISIBLE);
            viewBase.tv_count.setVisibility(View.VISIBLE);
            viewBase.iv_duibi.setVisibility(View.VISIBLE);
        } else {
            // When the list already has rows, the empty page just stops paging and the rows stay
            // visible.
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
        if (pageno > 1) {
            // Lets the next load retry the page that failed.
            pageno--;
        }
    }

    @Override
    public void endListener() {
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // With no more pages expected, only the spinner is stopped.
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // Used both by the swipe gesture and by tv_ok, so a new query always restarts at page 1
        // with paging re-enabled.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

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
        adapter = new HomeHouseAdapter(this, this, list,
                R.layout.fragment_home_house_item, viewBase.iv_duibi);
        viewBase.lv_listView.setAdapter(adapter);
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Opens the detail screen with the house id, small image, activity url and name,
                // all taken from the row at this position.
                StartActivityUtil.startHouseDetailsActivity(QipaoHouseActivity.this,list.get(position).getId(),
                        list.get(position).getSmall_img(),
                        list.get(position).getActivity_url(),
                        list.get(position).getHouse_name());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyDataSetChanged();
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Reads the edited query before refreshing, so httpDate sends the new text rather
                // than the intent's value.
                searchtext = MyUtils.getText(viewBase.home_textview);
                this.onRefresh();
                break;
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
            case R.id.ll_mfxf:
                // Opens HouseMofaActivity and closes this screen, unlike ll_dtxf, which keeps it
                // on the back stack.
                startActivity(new Intent(this, HouseMofaActivity.class));
                finish();
                break;
        }
    }
}
