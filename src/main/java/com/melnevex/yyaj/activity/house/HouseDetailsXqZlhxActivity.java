/*
 * Shows the paged list of room layouts on sale for one house and opens a layout's detail screen
 * when a row is tapped. initView reads the house id and phone numbers from the Intent, wires
 * pull-to-refresh and load-more, installs the adapter, then requests page 1. httpDate sends the
 * current pageno and pagenum; successListener appends the parsed rows to lists and clears isLoad
 * on a short page, errorListener steps pageno back, and endListener stops both spinners after
 * every request. onRefresh empties lists and restarts from page 1, while onLoad advances one page
 * only while isLoad is true.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melnevex.yyaj.activity.HxDetailsActivity;
import com.melnevex.yyaj.activity.WebViewServiceCacheActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.RoomFangyBean;
import com.melnevex.yyaj.bean.SaleRooms;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类说明 在售户型列表
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_house_details_rsf_fy)
public class HouseDetailsXqZlhxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
    /**
     * Filled by the injection framework; every method here reaches the list, counter and refresh
     * layout through these fields.
     */
    @InjectAll
    ViewBase viewBase;
    CommonAdapter<SaleRooms> adapter;
    /**
     * Backing list shared with the adapter: successListener appends to it, onRefresh clears it,
     * and the item click indexes it by the row position.
     */
    ArrayList<SaleRooms> lists = new ArrayList<SaleRooms>();
    private String houseId = "";
    public String houseName = "";
    public String phone400 = "";
    public String phone_hotline = "";
    /**
     * Page currently requested; onLoad increments it and errorListener undoes that increment.
     */
    private int pageno = 1;
    /**
     * Page size sent to the server, also used in successListener to detect the last page.
     */
    private int pagenum = 10;
    /**
     * Gate for load-more: cleared when a page comes back short or empty, reset by onRefresh.
     */
    private boolean isLoad = true;

    @InjectInit
    private void initView() {
        setTopTitle("在售户型");
        // houseId is sent as the "id" parameter in httpDate and passed on to the detail screen,
        // together with both phone numbers.
        houseId = getIntent().getStringExtra("houseId");
        phone_hotline = getIntent().getStringExtra("phone_hotline");
        phone400 = getIntent().getStringExtra("phone400");
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        viewBase.lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HouseDetailsXqZlhxActivity.this, HxDetailsActivity.class);
                // position is used directly as the index into lists, so rows must stay in the same
                // order as the list.
                intent.putExtra("rooms", lists.get(position).getRoom_type_id());
                intent.putExtra("u3d_id", lists.get(position).getU3d_id());
                intent.putExtra("huxing_detail", lists.get(position).getHuxing_detail());
                intent.putExtra("houseId", houseId);
                intent.putExtra("phone400", phone400);
                intent.putExtra("phone_hotline", phone_hotline);
                startActivity(intent);
            }
        });
        // The adapter must exist before httpDate runs, because successListener calls
        // adapter.notifyDataSetChanged.
        setRoomsData();
        httpDate();
    }

    private void setRoomsData() {
        viewBase.lv_house.setAdapter(adapter = new CommonAdapter<SaleRooms>(HouseDetailsXqZlhxActivity.this,
                lists, R.layout.house_xq_zlhx_item) {
            @Override
            public void convert(final ViewHolder helper, final SaleRooms item, final int position) {
                // The subtitle joins layout detail, a separator and the area, e.g. detail "3室2厅"
                // and area "89" give "3室2厅丨89㎡".
                helper.setText(R.id.tv_hx, item.getHousetitle() + " ")
                        .setText(R.id.tv_hx_s, item.getHuxing_detail() + "丨" + item.getRoom_area() + "㎡")
                        .setText(R.id.tv_mianji, item.getTotal_price()).setImageByUrl(R.id.iv_image,
                        item.getSmall_img());
                // When the price text is exactly "暂无报价" the unit label next to the price is
                // hidden; any other value shows it.
                if (item.getTotal_price().equals("暂无报价")) {
                    helper.getView(R.id.tv_mianjiq).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_mianjiq).setVisibility(View.VISIBLE);
                }
                TextView tv_sd = helper.getView(R.id.tv_sd);
                // The 3D button shows only for a non-null, non-empty u3d_id.
                if (item.getU3d_id() != null && !"".equals(item.getU3d_id())) {
                    tv_sd.setVisibility(View.VISIBLE);
                } else {
                    tv_sd.setVisibility(View.GONE);
                }
                // The listener is attached whatever the visibility, and it captures the u3d_id of
                // the item being bound, so a recycled row opens the id of its current item.
                helper.getView(R.id.tv_sd).setOnClickListener(new View.OnClickListener() {
                    String id = item.getU3d_id();

                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(HouseDetailsXqZlhxActivity.this, WebViewServiceCacheActivity.class);
                        // The u3d id itself is passed as the "url" extra to the web view screen.
                        intent.putExtra("url", id);
                        startActivity(intent);
                    }
                });
                LinearLayout ll_layout = helper.getView(R.id.ll_layout);
                // A set flag shows the expanded section with a "收起" label; otherwise the section
                // is hidden and the label shows the available count in red followed by "可售".
                if (item.isFlag()) {
                    helper.setText(R.id.tv_select, "收起");
                    ll_layout.setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_select,
                            Html.fromHtml("<font color='red'>" + item.getFangyuan_count() + "</font>可售"));
                    ll_layout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void successListener(String data) {
        // The response is parsed into BaseSaleRooms; houseInfo, list and allCount are each checked
        // for presence separately.
        BaseSaleRooms baseQuestion = new Gson().fromJson(data, BaseSaleRooms.class);
        if (baseQuestion != null && baseQuestion.houseInfo != null) {
            houseName = baseQuestion.houseInfo.getHouse_name();
        }
        if (baseQuestion != null && baseQuestion.list != null) {
            // allCount is shown exactly as the server sent it.
            viewBase.tv_count.setText("一共为您找到 " + baseQuestion.allCount + " 套户型");
            lists.addAll(baseQuestion.list);
            adapter.notifyDataSetChanged();
            // A page shorter than pagenum ends paging, e.g. 7 rows with pagenum 10 clear isLoad,
            // so later onLoad calls only stop the spinner.
            if (baseQuestion.list.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void errorListener(VolleyError volleyError) {
        // Rolling back the onLoad increment means the next load retries the same page; page 1 is
        // never decremented.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {
        // Runs after each request, so both the refresh and load-more indicators stop.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    public void click(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the list on screen; resetting pageno and isLoad
        // then lets paging start over from page 1.
        lists.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getSaleRooms");
        map.put("ukey", DeviceHelper.ObtainDeviceID(HouseDetailsXqZlhxActivity.this));
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        map.put("id", houseId);
        new HttpInterface().httpRequest(this, HouseDetailsXqZlhxActivity.this, map,
                "http://mobile2.api.housing.example/houseSearch.app?");
    }

    /**
     * View holder bound by the injection framework; clicks on title_right are routed to
     * click(View).
     */
    public class ViewBase {
        TextView tv_count;
        MyListView lv_house;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
        RefreshLvLayout swipeLayout;
    }


    /**
     * Response shape for getSaleRooms: the page rows, the total layout count as text, and the
     * house info that supplies houseName.
     */
    class BaseSaleRooms extends BaseHttpBean {
        public ArrayList<SaleRooms> list;
        public String allCount;
        public House houseInfo;
    }

    class RoomFangyBeanBase extends BaseHttpBean {
        ArrayList<RoomFangyBean> list;
    }
}
