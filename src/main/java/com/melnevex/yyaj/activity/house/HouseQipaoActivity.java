/*
 * Reads the search mode and text from the launching intent, requests one page of houses and lays
 * the results into the fixed child slots of the container, then slides the container into view.
 * The request fields depend on dos, and pageno is shared by httpDate, the next-batch button and
 * errorListener, which steps it back after a failed fetch. Tapping a house opens its details
 * screen and closes this one.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Shows up to seven search results as shaking bubbles in a CustomImgContainer. The "dos" extra picks
 * the search mode.
 */
@InjectLayer(value = R.layout.layout_qipao)
public class HouseQipaoActivity extends BaseActivity implements
        HttpInterface.HttpListener {
    @InjectAll
    ViewBase viewBase;

    /**
     * "searchHouseByYaoyiYao", "searchByWish" and "searchHouses" each get their own request
     * fields; any other value, including null, is sent as searchByShake.
     */
    String dos = "";
    String searchtext = "";
    private int pageno = 1;
    /**
     * Page size equals the seven bubble slots, and a page shorter than this hides the next-batch
     * button.
     */
    private int pagenum = 7;

    public class ViewBase {
        CustomImgContainer cic_cic;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_cl;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_hyp;

    }

    @InjectInit
    private void initView() {
        // The container gets the screen height from the displayHeight field inherited from
        // BaseActivity.
        viewBase.cic_cic.setjuli(displayHeight);
        Intent intent = getIntent();
        dos = intent.getStringExtra("dos");
        searchtext = intent.getStringExtra("searchtext");
        httpDate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each slot is expected to be a LinearLayout with exactly four children: a FrameLayout holding
     * the RoundAngleImageView, then name, average price and district TextViews. A slot of another
     * shape is left unfilled but is still shown and shaken.
     */
    private void setView(final ArrayList<House> list) {
        viewBase.cic_cic.setVisibility(View.VISIBLE);
        // Only the first seven children are filled. Slots past the list size are hidden below.
        for (int i = 0; i < (list.size() > 7 ? 7 : list.size()); i++) {
            final House house = list.get(i);
            View childAt = viewBase.cic_cic.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                LinearLayout layot = (LinearLayout) childAt;
                if (layot.getChildCount() == 4) {
                    View iView = layot.getChildAt(0);
                    if (iView instanceof FrameLayout) {
                        FrameLayout flFrameLayout = ((FrameLayout) iView);
                        View childAt1 = flFrameLayout.getChildAt(0);
                        if (childAt1 instanceof RoundAngleImageView
                                && list.get(i) != null) {
                            // Wish searches take the image from img_url; every other mode uses
                            // small_img.
                            if ("searchByWish".equals(dos)) {
                                ImageLoader.getInstance().displayImage(
                                        list.get(i).getImg_url(),
                                        (RoundAngleImageView) childAt1);
                            } else if ("searchHouseByYaoyiYao".equals(dos)
                                    || "searchHouses".equals(dos)) {
                                ImageLoader.getInstance().displayImage(
                                        list.get(i).getSmall_img(),
                                        (RoundAngleImageView) childAt1);
                            } else {
                                ImageLoader.getInstance().displayImage(
                                        list.get(i).getSmall_img(),
                                        (RoundAngleImageView) childAt1);
                            }
                        }
                    }
                    // The house id is copied when the listener is made, so each slot opens the
                    // house it was filled with; the details screen gets it as the houseId extra.
                    iView.setOnClickListener(new View.OnClickListener() {
                        String id = house.getId();

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HouseQipaoActivity.this,
                                    HouseDetailsActivity.class);
                            intent.putExtra("houseId", id);
                            App.MyStartActivity(HouseQipaoActivity.this, intent);
                            AppManager.finishActivity(HouseQipaoActivity.this);
                        }
                    });
                    View tView = layot.getChildAt(1);
                    if (tView instanceof TextView) {
                        MyUtils.setTextView((TextView) tView, list.get(i)
                                .getHouse_name());
                    }
                    View tView1 = layot.getChildAt(2);
                    if (tView1 instanceof TextView) {
                        MyUtils.setTextView((TextView) tView1,
                                list.get(i).getHouse_avg_price());
                    }
                    View tView2 = layot.getChildAt(3);
                    if (tView2 instanceof TextView) {
                        MyUtils.setTextView((TextView) tView2,
                                list.get(i).getDistrict_name());
                    }
                }
            }

            childAt.setVisibility(View.VISIBLE);
            // Each slot gets its own cycle count: nextInt(6) + 8 yields 8 to 13 shake cycles, so
            // the bubbles do not move in step.
            Random random = new Random();
            CycleInterpolator cycleInterpolator = new CycleInterpolator(
                    random.nextInt(6) + 8);// 圈数
            Animation shake = AnimationUtils.loadAnimation(HouseQipaoActivity.this,
                    R.anim.shake);
            shake.setInterpolator(cycleInterpolator);
            childAt.startAnimation(shake);
        }
        // Clears and hides slots this page did not fill. Example: a page of 3 hides slots 3 to 6
        // and stops any shake left on them from an earlier page.
        for (int i = list.size(); i < 7 && i < viewBase.cic_cic.getChildCount(); i++) {
            View unused = viewBase.cic_cic.getChildAt(i);
            unused.clearAnimation();
            unused.setVisibility(View.INVISIBLE);
        }
        startAnimation();
    }

    /**
     * Slides the whole container up from 2400 px below its place to its resting spot over one
     * second.
     */
    private void startAnimation() {
        viewBase.cic_cic.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 2400.0f,
                0.0f);
        anim.setDuration(1000);
        viewBase.cic_cic = (CustomImgContainer) findViewById(R.id.cic_cic);
        viewBase.cic_cic.startAnimation(anim);
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "searchByShake");
        // The device id from TelephonyManager is sent as ukey, together with the location, a
        // radius of 2000 and the city.
        if ("searchHouseByYaoyiYao".equals(dos)) {
            TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            map.put("do", "searchHouseByYaoyiYao");
            map.put("house_city", App.city);
            map.put("radius", "2000");
            map.put("lat", App.lat);
            map.put("lng", App.lng);
            map.put("ukey", telephonyMgr.getDeviceId());
            if (App.loginStatus) {
                map.put("uid", App.getUserInfo().getUid());
            }
        } else if ("searchByWish".equals(dos)) {
            map.put("do", "searchByWish");
            // Without a known location, wish searches send 0,0 as coordinates.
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
        } else {
            if (App.loginStatus) {
                map.put("uid", App.getUserInfo().getUid());
            }
        }
        // Paging fields are added in every mode.
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        new HttpInterface().httpRequest(this, this, map,
                "http://mobile2.api.example/houseSearch.app?");
    }

    @Override
    public void successListener(String response) {
        Gson gson = new Gson();
        BaseHouse house = gson.fromJson(response, BaseHouse.class);
        // An empty page leaves the bubbles from the previous page on screen and only hides the
        // next-batch button.
        if (house.list != null && house.list.size() > 0) {
            setView(house.list);
            if (house.list.size() < pagenum) {
                viewBase.tv_hyp.setVisibility(View.GONE);
            }
        } else {
            new ToastShow(HouseQipaoActivity.this, "暂无更多楼盘");
            viewBase.tv_hyp.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorListener(VolleyError error) {
        // Undoes the increment made by the tv_hyp click so the next tap asks for the same page
        // again; pageno is never stepped below 1.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {

    }

    public void click(View view) {
        // Taps that Utils.isFastClick flags are ignored.
        if (!Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.tv_cl:
                    finish();
                    // Closes with its own exit transition instead of the default one.
                    overridePendingTransition(R.anim.translate_to_in,
                            R.anim.translate_to_out);
                    break;

                case R.id.tv_hyp:
                    pageno = pageno + 1;
                    httpDate();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reply shape for houseSearch.app; only list is read here.
     */
    class BaseHouse extends BaseHttpBean {
        public String housecount;
        public ArrayList<House> list;
    }
}
