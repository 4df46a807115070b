/*
 * Builds the home screen: a recycler list whose header holds an auto-advancing advert carousel and
 * a grid of shortcut images, followed by a paged list of suggested houses. initView runs after
 * injection has bound the views. It builds the header first, then the adapter that adopts that
 * header, then starts the first page load and the carousel timer thread. A background thread posts
 * message 0 to the handler about every 2400 ms to flip the carousel, and onDestroyView stops that
 * thread. Scroll distance collects in totalDy, which decides whether the back-to-top button shows
 * and how far it scrolls.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.MessageZxActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.StockHouseListActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.HouseContrastListActivity;
import com.melnevex.yyaj.activity.house.HouseSelectList;
import com.melnevex.yyaj.adapter.HouseAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DisplayUtil;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomProgressDialog;
import com.melnevex.yyaj.view.RecycleViewDivider;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectAll
    ViewBase viewBase;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the timer thread's
     * requests to change views are carried out here. Message 0 moves the carousel one page forward
     * and wraps at the end: with 3 pages, page 1 goes to 2 and page 2 goes back to 0. It does
     * nothing until the advert request has created viewPagerAdapter. Message 2 scrolls the list
     * back by the collected distance and resets the counter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (pageView != null && viewPagerAdapter != null) {
                        if (pageView.getCurrentItem() >= viewPagerAdapter.getCount() - 1) {
                            pageView.setCurrentItem(0);
                        } else {
                            pageView.setCurrentItem(pageView.getCurrentItem() + 1);
                        }
                    }
                    break;
                case 2:
                    viewBase.rv_list.scrollBy(0, -totalDy);

                    totalDy = 0;
                    break;
            }
        }
    };
    private ViewPagerAdapter housePagerAdapter;

    HouseAdapter adapter;

    private BaseActivity activity;
    private ViewPager pageView;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView tv_title_jr;
    private LinearLayoutManager linearLayoutManager;
    private View pageDots;
    private View inflate;
    /**
     * Net vertical scroll of the list in pixels. Each dy is subtracted, so the value goes negative
     * as the user scrolls down and moves back toward zero when scrolling up.
     */
    private int totalDy = 0;
    private CustomProgressDialog dialog;
    /**
     * The carousel thread keeps looping only while this field still points to it, so setting it to
     * null is the stop signal; volatile makes that write visible to the background thread.
     */
    private volatile Thread autoScrollThread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as the adapter and its page counter across
        // configuration changes while the view is recreated.
        setRetainInstance(true);
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_hemo, container, false);
        // Fills viewBase from rootView and wires the annotated views' clicks to click; the views
        // must be bound before initView uses them.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // httpDate raises adapter.pageno by one on each call, so every load-more asks for the page
        // after the last one loaded.
        httpDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onDestroyView() {
        // Nulling the field ends the timer loop after its current sleep, and the second check
        // inside the loop stops one last post. Removing queued message 0 drops any flip already
        // waiting for a view that is going away.
        autoScrollThread = null;
        handler.removeMessages(0);
        super.onDestroyView();
    }

    /**
     * Holder whose fields are filled by injection; the annotated views send their clicks to this
     * fragment's click method.
     */
    public class ViewBase {

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ljtx;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_anim;

        RefreshLvLayout swipeLayout;

        RecyclerView rv_list;

        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView tv_top;

        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_gddb;

        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_duibi;//对比

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_view;

        FrameLayout fl_layout_main;
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 and clearing the data before httpDate makes its increment request page 1
        // again, so a pull-to-refresh replaces the list rather than appending to it.
        adapter.pageno = 0;
        adapter.getData().clear();
        httpDate();
    }

    /**
     * activity must be set first because addHeaderView reads its display width. addHeaderView must
     * come before addAdapter because the adapter adopts the header held in inflate, and onRefresh
     * needs the adapter to exist.
     */
    @InjectInit
    private void initView() {
        activity = (BaseActivity) getActivity();
        viewBase.rv_list.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        linearLayoutManager = new LinearLayoutManager(activity);
        viewBase.rv_list.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setReverseLayout(false);

        addHeaderView();
        addAdapter();
        onRefresh();

        viewBase.swipeLayout.setOnRefreshListener(this);
        // 轮播图自动翻页
        autoScrollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (autoScrollThread == Thread.currentThread()) {
                        SystemClock.sleep(2400);
                        if (autoScrollThread == Thread.currentThread()) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        autoScrollThread.start();

        viewBase.rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: scrolling down 1500 px sets totalDy to -1500, so its absolute value
                // passes 1200 and the back-to-top button shows. Scrolling up 400 px brings it to
                // -1100 and hides the button again.
                totalDy = totalDy - dy;
                if (Math.abs(totalDy) < 1200) {
                    viewBase.iv_gddb.setVisibility(View.GONE);
                } else {
                    viewBase.iv_gddb.setVisibility(View.VISIBLE);
                }
            }
        });
        // The loading dialog is shown after the first request has been sent and is dismissed in
        // that request's endListener.
        dialog = new CustomProgressDialog(getActivity(), "", R.drawable.frame);
        dialog.show();
    }

    private void addAdapter() {
        // Starts with an empty list; httpDate later appends each page of houses to getData(). The
        // scale-in animation plays only the first time each row appears.
        adapter = new HouseAdapter(activity, R.layout.fragment_home_house_item, new ArrayList<>());
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Opens the detail screen for the tapped house, passing its id, small image,
                // activity url and name.
                StartActivityUtil.startHouseDetailsActivity(activity,
                        adapter.getItem(position).getId(),
                        adapter.getItem(position).getSmall_img(),
                        adapter.getItem(position).getActivity_url(),
                        adapter.getItem(position).getHouse_name());
            }
        });
        adapter.addHeaderView(inflate);
        viewBase.rv_list.setAdapter(adapter);

    }

    /**
     * ---------------------------------首页 头布局，滑动的viewpage----------------
     */
    private void addHeaderView() {
        // Inflated without a parent because the adapter later adds it as the list header.
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_head, null);
        tv_title_jr = (TextView) inflate.findViewById(R.id.tv_title_jr);
        pageDots = inflate.findViewById(R.id.ll_page);
        pageView = (ViewPager) inflate.findViewById(R.id.viewPager);
        double width = activity.displayWidth;
        // Sets the carousel height to 470/1080 of the screen width. A 720 px wide screen gives
        // (720 / 1080) * 470 = 313.3, truncated to 313 px.
        DisplayUtil.setViewHeight(pageView, (int) ((width / 1080) * 470));
        // The carousel is filled asynchronously; until the advert request succeeds, the pager has
        // no adapter.
        titleViewPage();
        horizontalItemView(inflate);

    }

    /**
     * ----------------首页功能入口图片--------------------
     */
    public void horizontalItemView(View inflate) {
        // Wires eight shortcut images in the header. Each opens either a native screen or the web
        // view screen with a fixed url, and each is sized to a quarter of the display width, such
        // as 270 px on a 1080 px screen.
        ImageView iv_xf = (ImageView) inflate.findViewById(R.id.iv_xf);
        iv_xf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, HouseSelectList.class));
            }
        });
        DisplayUtil.setViewWH(iv_xf, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_rsf = (ImageView) inflate.findViewById(R.id.iv_rsf);
        iv_rsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://w.homeapp.example/esf/liebiao.html?type=android");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_rsf, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_dk = (ImageView) inflate.findViewById(R.id.iv_dk);
        iv_dk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://m.homeapp.example/frs_loan/dk1");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_dk, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_zhx = (ImageView) inflate.findViewById(R.id.iv_zhx);
        iv_zhx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://m.homeapp.example/frs_decoration/zx1");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_zhx, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_zx = (ImageView) inflate.findViewById(R.id.iv_zx);
        iv_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MessageZxActivity.class));
            }
        });
        DisplayUtil.setViewWH(iv_zx, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_clf = (ImageView) inflate.findViewById(R.id.iv_clf);
        iv_clf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("title", "示例房产");
                intent.putExtra("url", "http://m.homeapp.example/vr/index.html");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_clf, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_dfmt = (ImageView) inflate.findViewById(R.id.iv_dfmt);
        iv_dfmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StockHouseListActivity.class);
                intent.putExtra("type", "house3D");
                // Launched through App.MyStartActivity with type house3D, unlike the entries above
                // that call startActivity directly.
                App.MyStartActivity(getActivity(), intent);
            }
        });
        DisplayUtil.setViewWH(iv_dfmt, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_fdjsq = (ImageView) inflate.findViewById(R.id.iv_fdjsq);
        iv_fdjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("title", "计算器");
                intent.putExtra("url", "http://w.homeapp.example/index.php/User/calculator1");
                App.MyStartActivity(activity, intent);
                // Records a click_cal analytics event after launching the calculator page.
                MobclickAgent.onEvent(activity, "click_cal");
            }
        });
        DisplayUtil.setViewWH(iv_fdjsq, (int) (activity.displayWidth / 4.0), activity.density);

    }


    public void titleViewPage() {
        // Requests the advert list for the current App.city, whose value ends the url. On success
        // each advert becomes one carousel page; errorListener does nothing, so a failure leaves
        // the carousel empty.
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {

                AdvertBeanBase advertBean = new Gson().fromJson(data, AdvertBeanBase.class);
                ArrayList<AdvertBean> resultImg = advertBean.data;
                // If the response has no data array, nothing is built: viewPagerAdapter stays null
                // and the handler's page flip is skipped.
                if (resultImg != null) {
                    ArrayList<ImageView> images = new ArrayList<>();
                    LayoutInflater from = LayoutInflater.from(getActivity());
                    for (int i = 0; i < resultImg.size(); i++) {
                        final AdvertBean advertBean1 = resultImg.get(i);

                        ImageView image = (ImageView) from.inflate(R.layout.viewpage_imageview_item, null);

                        Glide.with(getActivity()).load(advertBean1.getAdvtimg()).crossFade().into(image);

                        // The advert's url, image and category are copied into the listener when
                        // it is created. Category "1" opens house details with advturl, "2" and
                        // "3" open advturl in the web view, and any other category makes the tap
                        // do nothing.
                        image.setOnClickListener(new View.OnClickListener() {
                            String advturl = advertBean1.getAdvturl();
                            String img = advertBean1.getAdvtimg();
                            String advtCategory = advertBean1.getAdvtCategory();

                            @Override
                            public void onClick(View view) {
                                if ("1".equals(advtCategory)) {
                                    StartActivityUtil.startHouseDetailsActivity(activity, advturl);
                                } else if ("2".equals(advtCategory)) {
                                    Intent intent = new Intent(activity, WebViewServiceActivity.class);
                                    intent.putExtra("title", "示例房产");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                } else if ("3".equals(advtCategory)) {
                                    Intent intent = new Intent(activity, WebViewServiceActivity.class);
                                    intent.putExtra("title", "示例房产");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                }
                            }
                        });
                        images.add(image);
                    }
                    viewPagerAdapter = new ViewPagerAdapter(images);
                    pageView.setAdapter(viewPagerAdapter);
                    // The dots listener gets an ImageView array sized to the page count, one slot
                    // per page.
                    pageView.setOnPageChangeListener(new MyPageListener(activity, pageDots, new ImageView[images.size()], null));

                    // Slows page changes to a 1000 ms animation, so each automatic flip scrolls
                    // visibly.
                    ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
                    scroller.setScrollDuration(1000);
                    scroller.initViewPagerScroll(pageView);
                }
            }

            @Override
            public void errorListener(VolleyError volleyError) {
            }

            @Override
            public void endListener() {
            }
        }, "http://resource.homeapp.example/json/advt_mobile_latout_37_" + App.city + ".json");
    }

    /**
     * Gson target for the advert response, read only for its data array.
     */
    class AdvertBeanBase {
        ArrayList<AdvertBean> data;
    }

    /**
     * --------------------------分页加载猜你喜欢的房源-----------------
     */
    private void httpDate() {
        // The counter is raised before the request is built, so a refresh (pageno reset to 0) asks
        // for page 1 and each load-more asks for the next page.
        adapter.pageno++;
        MobclickAgent.onEvent(activity, "slide_homepage");
        Map<String, String> map = new HashMap<>();
        map.put("do", "guessYouLike");
        // Location is sent only when both coordinates are present, non-empty and not "0";
        // otherwise latLng is sent as an empty string.
        if (App.lat != null && !"".equals(App.lat) && !"0".equals(App.lat) && App.lng != null && !"".equals(App.lng) && !"0".equals(App.lng)) {
            map.put("latLng", App.lat + "," + App.lng);
        } else {
            map.put("latLng", "");
        }
        Gson gson = new Gson();
        LinkedList<String> ids = new LinkedList<>();
        // The cached idList is a JSON array. Its ids are sent in reverse order, each followed by a
        // comma: cached ["a","b","c"] becomes "c,b,a,". With no cached entry, Gson returns null
        // and no ids parameter is added.
        String idList = App.getInstance().getCache().getAsString("idList");
        ids = gson.fromJson(idList, LinkedList.class);

        if (ids != null && ids.size() >= 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = ids.size() - 1; i >= 0; i--) {
                String id = ids.get(i);
                builder.append(id + ",");
            }
            map.put("ids", builder.toString());
        }

        map.put("pageno", "" + adapter.pageno);
        map.put("pagenum", "" + adapter.pagenum);
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                // The append is posted to the list's view queue. isNextLoad(false) runs even when
                // the page came back empty.
                final BaseHouse base = new Gson().fromJson(data, BaseHouse.class);
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if (base.list != null && base.list.size() > 0) {
                            adapter.getData().addAll(base.list);
                        }
                        adapter.isNextLoad(false);
                    }
                });
            }

            @Override
            public void errorListener(VolleyError volleyError) {
            }

            @Override
            public void endListener() {
                // Stops the pull-to-refresh spinner and dismisses the first-load dialog; the
                // dialog is null-checked because it is assigned only after the first request is
                // sent.
                viewBase.swipeLayout.setRefreshing(false);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, map, "http://mobile2.api.homeapp.example/houseSearch.app?", "2.0.0");
    }

    /**
     * Gson target for one page of suggested houses; list holds that page's houses.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
    }

    public void click(View view) {
        // Taps that follow the previous one too quickly are dropped before any navigation.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_view://选择楼盘风格
                startActivity(new Intent(activity, SelectHomeTypeActivity.class));
                activity.overridePendingTransition(R.anim.translate_to_in, R.anim.translate_to_out);
                MobclickAgent.onEvent(activity, "click_style");
                break;
            case R.id.iv_gddb:
                // totalDy is negative after scrolling down, so this scrolls up by the distance
                // travelled. The scroll callbacks then bring totalDy back toward 0 and hide the
                // button once it is under 1200.
                viewBase.rv_list.smoothScrollBy(0, totalDy);
                break;
            case R.id.iv_duibi://对比
                startActivity(new Intent(activity, HouseContrastListActivity.class));
                // Also scrolls the list back up while opening the comparison screen.
                viewBase.rv_list.smoothScrollBy(0, totalDy);
                break;

        }
    }
}
