/*
 * Shows two lists of houses, and the radio group shows one at a time. The first list comes page by
 * page from the server's "getshoucang" request and has a swipe-to-delete menu. The second is built
 * from house ids in the app cache. The first list's paging state (pageno, pagenum, isLoad) lives
 * on its adapter. httpDate, successListener, errorListener, onRefresh, onLoad and the scroll
 * listener all read or change that state. onResume calls onRefresh, which clears the rows and asks
 * for page 1. Scrolling to the bottom asks for the next page, and a delete success reloads from
 * page 1.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.melnevex.yyaj.adapter.CollectAdapter;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.ShouCangBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.swipemenulistview.SwipeMenu;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuCreator;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuItem;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuListView;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@InjectLayer(R.layout.collect_layout)
public class CollectActivity extends BaseActivity implements HttpInterface.HttpListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * The injection framework fills this before initView uses it; the two annotated views send
     * their clicks to click(View).
     */
    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        RadioGroup rg_group;

        RadioButton rb_gr;
        RadioButton rb_jjr;

        TextView iv_image;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_duibi;
        SwipeMenuListView lv_listView;
        ListView lv_liulan;
    }

    /**
     * adapter shows list and also holds the paging state; adapterLl stays null until the id-based
     * request returns at least one house.
     */
    private CommonAdapter<ShouCangBean> adapter;
    private CommonAdapter<ShouCangBean> adapterLl;
    /**
     * adapter reads this list directly, so every clear or addAll here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ShouCangBean> list = new ArrayList<ShouCangBean>();

    @InjectInit
    private void initView() {
        viewBase.rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_gr) {
                    viewBase.lv_listView.setVisibility(View.VISIBLE);
                    viewBase.lv_liulan.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_jjr) {
                    viewBase.lv_listView.setVisibility(View.GONE);
                    viewBase.lv_liulan.setVisibility(View.VISIBLE);
                }
            }
        });
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose house_status is "1" open details; taps on other rows do nothing.
                if("1".equals(adapter.getItem(position).getHouse_status())){
                    Intent intent = new Intent(CollectActivity.this, HouseDetailsActivity.class);
                    intent.putExtra("houseId", adapter.getItem(position).getHouse_id());
                    intent.putExtra("img", adapter.getItem(position).getContraction_pic());
                    App.MyStartActivity(CollectActivity.this, intent);
                }
            }
        });
        viewBase.lv_liulan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if("1".equals(adapterLl.getItem(position).getHouse_status())){
                    Intent intent = new Intent(CollectActivity.this, HouseDetailsActivity.class);
                    // History rows pass getId() as houseId, while the first list passes
                    // getHouse_id().
                    intent.putExtra("houseId", adapterLl.getItem(position).getId());
                    intent.putExtra("img", adapterLl.getItem(position).getContraction_pic());
                    App.MyStartActivity(CollectActivity.this, intent);
                }
            }
        });

        // Each row gets a single delete item 70dp wide, so index 0 is the only index the menu
        // listener acts on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        viewBase.lv_listView.setMenuCreator(creator);
        viewBase.lv_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        cooDate(list.get(position).getId());
                        break;
                }
            }
        });
        viewBase.lv_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && adapter.isLoad) {
                            adapter.pageno++;
                            httpDate();
                        }
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // setDate must create adapter before onResume reaches onRefresh, which dereferences it;
        // the first page is requested there, not here.
        httpDateLiulan();
        setDate();
    }

    /**
     * Joins the cached ids from last to first, each followed by a comma: ["a","b","c"] becomes
     * "c,b,a,". It then sends findHousesByIds and shows the result only if it has at least one
     * house; errors are ignored.
     */
    private void httpDateLiulan() {
        Gson gson = new Gson();
        LinkedList<String> list = new LinkedList<String>();
        String idList = App.getInstance().getCache().getAsString("idList");
        // With no cached "idList" the string is null, Gson returns null, and no request is sent.
        list = gson.fromJson(idList, LinkedList.class);
        if (list != null && list.size() >= 0) {
            StringBuilder sb = new StringBuilder();
            int ids = list.size();
            for (int i = ids - 1; i >= 0; i--) {
                String s = list.get(i);
                sb.append(s + ",");
            }
            Map<String, String> pams = new HashMap<String, String>();
            pams.put("do", "findHousesByIds");
            pams.put("ids", sb.toString());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

                @Override
                public void successListener(String result) {
                    Gson gson = new Gson();
                    BaseShouCangBean base = gson.fromJson(result, BaseShouCangBean.class);
                    if (base.data != null && base.data.size() > 0) {
                        adapterLl = new CollectAdapter(CollectActivity.this, base.data);
                        viewBase.lv_liulan.setAdapter(adapterLl);
                    }
                }

                @Override
                public void errorListener(VolleyError error) {

                }

                @Override
                public void endListener() {

                }
            }, pams, "http://mobile2.api.example/houseSearch.app?", "2.0.0");
        }
    }
    /**
     * Reloads the first list from page 1 each time the activity comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }


    private void cooDate(String id) {
        // Sends nothing when the user is not logged in.
        if (App.isLoginStatus(this)) {
            Map<String, String> paras = new HashMap<String, String>();
            paras.put("do", "quxiaoshoucang");
            paras.put("id", id);
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

                @Override
                public void successListener(String result) {
                    // Clearing first makes the reload replace the rows rather than append to them;
                    // F_num is then parsed as an integer and lowered by one.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    onResume();
                    ToastUtils.toastMessageView(CollectActivity.this, "删除成功");
                    App.getUserInfo().setF_num((Integer.parseInt(App.getUserInfo().getF_num()) - 1) + "");
                }

                @Override
                public void errorListener(VolleyError error) {

                }

                @Override
                public void endListener() {

                }
            }, paras, "http://mobile2.api.example/houseSearch.app?");
        }
    }

    /**
     * Asks for page adapter.pageno with adapter.pagenum rows for the user's uid. isLoad stays
     * false until successListener or errorListener sets it again, so another scroll or onLoad
     * can't ask for a page meanwhile. When logged out, nothing is sent and isLoad is left
     * unchanged.
     */
    private void httpDate() {
        if (App.isLoginStatus(this)) {
            Map<String, String> paras = new HashMap<String, String>();
            paras.put("do", "getshoucang");
            paras.put("uid", App.getUserInfo().getUid());
            paras.put("pageno", adapter.pageno + "");
            paras.put("pagenum", adapter.pagenum + "");
            adapter.isLoad = false;
            new HttpInterface().httpRequest(this, this, paras, "http://mobile2.api.example/houseSearch.app?");
        }
    }

    private void setDate() {
        adapter = new CollectAdapter(this, list);
        viewBase.lv_listView.setAdapter(adapter);
    }

    /**
     * Only iv_duibi is handled; clicks on rg_group match no case.
     */
    public void click(View v) {
        switch (v.getId()) {


            case R.id.iv_duibi:
                startActivity(new Intent(CollectActivity.this, HouseContrastListActivity.class));
                break;
        }
    }

    /**
     * Appends a page to list and ends paging when the page is short or empty: if pagenum is 10 and
     * 7 rows come back, they are added and isLoad becomes false. The list is shown and iv_image
     * hidden only when rows arrive.
     */
    @Override
    public void successListener(String result) {
        Gson gson = new Gson();
        BaseShouCangBean base = gson.fromJson(result, BaseShouCangBean.class);
        adapter.isLoad = true;
        if (base.data != null && base.data.size() > 0) {
            viewBase.lv_listView.setVisibility(View.VISIBLE);
            viewBase.iv_image.setVisibility(View.GONE);
            list.addAll(base.data);
            adapter.notifyDataSetChanged();
            if (base.data.size() < adapter.pagenum) {
                adapter.isLoad = false;
            }
        } else {
            adapter.isLoad = false;
        }
    }

    /**
     * Used by onResume and, through it, after a delete: it drops all rows, returns to page 1,
     * re-enables paging and requests again.
     */
    @Override
    public void onRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        adapter.pageno = 1;
        adapter.isLoad = true;
        httpDate();
    }

    @Override
    public void errorListener(VolleyError error) {
        // Re-enables paging after a failure and steps back the page number so a later scroll to
        // the bottom requests the same page again.
        adapter.isLoad = true;
        adapter.pageno--;

    }

    @Override
    public void endListener() {
    }

    /**
     * Called by the load-more layout and guarded by the same isLoad check as the scroll listener.
     */
    @Override
    public void onLoad() {
        if (adapter.isLoad) {
            adapter.pageno++;
            httpDate();
        }
    }

    /**
     * Converts dp to pixels using the screen density; 70dp at density 2.0 gives 140, and the cast
     * drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Gson target for both requests; only data is read here, and a missing data field is handled
     * as an empty page.
     */
    class BaseShouCangBean extends BaseHttpBean {
        public ArrayList<ShouCangBean> data;
    }
}
