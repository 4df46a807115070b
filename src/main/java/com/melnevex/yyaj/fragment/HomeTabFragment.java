/*
 * Builds a home screen whose scrolling list starts with a shared header: a title ad banner, a
 * featured-house banner, a row of shortcut icons, a "today" caption and a row of label radio
 * buttons. A refresh fetches the index data (labels, featured houses, today's caption, city
 * count), rebuilds one list adapter per label, then loads page one of the first label and requests
 * the ad banner. Each label is served either by a house search keyed by its id or, when the id is
 * empty, by an activity list, with paging kept per adapter. A background thread posts alternating
 * messages to a main-thread Handler so the two banners auto-advance. The list's scroll offset is
 * tracked to show a back-to-top button and to scroll back on demand.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.melnevex.yyaj.activity.HomeSelectActivity;
import com.melnevex.yyaj.activity.MessageZxActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.HouseContrastListActivity;
import com.melnevex.yyaj.activity.house.HouseTenxunActivity;
import com.melnevex.yyaj.adapter.ActivitirdAdapter;
import com.melnevex.yyaj.adapter.HouseAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.ActivitirdBean;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.HdslsBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.LableBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DisplayUtil;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomProgressDialog;
import com.melnevex.yyaj.view.RecycleViewDivider;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the load-more listener for every per-label adapter and as the pull-to-refresh listener,
 * so both paging and refresh come back through this fragment.
 */
public class HomeTabFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * One adapter per label, in the same order as lables, so a label position indexes both lists;
     * rebuilt on each successful index refresh.
     */
    ArrayList<BaseQuickAdapter> adapters = new ArrayList();
    /**
     * Header view created once and added to the initial adapter and to every per-label adapter.
     */
    private View inflate;
    /**
     * Title ad banner, auto-advanced by Handler message 0.
     */
    private ViewPager pageView;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Featured-house banner, auto-advanced by Handler message 1.
     */
    private ViewPager house_viewPager;
    private ViewPagerAdapter housePagerAdapter;
    /**
     * 小圆点
     */
    private View pageDots;
    /**
     * Host activity, which supplies displayWidth and density for sizing header views.
     */
    private BaseActivity activity;
    private RadioGroup radioGroup;
    /**
     * Position of the selected label; httpDate and httpDateActivitird read adapters.get(index), so
     * it must point at the adapter being loaded when they are called.
     */
    private int index = 0;
    /**
     * Volatile so the loop thread sees the null written in onDestroyView and leaves its loop.
     */
    private volatile Thread loopThread;

    @InjectAll
    ViewBase viewBase;//对应viewbase

    /**
     * Fired by the attached adapter near the list end; picks the endpoint from the selected
     * label's id exactly as getIdDate does.
     */
    @Override
    public void onLoadMoreRequested() {
        String id = lables.get(index).getId();
        if (id == null || "".equals(id)) {
            httpDateActivitird();
        } else {
            httpDate(id);
        }
    }

    /**
     * Page start and end events are sent under the same name, so onResume and onPause must stay
     * paired.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * Ends the banner loop and drops queued banner messages once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop tests this field only at the top of each cycle, so a cycle already under way
        // can still post its remaining messages.
        loopThread = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resets the selection to the first label before reloading, because horizontalLabel loads page
     * one through adapters.get(0) using index.
     */
    @Override
    public void onRefresh() {
        index = 0;
        httpLableHouse();
    }

    private TabLayout layout;//切换标签

    private TextView tv_title_jr;//今日活动标题

    private LinearLayoutManager linearLayoutManager;
    private CustomProgressDialog dialog;
    /**
     * Labels from the last index response; replaced, not merged, on each refresh.
     */
    private ArrayList<LableBean> lables = new ArrayList<>();

    /**
     * Gson target for the getIndex response: data holds the labels, hdsls the featured houses,
     * dailySpecial the caption text and cityCount decides the city fallback.
     */
    class BaseIndexLableBean extends BaseHttpBean {
        public ArrayList<LableBean> data;
        public int cityCount;
        public String dailySpecial;

        public ArrayList<HdslsBean> hdsls;
    }

    /**
     * Gson target for one page of houseSearch results.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
    }

    /**
     * Gson target for one page of the activity list.
     */
    class BaseActivitird extends BaseHttpBean {
        public ArrayList<ActivitirdBean> data;
    }

    @InjectInit
    private void initView() {
        // Set first, because addHeaderView and horizontalItemView read activity.displayWidth.
        activity = (BaseActivity) getActivity();
        viewBase.rv_list.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        linearLayoutManager = new LinearLayoutManager(activity);
        viewBase.rv_list.setLayoutManager(linearLayoutManager);
        // The header must exist before any adapter is built, since every adapter adds it.
        addHeaderView();
        // Shows the header while the labels load; horizontalLabel later swaps in the per-label
        // adapters. This one has no load-more listener, so it never pages.
        final HouseAdapter mHouseAdapter = new HouseAdapter(activity, R.layout.fragment_home_house_item, new ArrayList<House>());
        mHouseAdapter.addHeaderView(inflate);
        viewBase.rv_list.setAdapter(mHouseAdapter);
        // Starts the first load at once; the progress dialog created below is dismissed from
        // httpLableHouse's endListener.
        onRefresh();
        viewBase.swipeLayout.setOnRefreshListener(this);
        // Alternates the two banners: message 1 advances the house banner, then 2400 ms later
        // message 0 advances the title banner, so each banner moves every 4800 ms.
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stays in the loop only while the field still references this thread;
                    // clearing or replacing loopThread ends it after the current cycle.
                    while (loopThread == Thread.currentThread()) {
                        SystemClock.sleep(2400);

                        handler.sendEmptyMessage(1);
                        SystemClock.sleep(2400);

                        handler.sendEmptyMessage(0);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loopThread.start();
        // Tracks how far the list has moved from its starting position to drive the back-to-top
        // button.
        viewBase.rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // dy is positive when scrolling down, so totalDy grows negative: scrolling down
                // 1500 px in total gives -1500, and scrolling back up brings it toward 0.
                totalDy = totalDy - dy;
                // Example: at -800 the button stays hidden (800 < 1200); at -1500 it shows.
                if (Math.abs(totalDy) < (1200)) {
                    viewBase.iv_gddb.setVisibility(View.GONE);
                } else {
                    viewBase.iv_gddb.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shown until httpLableHouse's endListener runs; that listener checks dialog for null
        // before dismissing.
        dialog = new CustomProgressDialog(getActivity(), "", R.drawable.frame);
        dialog.show();
    }

    /**
     * Builds the house-list adapter for a label that has an id; its paging state (pageno, pagenum)
     * lives on the adapter, so each label pages on its own.
     */
    private void addAdapter() {
        final HouseAdapter mHouseAdapter = new HouseAdapter(activity, R.layout.fragment_home_house_item, new ArrayList<House>());
        mHouseAdapter.setOnLoadMoreListener(this);
        mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mHouseAdapter.isFirstOnly(true);
        mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Looks up the item at the clicked position and opens its detail screen with id,
                // image, activity link and name.
                StartActivityUtil.startHouseDetailsActivity(activity, mHouseAdapter.getItem(i).getId(), mHouseAdapter.getItem(i).getSmall_img(), mHouseAdapter.getItem(i).getActivity_url(), mHouseAdapter.getItem(i).getHouse_name());

            }
        });
        // Every per-label adapter carries the same header, so switching labels keeps the banners
        // and shortcut icons at the top.
        mHouseAdapter.addHeaderView(inflate);
        adapters.add(mHouseAdapter);
    }

    /**
     * Builds the adapter for a label with an empty or null id, listing activities instead of
     * houses.
     */
    private void addActivitdAdapter() {
        final ActivitirdAdapter activityAdapter = new ActivitirdAdapter(activity, new ArrayList<ActivitirdBean>());
        activityAdapter.setOnLoadMoreListener(this);
        activityAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        activityAdapter.isFirstOnly(true);
        // Opens the clicked activity's url in the web view under a fixed title.
        activityAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), WebViewServiceActivity.class);
                intent.putExtra("url", activityAdapter.getItem(i).getUrl());
                intent.putExtra("title", "活动详情");
                startActivity(intent);
            }
        });
        // Same shared header as the house adapters.
        activityAdapter.addHeaderView(inflate);
        adapters.add(activityAdapter);
    }

    /**
     * 移动距离
     */
    private int totalDy = 0;

    /**
     * Inflates the header with no parent and caches its child views for the banner and label code.
     */
    private void addHeaderView() {
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_tab_head, null);
        tv_title_jr = (TextView) inflate.findViewById(R.id.tv_title_jr);

        radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup);

        pageDots = inflate.findViewById(R.id.ll_page);

        house_viewPager = (ViewPager) inflate.findViewById(R.id.house_viewPager);
        //标题
        pageView = (ViewPager) inflate.findViewById(R.id.viewPager);

        // Held as a double so the division below is not integer division: with an int, 720 / 1080
        // would be 0.
        double width = activity.displayWidth;
        // Scales heights from a 1080-wide design: for a 720 px screen the title banner is
        // (int)(720 / 1080 * 470) = 313 px and the house banner (int)(720 / 1080 * 526) = 350 px.
        DisplayUtil.setViewHeight(pageView, (int) (width / 1080 * 470));
        DisplayUtil.setViewHeight(house_viewPager, (int) (width / 1080 * 526));
        horizontalItemView(inflate);
    }

    /**
     * 标题广告轮播
     */
    public void titleViewPage() {
        // Fetches the per-city ad list by putting App.city into the request path, and builds one
        // clickable image per ad.
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String result) {
                // If the response has no data array, nothing is built and the banner keeps its
                // previous adapter.
                AdvertBeanBase base = new Gson().fromJson(result, AdvertBeanBase.class);
                ArrayList<AdvertBean> adverts = base.data;
                if (adverts != null) {
                    ArrayList<ImageView> images = new ArrayList<>();
                    LayoutInflater from = LayoutInflater.from(getActivity());

                    for (int i = 0; i < adverts.size(); i++) {
                        final AdvertBean advertBean = adverts.get(i);
                        ImageView image = (ImageView) from.inflate(R.layout.viewpage_imageview_item, null);
                        Glide.with(getActivity()).load(advertBean.getAdvtimg()).crossFade().into(image); //加载图片
                        image.setOnClickListener(new View.OnClickListener() {
                            String advturl = advertBean.getAdvturl();
                            String img = advertBean.getAdvtimg();
                            String advtCategory = advertBean.getAdvtCategory();

                            @Override
                            public void onClick(View view) {
                                // Category "1" treats advturl as the argument for the house detail
                                // screen; "2" and "3" both open advturl in the web view; any other
                                // category ignores the click.
                                if ("1".equals(advtCategory)) {
                                    StartActivityUtil.startHouseDetailsActivity(activity, advturl);
                                } else if ("2".equals(advtCategory)) {
                                    Intent intent = new Intent(activity, WebViewServiceActivity.class);
                                    intent.putExtra("title", "好房助手");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                } else if ("3".equals(advtCategory)) {
                                    Intent intent = new Intent(activity, WebViewServiceActivity.class);
                                    intent.putExtra("title", "好房助手");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                }


                            }
                        });
                        images.add(image);
                    }
                    // Storing the adapter here is what lets Handler message 0 start advancing this
                    // banner, since the Handler skips it while the adapter is null.
                    pageView.setAdapter(viewPagerAdapter = new ViewPagerAdapter(images));
                    // Passes the dots container and an array sized to the ad count, so the
                    // indicator matches the number of pages.
                    pageView.setOnPageChangeListener(new MyPageListener(activity, pageDots, new ImageView[images.size()], null));
                    // Stretches each page change to 1000 ms so automatic advances animate slowly.
                    ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
                    scroller.setScrollDuration(1000);
                    scroller.initViewPagerScroll(pageView);
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, "http://resource.housing-app.example/json/advt_mobile_latout_37_" + App.city + ".json");
    }

    /**
     * 获取首页标签、楼盘轮播和今日活动
     */
    public void httpLableHouse() {

        // Requests the index data for the current city; on success it rebuilds the labels,
        // adapters and featured-house banner.
        Map<String, String> map = new HashMap<>();
        map.put("do", "getIndex");
        map.put("city_id", App.city);
        // The extra "2.0.0" argument is passed here and in httpDate but not in httpDateActivitird.
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String result) {
                // Empties the old list before the field is pointed at the new one.
                lables.clear();
                BaseIndexLableBean bean = new Gson().fromJson(result, BaseIndexLableBean.class);
                // Can become null if the response has no data; horizontalLabel then leaves the
                // previous radios and adapters untouched.
                lables = bean.data;
                horizontalLabel();
                ArrayList<HdslsBean> hdsls = bean.hdsls;
                // Rebuilds the house banner only when the response has at least one featured
                // house.
                houseViewPage(hdsls);
                MyUtils.setTextView(tv_title_jr, bean.dailySpecial);
                // With one city or fewer, switches the app back to the fixed default city:
                // App.city becomes "1001" and city_flag false. Later requests use this value.
                if (bean.cityCount > 1) {
                    App.city_flag = true;
                } else {
                    App.city_flag = false;
                    App.city_name = "上海市";
                    App.city = "1001";
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {
                // Stops the pull-to-refresh spinner and closes the first-load dialog.
                viewBase.swipeLayout.setRefreshing(false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Requested from endListener, so the ad banner loads only after the index request
                // has finished, and with any city reset made above.
                titleViewPage();
            }
        }, map, "http://mobile2.api.housing-app.example/common.app?", "2.0.0");
    }

    /**
     * Gson target for the ad JSON, which holds only a data array.
     */
    class AdvertBeanBase {
        ArrayList<AdvertBean> data;
    }

    /**
     * 楼盘轮播
     */
    public void houseViewPage(ArrayList<HdslsBean> hdsls) {
        // An empty or null list leaves the house banner unchanged, including its previous adapter.
        if (hdsls != null && hdsls.size() > 0) {
            ArrayList<ImageView> images = new ArrayList<>();
            LayoutInflater from = LayoutInflater.from(getActivity());

            for (int i = 0; i < hdsls.size(); i++) {
                final HdslsBean house = hdsls.get(i);
                ImageView image = (ImageView) from.inflate(R.layout.viewpage_imageview_item, null);
                Glide.with(this).load(house.getImg_url()).crossFade().into(image); //加载图片
                image.setOnClickListener(new View.OnClickListener() {
                    String houseId = house.getHouse_id();
                    String img = house.getImg_url();

                    @Override
                    public void onClick(View view) {
                        StartActivityUtil.startHouseDetailsActivity(activity, houseId);

                    }
                });
                images.add(image);
            }
            // Once set, Handler message 1 starts cycling this banner.
            house_viewPager.setAdapter(housePagerAdapter = new ViewPagerAdapter(images));
            // Passes no dots container, so this banner has no page indicator.
            house_viewPager.setOnPageChangeListener(new MyPageListener(activity, null, new ImageView[images.size()], null));
            ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
            scroller.setScrollDuration(1000);
            scroller.initViewPagerScroll(house_viewPager);
        }
    }

    /**
     * Wires the shortcut icons in the header: each opens a native screen or a web page, and each
     * is sized to a quarter of the screen width.
     */
    public void horizontalItemView(View inflate) {
        ImageView iv_xf = (ImageView) inflate.findViewById(R.id.iv_xf);
        iv_xf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, HouseTenxunActivity.class));
            }
        });//腾讯选房
        // Example: a 1080 px wide screen gives each icon (int)(1080 / 4.0) = 270 px; density is
        // passed along for the helper's own use.
        DisplayUtil.setViewWH(iv_xf, (int) (activity.displayWidth / 4.0), activity.density);
        ImageView iv_rsf = (ImageView) inflate.findViewById(R.id.iv_rsf);
        iv_rsf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://www.baidu.com");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_rsf, (int) (activity.displayWidth / 4.0), activity.density);
        ImageView iv_dk = (ImageView) inflate.findViewById(R.id.iv_dk);
        iv_dk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://m.housing-app.example/frs_loan/dk1");
                startActivity(intent);
            }
        });
        DisplayUtil.setViewWH(iv_dk, (int) (activity.displayWidth / 4.0), activity.density);


        ImageView iv_zhx = (ImageView) inflate.findViewById(R.id.iv_zhx);
        iv_zhx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//装修
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("url", "http://m.housing-app.example/frs_decoration/zx1");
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
                intent.putExtra("title", "好房助手");
                intent.putExtra("url", "http://m.housing-app.example/vr/index.html");
                startActivity(intent);

            }
        });
        DisplayUtil.setViewWH(iv_clf, (int) (activity.displayWidth / 4.0), activity.density);

        ImageView iv_dfmt = (ImageView) inflate.findViewById(R.id.iv_dfmt);
        iv_dfmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes type "1" to the selection screen and plays the same slide-in animation
                // used by the style picker.
                Intent intent = new Intent(activity, HomeSelectActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.translate_to_in, R.anim.translate_to_out);
            }
        });
        DisplayUtil.setViewWH(iv_dfmt, (int) (activity.displayWidth / 4.0), activity.density);


        ImageView iv_fdjsq = (ImageView) inflate.findViewById(R.id.iv_fdjsq);
        iv_fdjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewServiceActivity.class);
                intent.putExtra("title", "计算器");
                intent.putExtra("url", "http://w.housing-app.example/user/calculator_house1");
                // Starts through App.MyStartActivity instead of startActivity, then logs a
                // calculator click event.
                App.MyStartActivity(activity, intent);
                MobclickAgent.onEvent(activity, "click_cal");
            }
        });
        DisplayUtil.setViewWH(iv_fdjsq, (int) (activity.displayWidth / 4.0), activity.density);

    }


    /**
     * Rebuilds the label radios and their adapters from lables, then selects and loads the first
     * label; runs only when at least one label exists.
     */
    public void horizontalLabel() {
        if (lables != null && lables.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Cleared together with the radios so that adapter positions stay aligned with radio
            // and label positions.
            adapters.clear();
            radioGroup.removeAllViews();
            for (int i = 0; i < lables.size(); i++) {
                RadioButton radio = (RadioButton) inflater.inflate(R.layout.home_radio_button, null);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins here are raw pixels, not dp.
                layoutParams.setMargins(22, 0, 22, 0);
                // Pads each label name with two spaces on each side to widen the button.
                radio.setText("  " + lables.get(i).getLable_name() + "  ");
                // Copied into a final local because the click listener needs the loop position.
                final int j = i;
                radio.setOnClickListener(new View.OnClickListener() {
                    int pos = j;

                    @Override
                    public void onClick(View view) {
                        // Updating index first matters: getIdDate pages adapters.get(index), so it
                        // must already point at the chosen label.
                        index = pos;
                        viewBase.rv_list.setAdapter(adapters.get(index));
                        String id = lables.get(pos).getId();
                        // pageno 0 means nothing has loaded yet, so only the first visit fetches.
                        // A failed first load rolls pageno back to 0, so selecting the label again
                        // retries.
                        if (adapters.get(index).pageno == 0) {
                            getIdDate(id);
                        }

                    }
                });
                radioGroup.addView(radio, layoutParams);

                // Adds this label's adapter at the same position as its radio, choosing the
                // activity adapter for an empty or null id.
                String id = lables.get(j).getId();
                if (id == null || "".equals(id)) {
                    addActivitdAdapter();
                } else {
                    addAdapter();
                }
            }

            // Checks the first radio and loads its first page. This relies on index being 0, which
            // onRefresh sets before the index request.
            if (radioGroup.getChildCount() > 0) {
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                String id = lables.get(0).getId();
                viewBase.rv_list.setAdapter(adapters.get(0));
                getIdDate(id);
            }


        }

    }

    /**
     * Sends empty or null ids to the activity list and all others to the house search; used on the
     * first visit to a label.
     */
    private void getIdDate(String id) {
        if (id == null || "".equals(id)) {
            httpDateActivitird();
        } else {
            httpDate(id);
        }
    }

    /**
     * Loads the next page of houses for a label into the selected adapter; pageno is raised before
     * sending, so the first call asks for page 1.
     */
    private void httpDate(String lable_id) {
        adapters.get(index).pageno++;
        MobclickAgent.onEvent(activity, "slide_homepage");
        Map<String, String> map = new HashMap<>();
        map.put("do", "findHouseByLable");
        map.put("city_id", App.city);
        map.put("lable_id", lable_id);
        // Sends the adapter's own page number and page size, so each label keeps its own paging
        // position.
        map.put("pageno", adapters.get(index).pageno + "");
        map.put("pagenum", adapters.get(index).pagenum + "");
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            // Captured when the listener is built, so a response that arrives after the user
            // switches labels still goes to the adapter that asked for it.
            final BaseQuickAdapter baseQuickAdapter = adapters.get(index);

            @Override
            public void successListener(String result) {
                BaseHouse base = new Gson().fromJson(result, BaseHouse.class);

                // Posted to the list's queue so the adapter data changes on the UI thread.
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if (base.list != null && base.list.size() > 0) {
                            baseQuickAdapter.getData().addAll(base.list);
                        }
                        // A full page means more may follow: with pagenum 10, 10 results keep
                        // loading on and 7 results stop it; a missing list also stops it.
                        if (base.list != null && base.list.size() >= baseQuickAdapter.pagenum) {
                            baseQuickAdapter.isNextLoad(true);
                        } else {
                            baseQuickAdapter.isNextLoad(false);
                        }
                    }
                });


            }

            @Override
            public void errorListener(VolleyError error) {
                // Rolls the page number back so the same page is requested next time, and stops
                // load-more for now.
                baseQuickAdapter.pageno--;
                baseQuickAdapter.isNextLoad(false);
            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.housing-app.example/houseSearch.app?", "2.0.0");
    }

    /**
     * Same paging flow as httpDate but for the activity list; this request carries no city or
     * label id.
     */
    private void httpDateActivitird() {
        adapters.get(index).pageno++;
        Map<String, String> map = new HashMap<>();
        map.put("do", "getActivities");
        map.put("pageno", adapters.get(index).pageno + "");
        map.put("pagenum", adapters.get(index).pagenum + "");
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            // Captured at request time for the same reason as in httpDate: the response fills the
            // adapter that made the request.
            final BaseQuickAdapter baseQuickAdapter = adapters.get(index);

            @Override
            public void successListener(String result) {

                BaseActivitird base = new Gson().fromJson(result, BaseActivitird.class);
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        if (base.data != null && base.data.size() > 0) {
                            baseQuickAdapter.getData().addAll(base.data);
                        }
                        // As with houses, load-more stays on only when a full page of pagenum
                        // items came back.
                        if (base.data != null && base.data.size() >= baseQuickAdapter.pagenum) {
                            baseQuickAdapter.isNextLoad(true);
                        } else {
                            baseQuickAdapter.isNextLoad(false);
                        }
                    }


                });


            }

            @Override
            public void errorListener(VolleyError error) {
                // Undoes the early pageno increment so a retry asks for the same page.
                baseQuickAdapter.pageno--;
                baseQuickAdapter.isNextLoad(false);
            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.housing-app.example/houseSearch.app?");

    }


    /**
     * Created on the thread that builds the fragment and handles the loop thread's messages there:
     * 0 moves the title banner, 1 moves the house banner, 2 scrolls the list by the tracked
     * offset.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Wraps to the first page after the last: with 3 pages the sequence is 0, 1, 2, 0.
                // An empty adapter has count 0, so the check is 0 >= -1 and the banner stays on
                // page 0.
                case 0:
                    if (pageView != null && viewPagerAdapter != null) {
                        if (pageView.getCurrentItem() >= viewPagerAdapter.getCount() - 1) {
                            pageView.setCurrentItem(0);

                        } else {
                            pageView.setCurrentItem(pageView.getCurrentItem() + 1);


                        }
                    }

                    break;

                // Same wrap-around rule for the house banner; skipped until houseViewPage has set
                // an adapter.
                case 1:
                    if (house_viewPager != null && housePagerAdapter != null) {
                        if (house_viewPager.getCurrentItem() >= housePagerAdapter.getCount() - 1) {
                            house_viewPager.setCurrentItem(0);

                        } else {
                            house_viewPager.setCurrentItem(house_viewPager.getCurrentItem() + 1);


                        }
                    }
                    break;
                // Scrolls by the negated offset and then zeroes the counter.
                case 2:
                    viewBase.rv_list.scrollBy(0, -totalDy);
                    totalDy = 0;
                    break;

            }
        }
    };

    /**
     * Click target named in ViewBase's bindings; views with no case below do nothing.
     */
    public void click(View view) {
        // Ignores a click that follows the previous one too closely, so a double tap does not open
        // two screens.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_duibi:
                startActivity(new Intent(activity, HouseContrastListActivity.class));
                // Scrolling by totalDy, which is negative after scrolling down, moves the list
                // back toward where it started while the comparison screen opens.
                viewBase.rv_list.smoothScrollBy(0, totalDy);
                break;


            case R.id.tv_view://找房风格
                startActivity(new Intent(activity, SelectHomeTypeActivity.class));
                activity.overridePendingTransition(R.anim.translate_to_in, R.anim.translate_to_out);
                MobclickAgent.onEvent(activity, "click_style");
                break;

            // Back-to-top: with totalDy at -1500 this scrolls up 1500 px, and the scroll listener
            // brings totalDy back toward 0.
            case R.id.iv_gddb:
                viewBase.rv_list.smoothScrollBy(0, totalDy);
                break;

        }
    }


    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_view;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_anim;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_duibi;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView tv_top;
        RecyclerView rv_list;//滚动的列表
        RefreshLvLayout swipeLayout;//滚动控件
        FrameLayout fl_layout_main;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_gddb;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ljtx;
    }

    /**
     * Inflates the fragment layout and fills viewBase before initView uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so fields such as adapters
        // and lables are not rebuilt when the activity is recreated.
        setRetainInstance(true);
        // Stored in the base class field for its own use.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_hemo, container, false);
        // Must run after inflation, since injection looks up the views inside rootView.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

}
