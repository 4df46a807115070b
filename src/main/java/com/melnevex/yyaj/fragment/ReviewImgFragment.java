/*
 * Shows a paged, pull-to-refresh list of reviews requested with review_category 1, and labels the
 * radio button passed in with the count the server reports for that same category. onCreateView
 * inflates and injects the views, and the InjectInit step hooks refresh and load-more and builds
 * the adapter. onResume triggers onRefresh, which restarts from page one. httpDate sends the
 * current page. successListener appends rows, stores the user's vote records and ends paging after
 * a short page. A vote tap goes through httpDC, and the list is refetched once that request ends.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.ReViewCount;
import com.melnevex.yyaj.bean.ReviewBy;
import com.melnevex.yyaj.bean.UserUpDownInfo;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.MyRadioButton;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ValidFragment lint check is suppressed because the only constructor requires the radio
 * button.
 */
@SuppressLint("ValidFragment")
public class ReviewImgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {

    /**
     * Created in setDate and notified by onRefresh and successListener, so it must exist before
     * the first onResume.
     */
    private CommonAdapter<ReviewBy> adapter;

    /**
     * Populated by Handler_Inject.injectFragment in onCreateView; the list view and refresh layout
     * are used through it.
     */
    @InjectAll
    ViewBase viewBase;

    /**
     * Rows shown by the adapter. onRefresh empties it, and each successful page is appended.
     */
    private ArrayList<ReviewBy> list = new ArrayList<ReviewBy>();
    /**
     * The user's vote records from the latest response, looked up by detail_id in convert. It
     * becomes null when the response omits them, in which case every toggle shows unchecked.
     */
    ArrayList<UserUpDownInfo> userUpDownInfo = new ArrayList<UserUpDownInfo>();

    /**
     * Current 1-based page: raised by onLoad, lowered by errorListener after a failed later page,
     * reset to 1 by onRefresh.
     */
    private int pageno = 1;
    /**
     * Rows requested per page. A returned page smaller than this ends paging.
     */
    private int pagenum = 10;
    /**
     * False once a short or missing page shows there is no more data. onRefresh sets it back to
     * true.
     */
    private boolean isLoad = true;

    /**
     * Radio button whose label successListener sets to the count for category "1".
     */
    MyRadioButton rsf;

    public ReviewImgFragment(MyRadioButton rsf) {
        this.rsf = rsf;
    }

    /**
     * Registers this fragment as the refresh and load-more listener of swipeLayout, then builds
     * the adapter. It needs viewBase already injected.
     */
    @InjectInit
    private void initView() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        setDate();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, loaded pages are dropped and page one is requested
        // again, refreshing rows and vote states.
        onRefresh();
    }

    public void click(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Views bound by the injector from layout_review. tv_ok's clicks are sent to click via
     * InjectBinder.
     */
    public class ViewBase {
        ListView lv_listView;
        RefreshLvLayout swipeLayout;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_ok;
    }

    /**
     * Sets a house_item_dp row adapter on the list. Because the ListView may hand convert a reused
     * row, every field, the rating and both toggles are set on each call.
     */
    private void setDate() {

        viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<ReviewBy>(
                getActivity(), list, R.layout.house_item_dp) {

            @Override
            public void convert(ViewHolder helper, final ReviewBy item, int position) {

                // fraction must be a float string. It appears as text with a unit suffix and sets
                // the rating bar, so "3.5" shows three and a half stars.
                helper.setText(R.id.tv_name, item.getUser_nickname())
                        .setText(R.id.tv_data, item.getCreate_date())
                        .setText(R.id.tv_pf, Float.parseFloat(item.getFraction()) + " 分")
                        .setText(R.id.tv_pj, "评价：" + item.getContent())
                        .setText(R.id.tv_zan, item.getUp())
                        .setText(R.id.tv_cai, item.getDown())
                        .setImageByUrl(R.id.iv_image, item.getUser_avatar());

                RatingBar room_ratingbar = (RatingBar) helper.getView(R.id.room_ratingbar);
                room_ratingbar.setRating(Float.parseFloat(item.getFraction()));

                // Gathers the non-empty URLs from img_1 through img_6 in that order. If only img_1
                // and img_4 are filled, the grid shows two images, at positions 0 and 1.
                final ArrayList<String> hxBeans = new ArrayList<>();

                if (item.getImg_1() != null && (!item.getImg_1().isEmpty()))
                    hxBeans.add(item.getImg_1());
                if (item.getImg_2() != null && (!item.getImg_2().isEmpty()))
                    hxBeans.add(item.getImg_2());
                if (item.getImg_3() != null && (!item.getImg_3().isEmpty()))
                    hxBeans.add(item.getImg_3());
                if (item.getImg_4() != null && (!item.getImg_4().isEmpty()))
                    hxBeans.add(item.getImg_4());
                if (item.getImg_5() != null && (!item.getImg_5().isEmpty()))
                    hxBeans.add(item.getImg_5());
                if (item.getImg_6() != null && (!item.getImg_6().isEmpty()))
                    hxBeans.add(item.getImg_6());

                // The list was just created, so only the size matters. With no images the grid is
                // left without a new adapter or listener.
                if (hxBeans != null && hxBeans.size() > 0) {
                    GridView gridView = (GridView) helper.getView(R.id.gv_house);
                    gridView.setAdapter(new CommonAdapter<String>(getActivity(), hxBeans, R.layout.house_dp_item_iv) {

                        @Override
                        public void convert(ViewHolder helper, String item, int position) {
                            helper.setImageByUrl(R.id.iv_hx, item);
                        }
                    });
                    // A tap opens ImagesActivity, passing every image of this row as "images" and
                    // the tapped index as "position".
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), ImagesActivity.class);
                            intent.putStringArrayListExtra("images", hxBeans);
                            intent.putExtra("position", i);
                            startActivity(intent);
                        }
                    });
                }
                final ToggleButton iv_zan = (ToggleButton) helper.getView(R.id.iv_zan);
                // The listener keeps the id of the review bound at this moment. iv_zan votes with
                // type "0", and iv_cai below votes with type "1".
                iv_zan.setOnClickListener(new View.OnClickListener() {
                    String id = item.getId();

                    @Override
                    public void onClick(View view) {
                        httpDC("0", id);
                    }
                });
                final ToggleButton iv_cai = (ToggleButton) helper.getView(R.id.iv_cai);
                iv_cai.setOnClickListener(new View.OnClickListener() {
                    String id = item.getId();

                    @Override
                    public void onClick(View view) {
                        httpDC("1", id);
                    }
                });

                // Both toggles start unchecked. A record with the same detail_id then checks a
                // toggle whose up or down value exceeds zero. For up "0" and down "2", only iv_cai
                // ends checked.
                iv_cai.setChecked(false);
                iv_zan.setChecked(false);
                if (userUpDownInfo != null && userUpDownInfo.size() > 0) {
                    for (UserUpDownInfo bean : userUpDownInfo) {
                        if (bean.getDetail_id().equals(item.getId())) {
                            if (Integer.parseInt(bean.getUp()) > 0) {
                                iv_zan.setChecked(true);
                            } else {
                                iv_zan.setChecked(false);
                            }
                            if (Integer.parseInt(bean.getDown()) > 0) {
                                iv_cai.setChecked(true);
                            } else {
                                iv_cai.setChecked(false);
                            }
                        }
                    }
                }else{
                    iv_cai.setChecked(false);
                    iv_zan.setChecked(false);
                }
            }
        });
    }

    /**
     * Sends the vote only when App.isLoginStatus is true, including the user's uid. Success and
     * error do nothing. endListener calls onRefresh, so counts and toggles are reloaded from page
     * one after the request ends.
     */
    private void httpDC(String type, String id) {

        if (App.isLoginStatus(getActivity())){
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "upOrDownReview");
            map.put("id", id);
            map.put("type", type);
            map.put("user_id", App.getUserInfo().getUid());

            // The cast requires the hosting activity to be a BaseActivity.
            new HttpInterface().httpRequest((BaseActivity) getActivity(), new HttpInterface.HttpListener() {
                @Override
                public void successListener(String s) {
                }

                @Override
                public void errorListener(VolleyError volleyError) {
                }

                @Override
                public void endListener() {

                    onRefresh();
                }
            }, map, "http://mobile2.api.host.example/review.app?");
        }
    }

    /**
     * Shape Gson fills from the list response. Any missing field is left null.
     */
    class BaseReviewBy extends BaseHttpBean {
        public ArrayList<ReviewBy> reViewList;
        public ArrayList<UserUpDownInfo> userUpDownInfo;
        public ArrayList<ReViewCount> reViewCountList;
    }

    @Override
    public void successListener(String s) {

        // The count loop below reads reViewCountList directly, so every response must include it.
        BaseReviewBy baseReviewBy = new Gson().fromJson(s, BaseReviewBy.class);
        userUpDownInfo = baseReviewBy.userUpDownInfo;

        ArrayList<ReViewCount> reViewCountList = baseReviewBy.reViewCountList;
        // Uses the first entry whose review_category is "1", the category this fragment requests,
        // and stops there. If none matches, the label keeps its earlier text.
        for (ReViewCount c : reViewCountList) {
            if ("1".equals(c.getReview_category())){
                rsf.setText("只看有图(" + c.getCount() + ")");
                break;
            }
        }

        // Appending works because onRefresh emptied list before page one. Fewer rows than pagenum,
        // for example 4, or a missing list stops further loads.
        if (baseReviewBy.reViewList != null) {
            list.addAll(baseReviewBy.reViewList);
            adapter.notifyDataSetChanged();
            if (baseReviewBy.reViewList.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }
    }

    /**
     * Reverses onLoad's increment so the next load-more repeats the failed page. A failed page 2
     * resets pageno to 1, and the retry asks for 2. Page one is left as is.
     */
    @Override
    public void errorListener(VolleyError volleyError) {
        if (pageno > 1) {
            pageno--;
        }
    }

    /**
     * Hides both the refresh spinner and the load-more indicator when a list request ends.
     */
    @Override
    public void endListener() {
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    /**
     * Runs at the bottom of the list. It fetches the next page only while isLoad holds; otherwise
     * it just dismisses the loading indicator.
     */
    @Override
    public void onLoad() {
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    /**
     * Empties the rows and notifies the adapter first, so the screen clears at once and the next
     * success adds page one to an empty list.
     */
    @Override
    public void onRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    /**
     * Requests page pageno of pagenum rows in review_category 1, adding user_id only when
     * App.loginStatus is set. Results return to this fragment's listener methods.
     */
    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getReviewByHouse");
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        map.put("review_category", 1 + "");
        if (App.loginStatus) {
            map.put("user_id", App.getUserInfo().getUid());
        }

        new HttpInterface().httpRequest((BaseActivity) getActivity(), this, map, "http://mobile2.api.host.example/review.app?");
    }

    /**
     * Inflates layout_review and hands the view to the injector, which fills the annotated
     * members.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View itemView = inflater.inflate(R.layout.layout_review, container, false);

        Handler_Inject.injectFragment(this, itemView);

        return itemView;
    }
}
