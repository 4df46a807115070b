/*
 * Shows a house's review screen: two tabs, overall scores and label chips, plus a button that
 * starts writing a review. initView registers a review fragment and an image-review fragment
 * against the radio group, then requests the tab labels, which successListener adds as text chips
 * to the flow layout. onResume asks for the score list on every resume and shows the average on
 * the rating bar and as text, or a placeholder when the list is empty. The right title button goes
 * through click, a login check and httpReviewCount, which opens HouseMyDpActivity only when the
 * user's review count is "0".
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.melnevex.yyaj.adapter.FragmentTabAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.Protal;
import com.melnevex.yyaj.bean.Tab;
import com.melnevex.yyaj.fragment.ReviewFragment;
import com.melnevex.yyaj.fragment.ReviewImgFragment;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.view.FlowLayout;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.MyRadioButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名称 HouseDpActivity.java
 * @类描述 楼盘点评
 */
@InjectLayer(parent = R.id.common, value = R.layout.house_dp_layout)
public class HouseDpActivity extends BaseActivity implements HttpInterface.HttpListener {
    @InjectAll
    ViewBase viewBase;
    /**
     * The fragment order matches the radio buttons passed in: index 0 is bound to xf, index 1 to
     * rsf.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @InjectInit
    private void initView() {
        setTopTitle("楼盘点评");
        // Text for the right title button whose clicks reach click(View) through the title_right
        // binding.
        showRightL("  我要点评  ", R.color.transparent);
        fragments.add(new ReviewFragment(viewBase.xf));
        fragments.add(new ReviewImgFragment(viewBase.rsf));
        // The adapter swaps the fragments in realtabcontent as the radioGroup selection changes.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.realtabcontent,
                viewBase.radioGroup);
        // The extra callback does nothing; tab switching is handled by FragmentTabAdapter itself.
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
            }
        });
        httpDate();
    }

    @Override
    protected void onResume() {
        // Reloading scores on every resume refreshes them when the user returns from another
        // screen, such as the review form.
        super.onResume();
        httpProtal();
    }

    private void httpReviewCount() {
        // Without a login nothing is sent, because the request needs the user's uid.
        if (App.loginStatus) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "getUserReviewCount");
            map.put("uid", App.getUserInfo().getUid());

            new HttpInterface().httpRequest(HouseDpActivity.this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    BaseReviewCount bean = new Gson().fromJson(data, BaseReviewCount.class);
                    // Only a count of exactly "0" opens the review form; null, empty or any other
                    // value shows the already-reviewed toast.
                    if (bean.reViewCount != null && !"".equals(bean.reViewCount)
                            && "0".equals(bean.reViewCount)) {
                        startActivity(new Intent(HouseDpActivity.this, HouseMyDpActivity.class));
                    } else {
                        new ToastShow(HouseDpActivity.this, "您已对该楼盘点评过");
                    }
                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {
                }
            }, map, "http://mobile2.api.housing.example/review.app?");
        }
    }

    private void httpProtal() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getHouseProtalList");
        new HttpInterface().httpRequest(HouseDpActivity.this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                HouseProtal houseProtal = new Gson().fromJson(data, HouseProtal.class);
                ArrayList<Protal> protalList = houseProtal.protalList;
                // An empty or missing list takes the else branch, which hides the score block and
                // shows the placeholder.
                if (protalList != null && protalList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    float score = 0;
                    // Each score item is appended as "content: score" followed by a full-width
                    // space, and its score is added to the total.
                    for (int i = 0; i < protalList.size(); i++) {
                        Protal protal = protalList.get(i);
                        sb.append(protal.getC_content() + ": " + protal.getScore() + "　");
                        score += protal.getScore();
                    }
                    // The mean of all scores, e.g. 4, 5 and 3 give 12 / 3 = 4.0, shown as "4.0分"
                    // by the one-decimal format.
                    float v = score / protalList.size();
                    viewBase.room_ratingbar.setRating(v);
                    MyUtils.setTextView(viewBase.score, new DecimalFormat("##0.0").format(v) + "分");
                    MyUtils.setTextView(viewBase.tv_pf, sb.toString());
                    viewBase.ll_layout.setVisibility(View.VISIBLE);
                    viewBase.iv_image.setVisibility(View.GONE);
                } else {
                    viewBase.ll_layout.setVisibility(View.GONE);
                    viewBase.iv_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void errorListener(VolleyError volleyError) {
            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.housing.example/review.app?");
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getHouseTab");
        // Requests the tab labels; the response is handled by this activity's own successListener.
        new HttpInterface().httpRequest(this, HouseDpActivity.this, map,
                "http://mobile2.api.housing.example/review.app?");
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
        MyRadioButton xf, rsf;
        RadioGroup radioGroup;
        MyListView lv_listView;
        LinearLayout ll_layout;
        RatingBar room_ratingbar;
        TextView tv_pf;
        TextView iv_image;
        TextView score;
        FlowLayout radioGroup_hx;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // The review-count request is sent only when the login check returns true.
                if (App.isLoginStatus(HouseDpActivity.this)) {
                    httpReviewCount();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void successListener(String data) {
        HouseTab houseProtal = new Gson().fromJson(data, HouseTab.class);
        ArrayList<Tab> tabs = houseProtal.tabList;
        // Each response adds its chips to radioGroup_hx without removing earlier ones; httpDate
        // runs once, from initView.
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                View view = LayoutInflater.from(HouseDpActivity.this).inflate(R.layout.text, null);
                LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                MyUtils.setTextView(textView, " " + tabs.get(i).getLable_content() + " ");
                // The TextView is detached from its inflated parent first, because Android refuses
                // to add a view that already has a parent.
                ll_ll.removeView(textView);
                viewBase.radioGroup_hx.addView(textView);
            }
        }
    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }

    /**
     * Response shape for getHouseProtalList, one entry per score item.
     */
    public class HouseProtal extends BaseHttpBean {
        public ArrayList<Protal> protalList;
    }

    public class HouseTab extends BaseHttpBean {
        public ArrayList<Tab> tabList;
    }

    /**
     * Response shape for getUserReviewCount; the count arrives as a string and is compared as
     * text.
     */
    public class BaseReviewCount extends BaseHttpBean {
        public String reViewCount;
    }
}
