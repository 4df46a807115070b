/*
 * Shows a paged list of common questions with pull-to-refresh and load-more. httpDate asks for
 * page pageno of pagenum rows. successListener appends rows and ends paging on a short or empty
 * page. errorListener steps pageno back. endListener stops both progress indicators. pageno,
 * pagenum and isLoad are the state these methods share.
 */
package com.melnevex.yyaj.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.CommonBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.layout_question)
public class CommonQuestionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        MyListView lv_house;
        RefreshLvLayout swipeLayout;

    }

    CommonAdapter<CommonBean> adapter;
    ArrayList<CommonBean> list = new ArrayList<CommonBean>();

    @InjectInit
    private void initView() {
        setTopTitle("常见问题");
        // This activity handles both the pull-down refresh and the bottom load for the layout.
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        setListViewDate();
        httpDate();
    }

    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;

    private void setListViewDate() {
        // Each row shows the question title and content from its CommonBean.
        viewBase.lv_house.setAdapter(adapter = new CommonAdapter<CommonBean>(this, list, R.layout.question_item) {
            @Override
            public void convert(ViewHolder helper, CommonBean item, int position) {
                helper.setText(R.id.tv_title, item.getFaq_title())
                        .setText(R.id.tv_content, item.getFaq_content());
            }
        });
    }

    @Override
    public void successListener(String result) {
        Gson gson = new Gson();
        BaseCommonBean base = gson.fromJson(result,
                BaseCommonBean.class);
        if (base.list != null && base.list.size() > 0) {
            list.addAll(base.list);
            adapter.notifyDataSetChanged();
            // A short page is the last one; with pagenum 10 and 4 rows returned, isLoad turns
            // false and onLoad stops asking.
            if (base.list.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void errorListener(VolleyError error) {
        // Stepping back lets a later onLoad retry the failed page: if page 3 fails, pageno returns
        // to 2 and the next load asks for 3 again. It never goes below 1.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {

        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        if (this.isLoad) {
            pageno++;
            httpDate();
        } else {
            // No request is sent here, so the loading indicator is turned off directly.
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    /**
     * Gson target for the response; list holds the rows of one page.
     */
    public class BaseCommonBean extends BaseHttpBean {
        public ArrayList<CommonBean> list;
    }

    private void httpDate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "getCommonFaq");
        params.put("pageno", pageno + "");
        params.put("pagenum", pagenum + "");
        new HttpInterface().httpRequest(this, this,
                params, "http://mobile2.api.example/answer.app?");
    }

}
