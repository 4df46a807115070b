/*
 * Lists the logged-in account's red envelopes page by page, ten at a time. initView builds the
 * adapter and fetches page 1. Each load-more request from the adapter increments pageno and
 * fetches again, appending the results. A full page turns load-more on, and a short or missing
 * page turns it off. A failed fetch steps pageno back, so the next attempt asks for the same page
 * again.
 */
package com.melnevex.yyaj.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.RedEnvelopeAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.LuckyBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_red_envelope_list)
public class RedEnvelopeListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    public class ViewBase {
        RecyclerView rv_list;
    }

    @InjectAll
    ViewBase viewBase;


    ArrayList<LuckyBean> list = new ArrayList<>();

    RedEnvelopeAdapter mRedEnvelopeAdapter;
    private int pageno = 1;
    /**
     * Sent as pagenum and also used as the full-page threshold for turning load-more on.
     */
    private int pagenum = 10;

    @InjectInit
    private void initView() {
        setTopTitle("红包");
        initAdapter();
        httpDate();
    }

    private void initAdapter() {
        mRedEnvelopeAdapter = new RedEnvelopeAdapter(this, list);
        mRedEnvelopeAdapter.setOnLoadMoreListener(this);    //加载更多监听事件
        mRedEnvelopeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);//设置加载动画
        mRedEnvelopeAdapter.isFirstOnly(true);  //只在第一次显示时播放动画
        mRedEnvelopeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        viewBase.rv_list.setLayoutManager(new LinearLayoutManager(this));
        viewBase.rv_list.setAdapter(mRedEnvelopeAdapter);
    }

    private void httpDate() {
        // Logs an analytics event on every fetch, including load-more pages.
        MobclickAgent.onEvent(this, "slide_homepage");      //友盟统计
        Map<String, String> map = new HashMap<>();

        map.put("do", "findMyLucky");
        map.put("pageno", "" + pageno);
        map.put("pagenum", "" + pagenum);
        // Precondition: App.getUserInfo() must return user info here, since its account is read
        // directly.
        map.put("account", App.getUserInfo().getAccount());
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {


                final BaseLuckyBean base = new Gson().fromJson(data, BaseLuckyBean.class);
                // Without braces only the addAll is guarded; the load-more decision below runs on
                // every reply.
                if (base.data != null && base.data.size() > 0)
                    mRedEnvelopeAdapter.getData().addAll(base.data);
                // For example, 10 items keep load-more on so the next page can be requested, while
                // 7 items or null data end paging.
                if (base.data != null && base.data.size() >= pagenum) {
                    mRedEnvelopeAdapter.isNextLoad(true);
                } else {
                    mRedEnvelopeAdapter.isNextLoad(false);
                }


            }

            @Override
            public void errorListener(VolleyError volleyError) {
                // Rolls pageno back after a failed page: page 3 failing leaves pageno at 2, so the
                // next load-more asks for page 3 again, and page 1 stays at 1. Load-more is
                // switched off either way.
                if (pageno > 1) {
                    pageno--;
                }
                mRedEnvelopeAdapter.isNextLoad(false);
            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.melnevex.com/houseSearch.app?", "2.0.0");
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances first so httpDate sends the next page number.
        pageno++;
        httpDate();
    }

    class BaseLuckyBean extends BaseHttpBean {
        public ArrayList<LuckyBean> data;
    }


}
