/*
 * Home screen for finding houses: a ListView of recommended houses with a header of shortcut
 * entries and an advert carousel above it. initView wires the pull-to-refresh and load-more
 * layout, adds the header, attaches the adapter to the shared list and then requests page 1. Each
 * successful page response is appended to that list. pageno and isLoad decide whether onLoad or
 * scrollButton fetch another page, and onRefresh resets both. A background thread posts a message
 * every 2500 ms so the handler advances the carousel until onDestroy sets destroyed.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.melnevex.yyaj.activity.GuidePageActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.YaoHouseActivity;
import com.melnevex.yyaj.activity.YuYinHouseActivity;
import com.melnevex.yyaj.adapter.HomeHouseAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.BadgeView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.house_select_main)
public class HouseSelectActivity extends BaseActivity implements HttpInterface.HttpListener,
        SwipeRefreshLayout.OnRefreshListener, HomeHouseAdapter.ScrollListener, RefreshLayout.OnLoadListener {

    @InjectAll
    ViewBase viewBase;

    /**
     * 图片轮播
     */
    private ViewPager pageView;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Runs on the main thread, because it is created there, and steps the carousel by one page per
     * message, wrapping to the first page. With 3 adverts, item 2 is >= 3 - 1, so it goes back to
     * 0. The null checks cover messages that arrive before the advert request has set up the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageView != null && viewPagerAdapter != null) {
                if (pageView.getCurrentItem() >= viewPagerAdapter.getCount() - 1) {
                    pageView.setCurrentItem(0);
                } else {
                    pageView.setCurrentItem(pageView.getCurrentItem() + 1);
                }
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        if (App.flag_christmas == 1) {
            setChristmas();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @InjectInit
    private void initView() {
        // The swipe layout acts both as the refresh listener target (onRefresh) and the load-more
        // listener target (onLoad), and needs the ListView passed in via setViewGroup to detect
        // when it reaches the bottom.
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        viewBase.swipeLayout.setViewGroup(viewBase.waterfallView);
        setTopTitle("找房");
        setDuibi(0);
        viewBase.waterfallView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                L.i("--------------------" + firstVisibleItem);
                // firstVisibleItem counts the header view as position 0, so the back-to-top button
                // appears once more than 20 rows, header included, have scrolled past.
                if (firstVisibleItem > 20) {
                    viewBase.iv_gddb.setVisibility(View.VISIBLE);
                } else {
                    viewBase.iv_gddb.setVisibility(View.GONE);
                }
            }
        });
        viewBase.waterfallView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {
                Intent intent = new Intent(HouseSelectActivity.this,
                        HouseDetailsActivity.class);
                // Because a header is added, getAdapter returns the header-wrapping adapter, whose
                // getItem takes the raw position including the header. Going through
                // waterfallView.getAdapter() rather than the field adapter keeps the index offset
                // correct.
                House house = (House) viewBase.waterfallView.getAdapter().getItem(position);
                intent.putExtra("houseId", house.getId());
                App.MyStartActivity(HouseSelectActivity.this, intent);

            }
        });
        // The header must be added before setHomeData calls setAdapter. Otherwise ListView on
        // older platforms rejects addHeaderView after an adapter is set.
        addHeaderView();
        setHomeData();
        httpDate();
        getDuibi().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseSelectActivity.this,
                        HouseContrastListActivity.class));
            }
        });

    }

    public void addHeaderView() {
        // Inflated without a parent so that the ListView can own it as a header. The final
        // reference is captured by the advert callback to find ll_page later.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.activity_house_haed, null);
        viewBase.waterfallView.addHeaderView(inflate);

        inflate.findViewById(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        inflate.findViewById(R.id.ll_dtxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseSelectActivity.this,
                        HouseTenxunActivity.class));
            }
        });

        // Both this entry and ll_sdxf and ll_jjxf open HouseTenxunActivity with flag true. The
        // last two also add a string "1" extra, h3d_count or h_720count, to narrow the list.
        inflate.findViewById(R.id.ll_lbxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseSelectActivity.this,
                        HouseTenxunActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });

        inflate.findViewById(R.id.ll_jzxf).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HouseSelectActivity.this, "click_type3");
                startActivity(new Intent(HouseSelectActivity.this,
                        GuidePageActivity.class));
            }
        });
        inflate.findViewById(R.id.ll_yyxf).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseSelectActivity.this, YuYinHouseActivity.class));
                MobclickAgent.onEvent(HouseSelectActivity.this, "click_type4");
            }
        });
        inflate.findViewById(R.id.ll_yyy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HouseSelectActivity.this, YaoHouseActivity.class));
                MobclickAgent.onEvent(HouseSelectActivity.this, "click_type6");
            }
        });
        inflate.findViewById(R.id.ll_dtqf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HouseSelectActivity.this, "click_type2");
                startActivity(new Intent(HouseSelectActivity.this, QuanQuanActivity.class));
            }
        });
        inflate.findViewById(R.id.ll_sdxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseSelectActivity.this,
                        HouseTenxunActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("h3d_count", "1");
                startActivity(intent);
            }
        });
        inflate.findViewById(R.id.ll_jjxf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseSelectActivity.this,
                        HouseTenxunActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("h_720count", "1");
                startActivity(intent);
            }
        });


        pageView = (ViewPager) inflate.findViewById(R.id.pageView);
        HttpInterface httpInterface = new HttpInterface();
        // The carousel is filled asynchronously. Until this response arrives, pageView has no
        // adapter and viewPagerAdapter stays null, which the handler checks for.
        httpInterface.httpRequest(HouseSelectActivity.this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String json) {
                Gson gson = new Gson();
                AdvertBeanBase advertBeanBase = gson.fromJson(json, AdvertBeanBase.class);
                ArrayList<AdvertBean> data = advertBeanBase.data;
                // A null data array leaves the carousel empty. An empty array still builds an
                // adapter with zero pages.
                if (null != data) {
                    ArrayList<ImageView> list = new ArrayList<>();
                    LayoutInflater inflater = LayoutInflater.from(HouseSelectActivity.this);
                    for (int i = 0; i < data.size(); i++) {
                        final AdvertBean advertBean = data.get(i);
                        ImageView imageView = (ImageView) inflater.inflate(R.layout.viewpage_imageview_item, null);
                        ImageLoader.getInstance().displayImage(advertBean.getAdvtimg(), imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            // advturl and advtCategory are read once when the listener is created,
                            // so each page keeps its own advert's values.
                            String advturl = advertBean.getAdvturl();
                            String advtCategory = advertBean.getAdvtCategory();

                            @Override
                            public void onClick(View v) {
                                // Category "1" treats advturl as a house id and opens the detail
                                // screen. Categories "2" and "3" both open it as a web page titled
                                // 好房助手. Any other category makes the click do nothing.
                                if ("1".equals(advtCategory)) {
                                    Intent intent = new Intent(HouseSelectActivity.this,
                                            HouseDetailsActivity.class);
                                    intent.putExtra("houseId", advturl);
                                    App.MyStartActivity(HouseSelectActivity.this, intent);
                                } else if ("2".equals(advtCategory)) {
                                    Intent intent = new Intent(HouseSelectActivity.this,
                                            WebViewServiceActivity.class);
                                    intent.putExtra("title", "好房助手");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                } else if ("3".equals(advtCategory)) {
                                    Intent intent = new Intent(HouseSelectActivity.this,
                                            WebViewServiceActivity.class);
                                    intent.putExtra("title", "好房助手");
                                    intent.putExtra("url", advturl);
                                    startActivity(intent);
                                }
                            }
                        });
                        list.add(imageView);
                    }
                    // The assignment inside the call also stores the adapter in the field, which
                    // is what lets the handler start paging.
                    pageView.setAdapter(viewPagerAdapter = new ViewPagerAdapter(list));
                    // The indicator listener gets the ll_page container from the header and an
                    // empty ImageView array sized to the number of adverts.
                    pageView.setOnPageChangeListener(new MyPageListener(HouseSelectActivity.this, inflate.findViewById(R.id.ll_page), new ImageView[list.size()], null));
                    // 放慢轮播切换速度
                    ViewPagerScroller mScroller = new ViewPagerScroller(HouseSelectActivity.this);
                    mScroller.setScrollDuration(1000);
                    mScroller.initViewPagerScroll(pageView);
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, "http://resource.example/json/advt_mobile_latout_40");


        // Auto-scroll ticker that sleeps 2500 ms and then posts message 0, repeating. It only
        // checks destroyed between sleeps, so it can post one last message after onDestroy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!destroyed) {
                    SystemClock.sleep(2500);
                    handler.sendEmptyMessage(0);
                }
            }

        }).start();
    }

    /**
     * volatile so that the ticker thread sees the write made on the main thread in onDestroy and
     * leaves its loop.
     */
    private volatile boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        // Drops any tick still queued, so the handler does not touch the pager after the activity
        // is gone. Messages the thread posts later are not covered by this call.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private HomeHouseAdapter adapter;
    /**
     * Shared by the adapter, successListener (which appends) and onRefresh (which clears). The
     * adapter is built over this instance, so only notifyDataSetChanged is needed after changes.
     */
    ArrayList<House> list = new ArrayList<>();

    public void setChristmas() {
        viewBase.tv_view.setBackgroundResource(R.mipmap.mifaxuanfang_christmas);
    }

    private void setHomeData() {
        // getDuibi() is the same view that initView gives a click listener to open the contrast
        // list. It is passed to the adapter as well.
        adapter = new HomeHouseAdapter(this, this, list, R.layout.fragment_home_house_item, getDuibi());
        viewBase.waterfallView.setAdapter(adapter);
    }

    /**
     * 刷新列表，并更新badgeview
     */
    public void notifyDataSetChanged() {
        // Safe to call before setHomeData has run: nothing happens while adapter is null.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            BadgeView badgeView = adapter.getBadgeView();
            if (null != badgeView) {
                AnimUtil.notifyDataSetChanged(badgeView);
            }
        }
    }

    /**
     * pageno is 1-based and pagenum is the page size. A response shorter than pagenum marks the
     * last page.
     */
    private int pageno = 1;
    private int pagenum = 20;

    /**
     * 请求网络
     */
    private void httpDate() {
        MobclickAgent.onEvent(HouseSelectActivity.this, "slide_homepage");
        Map<String, String> map = new HashMap<>();
        map.put("do", "getRecommendHouses");
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        // Every request carries a device id as ukey. user_id is added only while logged in.
        map.put("ukey", DeviceHelper.ObtainDeviceID(this));
        if (App.loginStatus) {
            map.put("user_id", App.getUserInfo().getUid());
        }
        HttpInterface httpInterface = new HttpInterface();
        httpInterface.httpRequest(HouseSelectActivity.this, HouseSelectActivity.this, map,
                "http://mobile2.api.example/houseSearch.app?");

    }

    /**
     * 是否显示ll_tlt
     *
     * @param allSelect true 显示，false不显示
     */
    public void setTitle(boolean allSelect) {
        if (allSelect) {
            viewBase.ll_tlt.setVisibility(View.VISIBLE);
        } else {
            viewBase.ll_tlt.setVisibility(View.GONE);
        }
    }


    public void click(View view) {
        // Debounce for all injected clicks: a second tap inside the fast-click window is ignored.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_ljtx:
                return;
            case R.id.iv_gddb:
                // Smooth scroll for the floating button. tv_top below jumps instantly with
                // setSelectionFromTop instead.
                viewBase.waterfallView.smoothScrollToPosition(0);
                return;
            case R.id.tv_view:

                startActivity(new Intent(this, SelectHomeTypeActivity.class));
                overridePendingTransition(R.anim.translate_to_in,
                        R.anim.translate_to_out);
                MobclickAgent.onEvent(HouseSelectActivity.this, "click_style");
                return;
            case R.id.tv_top:
                adapter.notifyDataSetChanged();
                viewBase.waterfallView.setSelectionFromTop(0, 0);

                return;
            case R.id.iv_duibi:
                startActivity(new Intent(this, HouseContrastListActivity.class));
                viewBase.waterfallView.smoothScrollToPosition(0);
                return;
            case R.id.tv_anim:

                return;
            default:
                break;
        }
    }

    private boolean isLoad = true;

    @Override
    public void onRefresh() {
        MobclickAgent.onEvent(HouseSelectActivity.this, "view_homepage");
        // The list is cleared and the adapter notified before the request, so old rows disappear
        // at once. pageno and isLoad are reset so that paging starts over from page 1.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    @Override
    public void successListener(String json) {
        Gson gson = new Gson();
        BaseHouse baseHouse = gson.fromJson(json, BaseHouse.class);
        // Pages are appended, never replaced. Example with pagenum 20: a page of 15 rows is added
        // and then sets isLoad false, and an empty or null list also sets it false. After that,
        // onLoad and scrollButton only stop the loading indicator.
        if (null != baseHouse.list && baseHouse.list.size() > 0) {
            list.addAll(baseHouse.list);
            adapter.notifyDataSetChanged();
            if (baseHouse.list.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }

    }

    @Override
    public void errorListener(VolleyError error) {
        // A failed load-more moves pageno back, so the next attempt asks for the same page again.
        // At page 1 it stays at 1.
        viewBase.swipeLayout.setRefreshing(false);
        if (pageno > 1) {
            pageno -= 1;
        }
    }

    @Override
    public void endListener() {
        // Called after success and after failure alike, so both indicators are reset here rather
        // than in successListener.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void scrollButton() {
        // Same paging rule as onLoad, but triggered from the adapter's ScrollListener callback.
        if (isLoad) {
            pageno += 1;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    /**
     * 上拉分页
     */
    @Override
    public void onLoad() {
        if (isLoad) {
            pageno += 1;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    /**
     * Gson target for getRecommendHouses and getSameHouses responses; the JSON key must be list.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
    }

    /**
     * Gson target for the advert JSON, whose array sits under the key data.
     */
    class AdvertBeanBase {
        ArrayList<AdvertBean> data;
    }


    /**
     * Each field's name is matched by the injector to a view id. Those marked with InjectBinder
     * send their clicks to click(View).
     */
    public class ViewBase {
        FrameLayout fl_layout_main;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_gddb;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ljtx, tv_anim;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_view;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView tv_top, iv_duibi;
        ListView waterfallView;
        RefreshLvLayout swipeLayout;
        LinearLayout ll_tlt;
    }

    @Override
    public void sameHouses(String idHouse, final View view) {
        if (Utils.isFastClick()) {
            return;
        }
        // Asks for at most 3 similar houses from page 1. The results are shown in a popup anchored
        // to the tapped view, or a toast if none come back.
        Map<String, String> map = new HashMap<>();
        map.put("do", "getSameHouses");
        map.put("id", idHouse);
        map.put("pageno", "1");
        map.put("pagenum", "3");
        if (App.loginStatus) {
            map.put("user_id", App.getUserInfo().getUid());
        }
        HttpInterface httpInterface = new HttpInterface();
        httpInterface.httpRequest(HouseSelectActivity.this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String json) {
                Gson gson = new Gson();
                BaseHouse baseHouse = gson.fromJson(json, BaseHouse.class);
                if (null != baseHouse.list && baseHouse.list.size() > 0) {
                    PopupWindowUtil.layoutXiangsiWindowView(view, HouseSelectActivity.this, baseHouse.list);

                } else {
                    new ToastShow(HouseSelectActivity.this, "暂无相似楼盘");
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.example/houseSearch.app?");
    }


}
