/*
 * Shows the full details page of one housing project, identified by the "houseId" intent extra.
 * After injection, initView shows a progress dialog, starts the getHouseInfo request, sizes the
 * scrolling header to the screen, attaches the comparison badge and records the id in a
 * recently-viewed list in the app cache. When the response arrives, setView fills the header, info
 * rows and tags, and the three list sections and the news block are filled from the same response.
 * The icon_status flags choose which promotion, appointment, hotline and red-envelope views
 * appear; a red envelope plays a frame animation and then flies into its corner icon. Taps on
 * bound views go to click(), and onResume refreshes the favourite and comparison state.
 */
package com.melnevex.yyaj.activity.house;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melnevex.yyaj.activity.HxDetailsActivity;
import com.melnevex.yyaj.activity.RedBaoListActivity;
import com.melnevex.yyaj.activity.RedEnvelopeActivity;
import com.melnevex.yyaj.activity.TujiDetailedActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.HousedestAdapter;
import com.melnevex.yyaj.adapter.HouseholdsAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.HouseBonusBean;
import com.melnevex.yyaj.bean.HouseImage;
import com.melnevex.yyaj.bean.HouseNewsBean;
import com.melnevex.yyaj.bean.SaleRooms;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.myinterface.ScrollViewListener;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.DisplayUtil;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ObservableScrollView;
import com.melnevex.yyaj.utils.PopupShareUtil;
import com.melnevex.yyaj.utils.PopupVipUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.BadgeView;
import com.melnevex.yyaj.view.CustomProgressDialog;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 楼盘详情
 */
@InjectLayer(parent = R.id.common, value = R.layout.layout_house_details)
public class HouseDetailsActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Set by setView once getHouseInfo succeeds and also published as App.house; it stays null
     * until then, and most click branches and tel() read it.
     */
    public House house;
    /**
     * Replaced in initView by the "houseId" extra before the request, the cache update and every
     * click that forwards the id.
     */
    public String houseId = "";
    /**
     * gifMf replaces this with a fresh animation each time it runs; the message-0 handler stops
     * whichever instance is current.
     */
    AnimationDrawable frameAnim = new AnimationDrawable();
    /**
     * content and lucky_money_id are copied from the house's bonus in setView and forwarded to
     * RedEnvelopeActivity when iv_hongbao is tapped.
     */
    private String content;
    private String lucky_money_id;
    /**
     * Message 0 is posted by gifMf once the red-envelope frame animation has run through all its
     * frames; it stops the looping animation, hides its view and starts scale(), which moves the
     * envelope onto the iv_hongbao icon.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (frameAnim != null) {
                        frameAnim.stop();
                        viewBase.animationiv_dh.setVisibility(View.GONE);
                    }
                    scale();
                    break;

                default:
                    break;

            }

        }
    };
    /**
     * Badge drawn on the comparison view returned by getDuibi(); AnimUtil refreshes it in initView
     * and again on every onResume.
     */
    private BadgeView buyNumView;
    /**
     * Shown in initView and dismissed only in the endListener of the getHouseInfo request, so it
     * covers the page until that request ends, whether it succeeds or fails.
     */
    private CustomProgressDialog dialog;
    /**
     * Created lazily and reused by the recommendation and appointment popups; if it already holds
     * a popup window, that window is closed before the new popup is laid out.
     */
    PopupVipUtil popupVipUtil;
    /**
     * Favourite state: true means the house is in the user's favourites. isFavorite and the
     * confirm callbacks in httpShoucang set it, and click() reads it to choose between stag "1"
     * (add) and "0" (remove).
     */
    boolean flag = false;
    /**
     * Header height in pixels computed by heightCompute; the scroll listener uses it to derive the
     * header alpha and the background zoom.
     */
    int ll_head_height;

    /**
     * Runs after the views are injected. The order matters: houseId must be read before httpDate
     * and saveList use it, and the dialog is shown before the request so that endListener always
     * has something to dismiss.
     */
    @InjectInit
    private void initView() {
        viewBase.tv_close.setVisibility(View.VISIBLE);
        viewBase.tv_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The title starts empty and receives the house name in setView.
        MyUtils.setTextView(viewBase.tv_close, "");
        setDuibi(0);
        houseId = this.getIntent().getStringExtra("houseId");
        dialog = new CustomProgressDialog(this, "", R.drawable.frame);
        dialog.show();
        //请求数据
        httpDate();
        // Sets the header height and installs the scroll listener before any data arrives, so the
        // layout does not jump when the content panels slide in.
        heightCompute();
        buyNumView = new BadgeView(this, getDuibi());
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.mipmap.sign);
        buyNumView.setTextSize(14);
        if (buyNumView != null) {
            AnimUtil.notifyDataSetChanged(buyNumView);
        }
        // Tapping the comparison view opens the list of houses the user has chosen to compare.
        getDuibi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailsActivity.this, HouseContrastListActivity.class);
                startActivity(intent);
            }
        });
        saveList(houseId);

        // Optional image passed by the caller; when present, the header background starts loading
        // at once instead of waiting for contraction_pic from the server response.
        String img = getIntent().getStringExtra("img");
        if (img != null && !"".equals(img)) {
            setImageViewHeight(img);
        }
    }

    /**
     * 此方法用于保存最近浏览 id
     */
    private void saveList(String houseId) {
        // Keeps at most 30 recently viewed ids as a JSON array in the app cache, with the newest
        // last. An id already in the list is moved to the end, so it never appears twice. If the
        // cache holds nothing, Gson returns null and a new list is started.
        Gson gson = new Gson();
        String idList = App.getInstance().getCache().getAsString("idList");
        LinkedList<String> lists = gson.fromJson(idList, LinkedList.class);
        if (lists != null && lists.size() > 0) {
            // Removing before re-adding moves a repeated id to the most-recent end instead of
            // storing it twice.
            if (lists.contains(houseId)) {
                lists.remove(houseId);
            }
        } else {
            lists = new LinkedList<>();
        }
        lists.add(houseId);
        // Example: a full list of 30 plus a new id gives 31 entries, so index 0, the oldest, is
        // dropped and 30 remain.
        if (lists.size() > 30)
            lists.remove(0);
        App.getInstance().getCache().put("idList", gson.toJson(lists));
    }

    @Override
    protected void onResume() {
        // Runs after initView on first start and again whenever the page returns to the front, so
        // the favourite flag, badge and comparison icon reflect changes made on other screens.
        super.onResume();
        isFavorite();
        if (buyNumView != null) {
            AnimUtil.notifyDataSetChanged(buyNumView);
        }

        // On the first resume the request is usually still pending, so house is null and setView
        // sets the comparison icon later instead.
        if (house != null) {
            // The icon shown depends only on AnimUtil.isOrNo for this house; the same check is
            // repeated in setView and after a tap on tv_db.
            if (AnimUtil.isOrNo(house)) {
                viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbx);
            } else {
                viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbs);
            }
        }
    }

    /**
     * 请求数据接口数据
     */
    private void httpDate() {
        // Builds the getHouseInfo request with the device key, and adds the uid only when the user
        // is logged in. The error listener does nothing, so on failure only the dialog is
        // dismissed; setView and the slide-in animation do not run.
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getHouseInfo");
        map.put("id", houseId);
        map.put("ukey", DeviceHelper.ObtainDeviceID(this));//获取uk
        if (App.loginStatus) {
            map.put("uid", App.getUserInfo().getUid());
        }
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                Gson gson = new Gson();
                // The whole page comes from this one response; BaseHouseInfo field names must
                // match the JSON keys for Gson to fill them.
                BaseHouseInfo base = gson.fromJson(data, HouseDetailsActivity.BaseHouseInfo.class);
                // setView runs first and stores house, which the household list's click handler
                // later reads for the phone numbers.
                setView(base.data);
                householdsDate(base.roomlist);
                houseParDate(base.samePrice);
                houseambitusDate(base.nearbySame);
                setNew(base.news, base.newsCount);

                // roomCount and newsCount are inserted into the labels exactly as received.
                MyUtils.setTextView(viewBase.tv_house_count, "查看所有户型（" + base.roomCount + "）");
                MyUtils.setTextView(viewBase.tv_new_count, "最新动态（共" + base.newsCount + "条）");
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {
                if (dialog != null)
                    dialog.dismiss();
            }
        }, map, "http://mobile2.api.homes.example/houseSearch.app?", "2.0.0");
    }

    private void setNew(final HouseNewsBean news, int newsCount) {
        // Only the single news item sent by the server is shown; the block is hidden when that
        // item is missing or the count is zero. Tapping it opens the item's URL in the in-app web
        // view.
        if (news != null && newsCount > 0) {
            MyUtils.setTextView(viewBase.tv_news_title, news.getNews_title());
            MyUtils.setTextView(viewBase.tv_news_summary, news.getNews_summary());
            MyUtils.setTextView(viewBase.tv_create_time, news.getCreate_time());

            viewBase.ll_summary.setVisibility(View.VISIBLE);
            viewBase.ll_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HouseDetailsActivity.this, WebViewServiceActivity.class);
                    intent.putExtra("title", "动态详情");
                    intent.putExtra("url", news.getUrl());
                    startActivity(intent);
                }
            });
        } else {
            viewBase.ll_summary.setVisibility(View.GONE);
        }
    }

    /**
     * 显示控件的动画
     */
    private void animation() {
        // The four views become visible only here, after data has loaded. The scroll area and its
        // shadow slide up from 800 px below over 600 ms, while the divider and bottom bar share a
        // shorter 100 px, 200 ms slide. Each animation instance is started on two views at once.
        viewBase.ll_bottom.setVisibility(View.VISIBLE);
        viewBase.sc_view.setVisibility(View.VISIBLE);
        viewBase.iv_bg_jb.setVisibility(View.VISIBLE);
        viewBase.iv_xian.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 800f, 0f);
        translateAnimation.setDuration(600);
        viewBase.sc_view.startAnimation(translateAnimation);
        viewBase.iv_bg_jb.startAnimation(translateAnimation);
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 100f, 0f);
        animation.setDuration(200);
        viewBase.iv_xian.startAnimation(animation);
        viewBase.ll_bottom.startAnimation(animation);
    }

    /**
     * 楼盘详情页
     */
    private void setView(House base) {
        // A null house leaves the page as it is: house stays null, and no panel or title button is
        // revealed.
        if (base != null) {
            house = base;
            App.house = base;
            if (AnimUtil.isOrNo(base)) {
                viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbx);
            } else {
                viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbs);
            }

            viewBase.tv_close.setVisibility(View.VISIBLE);
            viewBase.tv_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            MyUtils.setTextView(viewBase.tv_close, base.getHouse_name());
            // 设置数据
            MyUtils.setTextView(viewBase.tv_averagePrice, base.getHouse_avg_price());
            MyUtils.setTextView(viewBase.total_price, base.getSale_status());
            MyUtils.setTextView(viewBase.tv_address, "地址：" + base.getHouse_address());
            MyUtils.setTextView(viewBase.tv_kp, "开盘：" + setText(base.getHouse_opening_date_str()));
            //别名提示
            if (base.getHouse_byname() != null && !"".equals(base.getHouse_byname())) {
                MyUtils.setTextView(viewBase.tv_byname, "别名：" + base.getHouse_byname());
                viewBase.tv_byname.setVisibility(View.VISIBLE);
            } else {
                MyUtils.setTextView(viewBase.tv_byname, "");
                viewBase.tv_byname.setVisibility(View.GONE);
            }
            // The 3D and 720 counts arrive as strings; a non-empty value must be numeric, because
            // Float.parseFloat throws otherwise. The entry icon shows only for values above zero.
            String sd = base.getH3d_count();
            if (sd != null && !"".equals(sd) && Float.parseFloat(sd) > 0) {
                viewBase.iv_sd.setVisibility(View.VISIBLE);
            } else {
                viewBase.iv_sd.setVisibility(View.GONE);
            }

            String jj = base.getH_720count();
            if (jj != null && !"".equals(jj) && Float.parseFloat(jj) > 0) {
                viewBase.iv_jj.setVisibility(View.VISIBLE);
            } else {
                viewBase.iv_jj.setVisibility(View.GONE);
            }
            String tjStatus = "0";//是否推荐 0为不推荐 1为推荐
            String yyStatus = "0";//是否有预约 0为无预约 1为有预约
            String hbStatus = "0";//是否有红包 0为无红包 1为有红包
            String yhStatus = "0";//是否有优惠 0为无优惠 1为有优惠
            String icon_status = base.getIcon_status();
            // Only characters 2 to 5 of icon_status are read. Example: "001101" gives recommend 1,
            // appointment 1, red envelope 0 and discount 1. A string shorter than 6 characters
            // skips this whole block, so these rows keep the visibility set in the layout.
            if (icon_status.length() >= 6) {
                tjStatus = icon_status.substring(2, 3);
                yyStatus = icon_status.substring(3, 4);
                hbStatus = icon_status.substring(4, 5);
                yhStatus = icon_status.substring(5, 6);

                if ("1".equals(yhStatus)) {
                    viewBase.ll_bonus.setVisibility(View.VISIBLE);
                    String house_preferential = base.getHouse_preferential();
                    MyUtils.setTextView(viewBase.tv_preferential, house_preferential);
                } else {
                    viewBase.ll_bonus.setVisibility(View.GONE);
                }

                if ("1".equals(tjStatus)) {
                    viewBase.ll_tj.setVisibility(View.VISIBLE);
                } else {
                    viewBase.ll_tj.setVisibility(View.GONE);
                }

                // Two sets of hotline rows exist: ll_lxslc* are used when the house takes
                // appointments and ll_lxslcc* when it does not. Within each set, two separate dial
                // rows appear when both hotlines are non-empty; otherwise one combined row
                // appears.
                if ("1".equals(yyStatus)) {
                    //有预约，显示预约开盘
                    viewBase.ll_yykf.setVisibility(View.VISIBLE);
                    viewBase.ll_lxslcc.setVisibility(View.GONE);
                    if (!"".equals(base.getHouse_hotline()) && !"".equals(base.getHouse_hotline1())) {
                        viewBase.ll_lxslc1.setVisibility(View.VISIBLE);
                        viewBase.ll_lxslc2.setVisibility(View.VISIBLE);
                        viewBase.ll_lxslc.setVisibility(View.GONE);
                    } else {
                        viewBase.ll_lxslc1.setVisibility(View.GONE);
                        viewBase.ll_lxslc2.setVisibility(View.GONE);
                        viewBase.ll_lxslc.setVisibility(View.VISIBLE);
                    }
                } else {
                    //预约开盘隐藏
                    viewBase.ll_yykf.setVisibility(View.GONE);
                    if (!"".equals(base.getHouse_hotline()) && !"".equals(base.getHouse_hotline1())) {
                        viewBase.ll_lxslcc1.setVisibility(View.VISIBLE);
                        viewBase.ll_lxslcc2.setVisibility(View.VISIBLE);
                        viewBase.ll_lxslcc.setVisibility(View.GONE);
                    } else {
                        viewBase.ll_lxslcc1.setVisibility(View.GONE);
                        viewBase.ll_lxslcc2.setVisibility(View.GONE);
                        viewBase.ll_lxslcc.setVisibility(View.VISIBLE);
                    }
                    viewBase.ll_lxslc.setVisibility(View.GONE);
                }

                // The red-envelope animation starts only when a bonus with a non-empty id exists.
                // Its text and id are kept for the iv_hongbao tap. If the flag is 1 but there is
                // no bonus, iv_hb is left as it was.
                if ("1".equals(hbStatus)) {
                    HouseBonusBean houseBonus = base.getHouseBonus();
                    if (houseBonus != null && !"".equals(houseBonus.getLucky_money_id())) {
                        content = houseBonus.getContent();
                        lucky_money_id = houseBonus.getLucky_money_id();
                        gifMf();
                    }
                } else {
                    viewBase.iv_hb.setVisibility(View.GONE);
                }
            }

            // Despite its name, this variable holds "lat,lng". It serves as both the map centre
            // and the marker position of a 414×168 roadmap image at zoom 14, which Glide loads
            // with a cross-fade.
            String lng = base.getLat() + "," + base.getLng();
            String url = "http://apis.map.qq.com/ws/staticmap/v2/?center=" + lng + "&zoom=14&size=414*168&maptype=roadmap&markers=size:large|color:red|" + lng + "&key=YOUR_QQ_MAP_KEY";
            Glide.with(this).load(url).crossFade().into(viewBase.iv_map);
            // The image count label is set only when the list is non-empty; otherwise it keeps its
            // layout text.
            ArrayList<HouseImage> imglist = base.getImglist();
            if (imglist != null && imglist.size() > 0)
                MyUtils.setTextView(viewBase.tv_img_count, "共 " + imglist.size() + " 张");


            // Reloads the header image from contraction_pic. When it finishes, it replaces any
            // image started from the "img" intent extra.
            setImageViewHeight(base.getContraction_pic());

            // house_feature is comma-separated. Example: "a,,b,c" splits into four parts;
            // setLayoutView looks only at the first three, skips the empty one, and shows "a" and
            // "b".
            String house_feature = base.getHouse_feature();
            String[] split = house_feature.split(",");
            setLayoutView(this, R.layout.text_house_while, viewBase.ll_featur, split);
            // setText replaces a null or empty value with "暂无". Room_total_number is turned into a
            // string first, so a numeric 0 is shown as "0".
            MyUtils.setTextView(viewBase.tv_houseType, "物业类型：" + setText(base.getProperty_category()));
            MyUtils.setTextView(viewBase.tv_propertyCompany, "物业公司：" + setText(base.getProperty_management()));
            MyUtils.setTextView(viewBase.tv_openTimes, "开盘时间：" + setText(base.getHouse_opening_date_str()));
            MyUtils.setTextView(viewBase.tv_propertyFee, "物业费：" + setText(base.getManagement_fee()));
            MyUtils.setTextView(viewBase.tv_developer, "开发商：" + setText(base.getHouse_developer()));
            MyUtils.setTextView(viewBase.tv_slc, "售楼处：" + setText(base.getSalesAdd()));
            MyUtils.setTextView(viewBase.tv_sldh, "售楼电话：" + setText(base.getSale_telephone()));
            MyUtils.setTextView(viewBase.tv_jzlx, "建筑类型：" + setText(base.getProperty_category()));
            MyUtils.setTextView(viewBase.tv_rightLife, "产权年限：" + setText(base.getAge_limit()));
            MyUtils.setTextView(viewBase.tv_buildArea, "建筑面积：" + setText(base.getBuilding_area()));
            MyUtils.setTextView(viewBase.tv_coverArea, "占地面积：" + setText(base.getLand_area()));
            MyUtils.setTextView(viewBase.tv_coverArea, "占地面积：" + setText(base.getLand_area()));
            MyUtils.setTextView(viewBase.tv_park, "车位数：" + setText(base.getParking_space()));
            MyUtils.setTextView(viewBase.tv_plotRate, "容积率：" + setText(base.getFloor_area_ratio()));
            MyUtils.setTextView(viewBase.tv_greenRate, "绿化率：" + setText(base.getGreen_present()));
            MyUtils.setTextView(viewBase.tv_receiveTime, "交房时间：" + setText(base.getFinal_date()));
            MyUtils.setTextView(viewBase.tv_household, "规划户数：" + setText("" + base.getRoom_total_number()));
            MyUtils.setTextView(viewBase.tv_fixtureType, "装修状况：" + setText(base.getDecoration_model()));
            // The nearby-facility rows use the same "暂无" fallback through setTextView.
            setTextView(viewBase.tv_yh, base.getBank());
            setTextView(viewBase.tv_yy, base.getHospital());
            setTextView(viewBase.tv_gw, base.getPlazza());
            setTextView(viewBase.tv_xx, base.getSchool());
            setTextView(viewBase.tv_jt, base.getBus_station());
            setTextView(viewBase.tv_dt, base.getMetro_station());

            // The activity banner appears only when activity_function is exactly "1"; tapping it
            // opens activity_url in click().
            String activity_function = base.getActivity_function();
            if (activity_function != null && "1".equals(activity_function)) {
                viewBase.tv_activity.setVisibility(View.VISIBLE);
                MyUtils.setTextView(viewBase.tv_activity, base.getActivity_words());
            } else {
                viewBase.tv_activity.setVisibility(View.GONE);
            }

            // The share and favourite buttons are revealed together with the content, so they
            // cannot be tapped before house is set.
            animation();
            viewBase.title_right_to.setVisibility(View.VISIBLE);
            viewBase.title_right_shoucan.setVisibility(View.VISIBLE);
        }
    }

    private String setText(String content) {
        // Placeholder rule shared by the info rows: a null or empty value becomes "暂无", and
        // anything else is returned unchanged.
        return content == null || "".equals(content) ? "暂无" : content;
    }

    /**
     * 设置热门户型数据
     */
    private void householdsDate(final ArrayList<SaleRooms> saleRoomses) {
        // Shows the room types in a two-column staggered grid. The scale-in animation plays only
        // the first time each item appears. A tap passes that item's room type id, u3d id and
        // detail, plus houseId and the house's phone numbers, to the room-type page. An empty or
        // null list leaves the recycler without an adapter.
        if (saleRoomses != null && saleRoomses.size() > 0) {
            final HouseholdsAdapter mHouseAdapter = new HouseholdsAdapter(this, saleRoomses);
            mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            mHouseAdapter.isFirstOnly(true);
            mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(HouseDetailsActivity.this, HxDetailsActivity.class);
                    intent.putExtra("rooms", mHouseAdapter.getItem(position).getRoom_type_id());
                    intent.putExtra("u3d_id", mHouseAdapter.getItem(position).getU3d_id());
                    intent.putExtra("huxing_detail", mHouseAdapter.getItem(position).getHuxing_detail());
                    intent.putExtra("houseId", houseId);
                    //售楼处电话
                    intent.putExtra("phone400", house.getPhone400());
                    intent.putExtra("phone_hotline", house.getHouse_hotline());
                    startActivity(intent);
                }
            });
            viewBase.recycler_households.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            viewBase.recycler_households.setAdapter(mHouseAdapter);
        }
    }

    /**
     * 设置同价楼盘数据
     */
    private void houseParDate(final ArrayList<House> houses) {

        // Houses at the same price, in a two-column grid. A tap opens another instance of this
        // details page through StartActivityUtil, passing the item's id, small image, activity URL
        // and name.
        if (houses != null && houses.size() > 0) {
            final HousedestAdapter mHouseAdapter = new HousedestAdapter(this, houses);
            mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            mHouseAdapter.isFirstOnly(true);
            mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StartActivityUtil.startHouseDetailsActivity(HouseDetailsActivity.this, mHouseAdapter.getItem(position).getId(), mHouseAdapter.getItem(position).getSmall_img(),mHouseAdapter.getItem(position).getActivity_url(),mHouseAdapter.getItem(position).getHouse_name());
                }
            });
            viewBase.recycler_housepar.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            viewBase.recycler_housepar.setAdapter(mHouseAdapter);
        }

    }

    /**
     * 设置附近楼盘数据
     */
    private void houseambitusDate(final ArrayList<House> houses) {

        // Nearby houses, built exactly like the same-price list but placed in recycler_housesmr.
        if (houses != null && houses.size() > 0) {
            final HousedestAdapter mHouseAdapter = new HousedestAdapter(this, houses);
            mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
            mHouseAdapter.isFirstOnly(true);
            mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StartActivityUtil.startHouseDetailsActivity(HouseDetailsActivity.this, mHouseAdapter.getItem(position).getId(), mHouseAdapter.getItem(position).getSmall_img(), mHouseAdapter.getItem(position).getActivity_url(), mHouseAdapter.getItem(position).getHouse_name());
                }
            });
            viewBase.recycler_housesmr.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            viewBase.recycler_housesmr.setAdapter(mHouseAdapter);
        }

    }

    public void click(View view) {
        // Single tap handler for every ViewBase field bound to "click". Every branch except close,
        // expand, red envelope, chat, calculator, bonus list and news reads house, which is set
        // only after the data request succeeds.
        Intent inte;
        switch (view.getId()) {
            case R.id.ll_tj://推荐理由
                // The recommendation popup opens only when App.isLoginStatus reports a logged-in
                // user; its text is the house's recommend_explain.
                if (App.isLoginStatus(this)) {
                    if (popupVipUtil != null && popupVipUtil.popupwindow != null) {
                        popupVipUtil.closePopupWindow(popupVipUtil.popupwindow, this);
                    } else {
                        popupVipUtil = new PopupVipUtil();
                    }
                    popupVipUtil.layoutTj(view, this, houseId, house.getHouse_name(), house.getRecommend_explain());
                }
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.title_right_shoucan://收藏
                // Example: flag true (already favourited) sends stag "0" to remove the house;
                // false sends "1" to add it.
                if (flag) {
                    httpShoucang("0");
                } else {
                    httpShoucang("1");
                }
                break;
            case R.id.title_right_to://分享
                PopupShareUtil.getInstance().layoutShareWindowView(view, this, house);
                break;
            case R.id.iv_jj:
                StartActivityUtil.startPanoramaActivity(this, house.getLat(), house.getLng(), house.getId(), house.getPano(), house.getPano_url(), view);
                break;
            case R.id.iv_sd://三维
            case R.id.ll_zlhx:
                inte = new Intent(this, HouseDetailsXqZlhxActivity.class);
                inte.putExtra("houseId", houseId);
                inte.putExtra("phone_hotline", house.getHouse_hotline());
                inte.putExtra("phone400", house.getPhone400());
                startActivity(inte);
                break;
            // The combined hotline row dials house_hotline when it is non-empty, and
            // house_hotline1 otherwise.
            case R.id.ll_lxslcc://联系售楼处
            case R.id.ll_lxslc://全部
                String phone;
                if (house.getHouse_hotline() != null && !"".equals(house.getHouse_hotline())) {
                    phone = house.getHouse_hotline();
                } else {
                    phone = house.getHouse_hotline1();
                }
                tel(view, phone);
                break;
            // In the two-row layouts, the first row always dials house_hotline and the second
            // dials house_hotline1, whether or not the house takes appointments.
            case R.id.ll_lxslc1://预约开盘-1
            case R.id.ll_lxslcc1://咨询活动-1
                tel(view, house.getHouse_hotline());
                break;
            case R.id.ll_lxslcc2://咨询活动-2
            case R.id.ll_lxslc2://预约开盘-2
                tel(view, house.getHouse_hotline1());
                break;
            case R.id.ll_zhangkai:
                // Expands or collapses the extra info section; the label and arrow image are
                // swapped to match the new state.
                if (viewBase.ll_gone.getVisibility() == View.GONE) {
                    viewBase.ll_gone.setVisibility(View.VISIBLE);
                    viewBase.shouqi.setText("收起");
                    viewBase.iv_shouqi.setImageResource(R.mipmap.zhangkai_s);
                } else {
                    viewBase.ll_gone.setVisibility(View.GONE);
                    viewBase.shouqi.setText("查看更多");
                    viewBase.iv_shouqi.setImageResource(R.mipmap.zhangkai);
                }
                break;
            case R.id.iv_hongbao:
                // content and lucky_money_id are null unless setView found a bonus with an id.
                Intent redEnvelopeIntent = new Intent(this, RedEnvelopeActivity.class);
                redEnvelopeIntent.putExtra("content", content);
                redEnvelopeIntent.putExtra("lucky_money_id", lucky_money_id);
                redEnvelopeIntent.putExtra("houseId", houseId);
                startActivity(redEnvelopeIntent);
                break;
            case R.id.tv_sclp:
                // 客服聊天
                startActivity(new MQIntentBuilder(this).build());
                break;
            case R.id.ll_yykf:
                if (popupVipUtil != null && popupVipUtil.popupwindow != null) {
                    popupVipUtil.closePopupWindow(popupVipUtil.popupwindow, this);
                } else {
                    popupVipUtil = new PopupVipUtil();
                }
                popupVipUtil.layoutYy(view, this, houseId, house.getHouse_name());
                break;
            case R.id.tv_activity://活动详情
                Intent weburl = new Intent(this, WebViewServiceActivity.class);
                weburl.putExtra("url", house.getActivity_url());
                startActivity(weburl);
                break;
            case R.id.tv_jsq:
                //计算器事件
                MobclickAgent.onEvent(this, "click_cal");
                Intent intent = new Intent(this, WebViewServiceActivity.class);
                intent.putExtra("title", "计算器");
                intent.putExtra("url", "http://w.homes.example/user/calculator_house1/id/" + houseId);
                App.MyStartActivity(this, intent);
                break;
            case R.id.tv_db:
                // Comparison toggling is delegated to AnimUtil.setTitleCount with the badge.
                // isOrNo is then read again so the icon matches the updated state.
                AnimUtil.setTitleCount(view, getDuibi(), buyNumView, this, house);
                if (AnimUtil.isOrNo(house)) {
                    viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbx);
                } else {
                    viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_dbs);
                }
                break;
            case R.id.tv_img_but://查看全部图片
                //图集
                Intent tuji = new Intent(this, TujiDetailedActivity.class);
                Bundle tujib = new Bundle();
                // The image map is serialised into a Bundle stored under the "image" extra, and
                // the gallery screen reads it from there.
                tujib.putSerializable("image", house.getImgmap());
                tuji.putExtra("image", tujib);
                startActivity(tuji);
                break;
            case R.id.iv_pt:
            case R.id.ll_dtpt:
            case R.id.iv_map:
                // The map thumbnail, the map row and iv_pt all open the map screen, with the whole
                // house serialised in a Bundle.
                Intent gpsIntent = new Intent(this, GPSActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", house);
                gpsIntent.putExtra("house", bundle);
                startActivity(gpsIntent);
                break;
            case R.id.ll_bonus:
                Intent bonusIntent = new Intent(this, RedBaoListActivity.class);
                bonusIntent.putExtra("houseId", houseId);
                startActivity(bonusIntent);
                break;
            case R.id.ll_news:
                Intent intent1 = new Intent(this, HouseDetailsNewDtActivity.class);
                intent1.putExtra("house_id", houseId);
                startActivity(intent1);
                break;
        }
    }

    private void tel(View v, final String ph) {
        // Calls are offered only when phone400 is non-empty and not "暂无资料". The dialled string is
        // "phone400,ph"; the comma is the dialer's pause before the extension ph. After
        // confirmation, the call starts only if CALL_PHONE is already granted; otherwise nothing
        // happens.
        if (house.getPhone400() != null && !"".equals(house.getPhone400()) && !"暂无资料".equals(house.getPhone400())) {
            PopupWindowUtil.layoutYesNoView(v, this,
                    new PopupWindowUtil.YesOrNoListener() {
                        @Override
                        public void yesListener() {
                            if (ActivityCompat.checkSelfPermission(HouseDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:" + house.getPhone400() + "," + ph)));
                            }
                        }
                    }, "确定拨打售楼热线", house.getPhone400() + "," + ph);
        } else {
            ToastUtils.toastMessageView(this, "该楼盘暂无客服电话");
        }
    }

    /**
     * 收藏
     */
    private void httpShoucang(final String stag) {
        // Runs only for a logged-in user. The server request is sent at once, but flag, the heart
        // icon and the user's favourite count change only when the confirmation popup's OK is
        // tapped. Example: F_num "4" becomes "5" after an add, or "3" after a removal.
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "shoucang");
            map.put("stag", stag);
            map.put("house_id", houseId);
            map.put("uid", App.getUserInfo().getUid());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

                @Override
                public void successListener(String data) {
                    if ("1".equals(stag)) {
                        PopupWindowUtil.layoutOkWindowView(viewBase.sc_view, HouseDetailsActivity.this,
                                new PopupWindowUtil.YesOrNoListener() {
                                    @Override
                                    public void yesListener() {
                                        flag = true;
                                        viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc_s);
                                        App.getUserInfo().setF_num("" + (Integer.parseInt(App.getUserInfo().getF_num()) + 1));
                                    }
                                }, "已收藏");
                    } else {

                        PopupWindowUtil.layoutOkWindowView(viewBase.sc_view, HouseDetailsActivity.this,
                                new PopupWindowUtil.YesOrNoListener() {
                                    @Override
                                    public void yesListener() {
                                        flag = false;
                                        viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc);
                                        App.getUserInfo().setF_num("" + (Integer.parseInt(App.getUserInfo().getF_num()) - 1));
                                    }
                                }, "已取消");
                    }
                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://mobile2.api.homes.example/houseSearch.app?");
        }
    }

    /**
     * 判断是否收藏
     */
    public void isFavorite() {
        // Skipped when logged out, so flag keeps its default false. Otherwise a stag of "1" in the
        // response marks the house as favourited and shows the filled icon.
        if (App.loginStatus) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "isFavorite");
            map.put("house_id", houseId);
            map.put("uid", App.getUserInfo().getUid());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

                @Override
                public void successListener(String data) {
                    Gson gson = new Gson();
                    BaseFavorite homeH = gson.fromJson(data, HouseDetailsActivity.BaseFavorite.class);
                    if ("1".equals(homeH.stag)) {
                        flag = true;
                        viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc_s);
                    } else {
                        flag = false;
                        viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc);
                    }

                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://mobile2.api.homes.example/houseSearch.app?");
        }
    }

    private void gifMf() throws OutOfMemoryError {
        // Shows the envelope views and builds a looping frame animation of 39 frames, each lasting
        // 50 ms. Any previous animation is stopped before being replaced.
        viewBase.iv_hb.setVisibility(View.VISIBLE);
        viewBase.animationiv_dh.setVisibility(View.VISIBLE);
        viewBase.animationiv_dh.setBackgroundResource(R.mipmap.house_ico_00005);
        if (frameAnim != null) {
            frameAnim.stop();

        }
        frameAnim = new AnimationDrawable();

        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00005), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00006), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00007), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00008), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00009), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00010), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00011), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00012), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00013), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00014), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00015), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00016), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00017), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00018), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00019), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00020), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00021), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00022), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00023), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00024), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00025), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00026), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00027), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00028), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00029), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00030), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00031), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00032), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00033), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00034), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00035), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00036), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00038), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00039), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00040), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00041), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00042), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00043), 50);
        frameAnim.addFrame(ImageTools.drawableBit(this, R.mipmap.house_ico_00044), 50);

        // 设置动画播放是否循环
        frameAnim.setOneShot(false);
        // 设置ImageView的背景为AnimationDrawable
        viewBase.animationiv_dh.setBackgroundDrawable(frameAnim);
        // 开始动画
        frameAnim.start();

        // Sums all frame durations: 39 × 50 = 1950 ms, so the handler stops the animation and
        // starts scale() after one full pass.
        int latency = 0;
        for (int i = 0; i < frameAnim.getNumberOfFrames(); i++) {
            latency += frameAnim.getDuration(i);
        }

        mhandler.sendEmptyMessageDelayed(0, latency);

    }

    /**
     * Gson target for the getHouseInfo response. newsCount is parsed as a number, while roomCount
     * stays the raw string shown in the room-type label.
     */
    class BaseHouseInfo extends BaseHttpBean {
        public House data;
        public ArrayList<SaleRooms> roomlist;
        public ArrayList<House> samePrice;
        public ArrayList<House> nearbySame;
        public HouseNewsBean news;
        public int newsCount;
        public String roomCount;
    }

    /**
     * Response of the isFavorite call; a stag of "1" means the house is already in the user's
     * favourites.
     */
    public class BaseFavorite extends BaseHttpBean {
        public String stag;
    }

    private void setDrawable(TextView textviews, int v) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to the drawable's minimum size.
        Drawable rightDrawable = getResources().getDrawable(v);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        // 使用setCompoundDrawables 方法, 将图片赋值给textView, 让图片显示在上方
        textviews.setCompoundDrawables(null, rightDrawable, null, null);
    }

    private void scale() {
        // Shrinks the envelope to 35% around its top-left corner over 600 ms and, over 500 ms,
        // moves it by the distance between iv_hb and iv_hongbao. AnimationSet(false) lets each
        // child keep its own timing. Example: iv_hb at (100,400) and iv_hongbao at (600,1200) give
        // a move of (505,805), including the 5 px offset.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.35f, 1f, 0.35f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(600);
        // 平移
        int[] start_location = new int[2]; // 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        viewBase.iv_hb.getLocationInWindow(start_location);// 获取这个按钮的坐标
        int[] end_location = new int[2]; // 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        viewBase.iv_hongbao.getLocationInWindow(end_location);// 获取红包按钮的坐标
        // 计算动画移动到目的位置所需要平移的距离
        final int endX = end_location[0] - start_location[0] + 5;
        final int endY = end_location[1] - start_location[1] + 5;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX,
                0, endY);
        translateAnimation.setDuration(500);
        AnimationSet mAnimationSet = new AnimationSet(false);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(translateAnimation);
        viewBase.iv_hb.startAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the set ends, the animated envelope and frame view are hidden and the
                // tappable iv_hongbao icon replaces them.
                viewBase.iv_hb.setVisibility(View.GONE);
                viewBase.animationiv_dh.setVisibility(View.GONE);
                viewBase.iv_hongbao.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setImageViewHeight(String pano_url) {
        // Created on the calling UI thread, so message 1 sets the header bitmap on that thread,
        // even though the reflection is built on a worker thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        viewBase.iv_bg.setImageBitmap((Bitmap) msg.obj);
                        break;
                }
            }
        };
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image is loaded by the image loader without a target view. Failures and
        // cancellations are ignored, leaving the current header image in place.
        imageLoader.loadImage(pano_url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                // Bitmaps with zero width or height are skipped. The reflected copy from
                // ImageTools is built on a new thread, so the bitmap work runs off the UI thread,
                // and any exception it throws is only printed.
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {

                                Bitmap bb = ImageTools.createReflectedImage(bitmap);
                                Message msg = new Message();
                                msg.obj = bb;
                                msg.what = 1;
                                handler.sendMessage(msg);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    //计算头部可滑动高度
    private void heightCompute() {
        // Measures ll_bottom with unspecified specs so that it has a measured size before the
        // first layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //计算合格要显示的View的位置,否则getMeasuredHeight=0
        viewBase.ll_bottom.measure(w, h);
        // The status bar height is read through reflection on the platform's internal dimen class.
        // If that fails, it stays 0 and the header is that much taller.
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // displayHeight and density are inherited fields. Example: 1920 px display, density 3, so
        // 50 dp is 150 px; with a 75 px status bar the header is 1920 - 150 - 75 = 1695 px.
        int i = DisplayUtil.dip2px(50, density);
        ll_head_height = displayHeight - i - sbar;
        DisplayUtil.setHeight(viewBase.ll_head, ll_head_height);
        // A starting scale of 1.1 matches the scroll formula at y = 0, where s = 1 gives 1/10 + 1,
        // so the first scroll event does not jump.
        viewBase.iv_bg.setScaleX(1.1f);
        viewBase.iv_bg.setScaleY(1.1f);
        viewBase.sc_view.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha falls linearly to 0 once the scroll reaches half the header height; allH
                // is computed with integer division first. Example: H = 1695 gives allH = 847, and
                // y = 423 gives alpha ≈ 0.5.
                float scale = y;
                float allH = ll_head_height / 2;
                float v = 1 - scale / allH;
                viewBase.ll_head.setAlpha(v);

                // The background zoom eases from 1.1 at the top to 1.0 when the scroll reaches the
                // full header height.
                float s = (1 - (float) y / ll_head_height);
                viewBase.iv_bg.setScaleX( s / 10 + 1.f);
                viewBase.iv_bg.setScaleY(s / 10 + 1.f);
            }
        });

    }

    /**
     * 设置特色标签的标签样式
     */
    private void setLayoutView(Context context, int inflate, LinearLayout ll_featur, String[] split) {
        // Clears old tags first, then adds at most the first three non-empty parts. Each inflated
        // TextView is detached from its inflated parent before being added, because a view can
        // have only one parent. Spaces pad the tag text.
        ll_featur.removeAllViews();

        for (int i = 0; i < (split.length > 3 ? 3 : split.length); i++) {
            if (!"".equals(split[i])) {
                View view = LayoutInflater.from(context).inflate(inflate, null);
                LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                MyUtils.setTextView(textView, " " + split[i] + " ");
                ll_ll.removeView(textView);
                ll_featur.addView(textView);
            }

        }

    }

    public void setTextView(TextView textView, String src) {
        // Sets src on the view, or "暂无" when src is null or empty.
        if (textView != null && src != null && !"".equals(src)) {
            textView.setText(src);
        } else {
            textView.setText("暂无");
        }
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_bg;//头部大背景图片

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_close;//标题
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_jj;//全景
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_sd;//三维

        //本页数据
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_db;//对比
        TextView total_price;//销售状态
        TextView tv_averagePrice;//均价
        TextView tv_byname;//别名
        TextView tv_address;//地址
        TextView tv_kp;//开盘时间
        //预约开盘
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_yykf;
        //推荐理由
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_tj;
        //优惠
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_bonus;
        TextView tv_preferential;//优惠内容
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_hongbao;//红包
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_dtpt;//地图
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_map;//地图
        /**
         * Envelope image shown while the frame animation plays; scale() then shrinks it and moves
         * it onto iv_hongbao before hiding it.
         */
        ImageView iv_hb;//拆红包的效果
        /**
         * Host whose background is the looping frame animation built in gifMf.
         */
        ImageView animationiv_dh;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_zlhx;
        //标签
        LinearLayout ll_featur;//特色标签

        //查看全部户型
        TextView tv_house_count;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_zhangkai;
        /**
         * Collapsible block toggled by ll_zhangkai, together with the shouqi label and the
         * iv_shouqi arrow.
         */
        LinearLayout ll_gone;
        TextView shouqi;
        ImageView iv_shouqi;

        //同价楼盘
        RecyclerView recycler_housepar;
        //户型
        RecyclerView recycler_households;
        //附近楼盘
        RecyclerView recycler_housesmr;
        //联系售楼处-带预约
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslc;
        //联系售楼处-无预约
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslcc;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_img_but;//查看全部图片
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_pt;//地图
        TextView tv_img_count;//图片数量

        //-----------楼盘详情页信息-----------
        TextView tv_houseType;//物业类型
        TextView tv_propertyCompany;//物业公司
        TextView tv_openTimes;//开盘时间
        TextView tv_propertyFee;//物业费
        TextView tv_developer;//开发商
        TextView tv_slc;//售楼处
        TextView tv_sldh;//售楼电话
        TextView tv_jzlx;//建筑类型
        TextView tv_rightLife;//产权年限
        TextView tv_coverArea;//占地面积
        TextView tv_buildArea;//建筑面积
        TextView tv_park;//车位数
        TextView tv_plotRate;//容积率
        TextView tv_greenRate;//绿化率
        TextView tv_household;//规划户数
        TextView tv_receiveTime;//交房时间
        TextView tv_fixtureType;//装修状况

        //周边配套
        TextView tv_yh;//银行
        TextView tv_yy;//医院
        TextView tv_gw;//购物
        TextView tv_xx;//学校
        TextView tv_jt;//交通
        TextView tv_dt;//地铁
        //动态
        LinearLayout ll_summary;
        TextView tv_news_title;
        TextView tv_news_summary;
        TextView tv_create_time;
        TextView tv_new_count;//最新动态
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_news;
        //第一级
        //售楼处热线
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslc1;
        //第一级
        //售楼处热线
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslc2;
        //2级
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslcc1;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslcc2;

        /**
         * Background shows lp_sc_s when flag is true and lp_sc otherwise.
         */
        TextView tv_sc;//收藏
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right_to;//分享
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right_shoucan;//收藏

        /**
         * Bottom bar made visible and slid in by animation() once the data is shown; heightCompute
         * also measures it.
         */
        LinearLayout ll_bottom;
        /**
         * Scroll container whose listener, installed in heightCompute, fades ll_head and zooms
         * iv_bg.
         */
        ObservableScrollView sc_view;//滚动区域
        ImageView iv_bg_jb;//阴影
        ImageView iv_xian;
        //联系客服
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_sclp;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_sclp;
        //拨号
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_bohao;

        //活动区域
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_activity;
        //计算器
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView tv_jsq;
        FrameLayout fl_layout;
        /**
         * Header whose height heightCompute sets from the screen size and whose alpha falls as the
         * content scrolls.
         */
        LinearLayout ll_head;

    }

}
