/*
 * Shows the signed-in user's reviews in a paged list with pull-to-refresh and load-more, fetching
 * each page from the review endpoint by user id and appending it to the adapter's backing list.
 * The fields pageno, isLoad and list are shared by the callbacks. onRefresh resets them, onLoad
 * advances pageno only while isLoad holds, successListener appends rows and clears isLoad on a
 * short page, and errorListener rolls pageno back. Each row lists per-criterion scores and their
 * mean as text and stars, and tapping a row opens that house's details.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.Protal;
import com.melnevex.yyaj.bean.ReviewBy;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的评价
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.my_pingjia_layout)
public class MyPingjiaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpInterface.HttpListener, RefreshLayout.OnLoadListener {

    /**
     * Holds the list view, the refresh layout and the empty-state text used by every callback
     * below.
     */
    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<ReviewBy> adapter;

    /**
     * The adapter's backing list; it is only mutated in place, so notifyDataSetChanged is enough
     * to redraw.
     */
    private ArrayList<ReviewBy> list = new ArrayList<ReviewBy>();
    /**
     * 1-based index of the page most recently requested.
     */
    private int pageno = 1;
    /**
     * Page size sent to the server; a page with fewer rows than this marks the end.
     */
    private int pagenum = 10;
    /**
     * Whether another page may exist; onLoad requests nothing while it is false.
     */
    private boolean isLoad = true;

    @InjectInit
    private void initView() {
        setTopTitle("我的评价");
        // The activity itself serves as both the refresh listener and the load-more listener.
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);

        // The adapter must exist before the first request, because successListener calls
        // adapter.notifyDataSetChanged.
        setDate();
        httpDate();
    }

    private void setDate() {
        viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<ReviewBy>(this, list, R.layout.my_pingjia_item) {

            @Override
            public void convert(ViewHolder helper, ReviewBy item, int position) {
                helper.setText(R.id.tv_house, item.getHouse_name()).setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_date, item.getCreate_date());
                ArrayList<Protal> plist = item.getPlist();
                StringBuffer sr = new StringBuffer();
                // Scores are summed and then divided by their count, so scores 4, 5 and 4 give 13
                // / 3 ≈ 4.33.
                float fraction = 0;
                for (int i = 0; i < plist.size(); i++) {
                    Protal protal = plist.get(i);
                    // Each criterion is shown as "name: score" followed by a full-width space as
                    // separator.
                    sr.append(protal.getC_content() + ": " + protal.getScore() + "　");
                    fraction += protal.getScore();
                }
                fraction = fraction / plist.size();
                // "##0.0" keeps one decimal, so 4.333 shows as "4.3分", while the rating bar below
                // gets the unrounded value.
                helper.setText(R.id.tv_pf, sr.toString()).setText(R.id.score, new DecimalFormat("##0.0").format(fraction) + "分");
                RatingBar room_ratingbar = (RatingBar) helper.getView(R.id.room_ratingbar);
                room_ratingbar.setRating(fraction);
            }
        });

        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPingjiaActivity.this, HouseDetailsActivity.class);
                // The position indexes list directly, so list and adapter must stay in step.
                intent.putExtra("houseId", list.get(position).getHouse_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void successListener(String result) {
        BaseReviewBy obj = new Gson().fromJson(result, BaseReviewBy.class);
        if (obj.list != null) {
            list.addAll(obj.list);
            adapter.notifyDataSetChanged();
            // For example, 7 rows with pagenum 10 means this was the last page.
            if (obj.list.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }

        // Toggles between the list and the empty-state view depending on whether any rows have
        // been loaded so far.
        if (list != null && list.size() > 0) {
            viewBase.swipeLayout.setVisibility(View.VISIBLE);
            viewBase.iv_image.setVisibility(View.GONE);
        } else {
            viewBase.swipeLayout.setVisibility(View.GONE);
            viewBase.iv_image.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void errorListener(VolleyError error) {
        // Undoes the increment from onLoad so the next load-more asks for the same page again, and
        // keeps pageno at 1 or above.
        if (pageno > 1) pageno--;
    }

    @Override
    public void endListener() {
        // Runs after success or error alike, so both spinners always stop.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            // No request is made, so the spinner is stopped here instead of in endListener.
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // The rows are cleared and the view is notified before reloading, so stale rows disappear
        // at once and page 1 is not appended after them.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getReviewByUserId");
        map.put("pageno", "" + pageno);
        map.put("pagenum", "" + pagenum);
        map.put("user_id", App.getUserInfo().getUid());
        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.example/review.app?");
    }

    /**
     * Gson target for a response whose "list" key holds the page of reviews.
     */
    class BaseReviewBy extends BaseHttpBean {
        public ArrayList<ReviewBy> list;
    }

    public class ViewBase {
        ListView lv_listView;
        RefreshLvLayout swipeLayout;
        TextView iv_image;
    }

}
