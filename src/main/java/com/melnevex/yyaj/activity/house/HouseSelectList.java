/*
 * Shows a house list whose header holds an advert pager and a row of three search shortcuts. init
 * builds the list and header, shows a progress dialog and requests the houses for App.city;
 * successListener swaps the new items into the adapter on the UI thread, and endListener stops the
 * refresh spinner and dismisses the dialog. The adverts come from a separate JSON request made
 * while the header is built. A background thread sends message 0 every 2500 ms so the handler can
 * step the pager, until onDestroy sets destroyed and clears queued messages.
 */
package com.melnevex.yyaj.activity.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.StockHouseListActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.HouseListAdapter;
import com.melnevex.yyaj.adapter.HouseSelectTypeAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.SelectType;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DisplayUtil;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.view.CustomProgressDialog;
import com.melnevex.yyaj.view.RecycleViewDivider;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.melnevex.yyaj.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.activity_house_list)
@SuppressLint("NewApi")
public class HouseSelectList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, BaseQuickAdapter.RequestLoadMoreListener {
    @InjectAll
    ViewBase viewBase;
    HouseListAdapter mHouseAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sent as the pageno and pagenum request parameters; nothing here changes them, so each
     * request asks for page 1 with 10 items.
     */
    private int pageno = 1;
    private int pagenum = 10;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Created and shown in init, dismissed in endListener when the request ends.
     */
    private CustomProgressDialog dialog;
    /**
     * Volatile because the timer thread reads it while onDestroy writes it on the main thread;
     * without that the loop might never see the change and keep sending messages.
     */
    private volatile boolean destroyed;


    /**
     * Bound to tv_text through the InjectBinder annotation on ViewBase, which names this method.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_text:
                Intent mIntent = new Intent(this, HouseTenxunActivity.class);
                //腾讯选房
                mIntent.putExtra("flag", true);
                // This extra is what sets this entry apart from header item 0, which opens the
                // same activity with only flag.
                mIntent.putExtra("flag_select", true);
                startActivity(mIntent);
                break;
        }
    }

    @InjectInit
    private void init() {
        // The adapter must exist before httpListDate, because successListener writes into
        // mHouseAdapter's data.
        setNewDate();
        // 展示正方形载入等待
        dialog = new CustomProgressDialog(this, "", R.drawable.frame);
        dialog.show();
        httpListDate();
    }

    /**
     * Starts the adapter with an empty list, which successListener later fills. The inflated
     * header is added as the adapter header, and headerView then looks up the views inside it.
     */
    public void setNewDate() {
        ArrayList<com.melnevex.yyaj.bean.HouseSelectList> bankList = new ArrayList<>();
        mHouseAdapter = new HouseListAdapter(this, bankList);
        linearLayoutManager = new LinearLayoutManager(this);
        viewBase.rv_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        viewBase.rv_list.setLayoutManager(linearLayoutManager);
        viewBase.rv_list.setAdapter(mHouseAdapter);
        View mViewHead = LayoutInflater.from(this).inflate(R.layout.house_list_head, null);
        mHouseAdapter.addHeaderView(mViewHead);

        headerView(mViewHead);

    }

    private void headerView(View mViewHead) {
        // These views live in the header layout, so they are assigned here from mViewHead rather
        // than left empty.
        viewBase.pageView = (ViewPager) mViewHead.findViewById(R.id.pageView);
        viewBase.ll_page_p = (LinearLayout) mViewHead.findViewById(R.id.ll_page);
        selectType(mViewHead);
        // ll_page_p has to be set before this call, since the advert success callback passes it to
        // MyPageListener.
        setViewPage();
        viewBase.ll_layout_head = (LinearLayout) mViewHead.findViewById(R.id.ll_layout_head);

        // Measuring with UNSPECIFIED specs lets the header work out its natural size before the
        // first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        viewBase.ll_layout_head.measure(w, h);
        // The timer runs off the main thread and only sends message 0; the handler does the page
        // change on the thread that created it. After destroyed is set, the loop can still sleep
        // up to 2500 ms before it exits.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!destroyed) {
                    SystemClock.sleep(2500);
                    if (!destroyed) {
                        handler.sendEmptyMessage(0);
                    }

                }
            }
        }).start();
        //控制长度
        DisplayUtil.setViewHeight(viewBase.pageView, (int) (displayWidth / 1080.0 * 377.0));
    }

    /**
     * Three fixed entries; the clicked position, not the item data, decides what opens.
     */
    private void selectType(View mViewHead) {
        RecyclerView rv_head_list = (RecyclerView) mViewHead.findViewById(R.id.rv_head_list);
        ArrayList<SelectType> typeList = new ArrayList<SelectType>();
        typeList.add(new SelectType(R.mipmap.select_yh, "全部楼盘"));
        typeList.add(new SelectType(R.mipmap.select_sd, "3D找房"));
        typeList.add(new SelectType(R.mipmap.select_jj, "街景找房"));
        HouseSelectTypeAdapter mTypeAdapter = new HouseSelectTypeAdapter(this, typeList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_head_list.setLayoutManager(linearLayoutManager);
        rv_head_list.setAdapter(mTypeAdapter);
        mTypeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Built on every click but used only for positions 1 and 2, which differ only in
                // the type extra. Position 0 opens HouseTenxunActivity instead; any other position
                // does nothing.
                Intent mIntentTz = new Intent(HouseSelectList.this, StockHouseListActivity.class);
                if (position == 0) {
                    Intent mIntent = new Intent(HouseSelectList.this, HouseTenxunActivity.class);
                    mIntent.putExtra("flag", true);
                    startActivity(mIntent);
                } else if (position == 1) {
                    mIntentTz.putExtra("type", "house3D");
                    App.MyStartActivity(HouseSelectList.this, mIntentTz);
                } else if (position == 2) {
                    mIntentTz.putExtra("type", "house720");
                    App.MyStartActivity(HouseSelectList.this, mIntentTz);
                }
            }
        });
    }

    /**
     * The listener is this activity, so the reply goes to successListener, errorListener and
     * endListener below.
     */
    private void httpListDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "findHousesByRegion");
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        map.put("city_id", App.city);
        new HttpInterface().httpRequest(this, this, map,
                "http://mobile-api.example/houseSearch.app?", "2.0.0");
    }

    /**
     * Pull-to-refresh sends the same page-1 request again, and its result replaces the current
     * list.
     */
    @Override
    public void onRefresh() {
        // 获取刷新数据
        httpListDate();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void successListener(String json) {
        // Parsing happens on the calling thread; the adapter is changed only inside the posted
        // Runnable on the UI thread.
        final BaseHouse base = new Gson().fromJson(json, BaseHouse.class);
        viewBase.rv_list.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list leaves the items already shown in place instead of blanking
                // the screen.
                if (base.list != null && base.list.size() > 0) {
                    // Clearing and refilling the adapter's own list keeps the same list object, so
                    // notifyDataSetChanged refreshes the whole RecyclerView.
                    mHouseAdapter.getData().clear();
                    mHouseAdapter.getData().addAll(base.list);
                    mHouseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Gson fills list from the list field of the house response.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<com.melnevex.yyaj.bean.HouseSelectList> list;
    }

    @Override
    public void errorListener(VolleyError error) {

    }

    /**
     * Stops both the pull spinner and the first-load dialog once the request finishes.
     */
    @Override
    public void endListener() {
        viewBase.swipeLayout.setRefreshing(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Set before removing messages so the timer thread stops sending; removeMessages drops a
        // tick that was already queued.
        destroyed = true;
        handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * pageView, ll_page_p and ll_layout_head are filled by headerView from the header layout;
     * tv_text carries the click binding.
     */
    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_text;
        ViewPager pageView;
        LinearLayout ll_page_p, ll_layout_head;
        RecyclerView rv_list;
        RefreshLvLayout swipeLayout;

    }

    /** 定时任务id =0注意要保证唯一性* */
    private Handler handler = new Handler() {
        // Moves one page per tick and wraps once the current item is at or past the last index.
        // For example, with 3 adverts it goes 0 → 1 → 2 → 0. Until the advert adapter exists,
        // ticks do nothing.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewBase.pageView != null && viewPagerAdapter != null) {
                if (viewBase.pageView.getCurrentItem() >= viewPagerAdapter.getCount() - 1) {
                    viewBase.pageView.setCurrentItem(0);
                } else {
                    viewBase.pageView.setCurrentItem(viewBase.pageView.getCurrentItem() + 1);
                }

            }
        };
    };

    private void setViewPage() {
        // Fetches the advert JSON for App.city and, on success, builds one clickable ImageView per
        // advert.
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String json) {
                AdvertBeanBase base = new Gson().fromJson(json,
                        AdvertBeanBase.class);
                ArrayList<AdvertBean> list = base.data;
                // If data is null no adapter is set, so the pager stays empty and timer ticks are
                // ignored.
                if (list != null) {
                    ArrayList<ImageView> viewPageList = new ArrayList<ImageView>();
                    LayoutInflater mInater = LayoutInflater.from(HouseSelectList.this);
                    for (int i = 0; i < list.size(); i++) {
                        final AdvertBean advertBean = list.get(i);
                        ImageView mImageView = (ImageView) mInater.inflate(
                                R.layout.viewpage_imageview_item, null);
                        Glide.with(HouseSelectList.this).load(advertBean.getAdvtimg())
                                .crossFade().into(mImageView);
                        mImageView.setOnClickListener(new View.OnClickListener() {
                            // The url and category are copied when the listener is created, so
                            // each page keeps its own advert's values.
                            String advturl = advertBean.getAdvturl();
                            String advtCategory = advertBean.getAdvtCategory();

                            @Override
                            public void onClick(View v) {
                                //是楼盘
                                if ("1".equals(advtCategory)) {
                                    StartActivityUtil
                                            .startHouseDetailsActivity(
                                                    HouseSelectList.this,
                                                    advturl);

                                } else if ("2".equals(advtCategory)) {
                                    Intent intent = new Intent(
                                            HouseSelectList.this,
                                            WebViewServiceActivity.class);
                                    intent.putExtra("title", "云燕安家");
                                    intent.putExtra("url", advturl);
                                    HouseSelectList.this.startActivity(intent);
                                } else if ("3".equals(advtCategory)) {
                                    Intent intent = new Intent(
                                            HouseSelectList.this,
                                            WebViewServiceActivity.class);
                                    intent.putExtra("title", "云燕安家");
                                    intent.putExtra("url", advturl);
                                    HouseSelectList.this.startActivity(intent);
                                }
                            }
                        });

                        viewPageList.add(mImageView);
                    }
                    viewPagerAdapter = new ViewPagerAdapter(viewPageList);
                    viewBase.pageView.setAdapter(viewPagerAdapter);
                    viewBase.pageView
                            .setOnPageChangeListener(new MyPageListener(
                                    HouseSelectList.this, viewBase.ll_page_p,
                                    new ImageView[viewPageList.size()], null));

                    // Slows page changes to 1000 ms, including those made by the timer through
                    // setCurrentItem.
                    ViewPagerScroller mScroller = new ViewPagerScroller(
                            HouseSelectList.this);
                    mScroller.setScrollDuration(1000);
                    mScroller.initViewPagerScroll(viewBase.pageView);
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, "http://resource.example/json/advt_mobile_latout_40_"
                + App.city + ".json");

    }

    /**
     * Gson maps the data field of the advert JSON into this list.
     */
    class AdvertBeanBase {
        ArrayList<AdvertBean> data;
    }
}
