/*
 * Shows a paged list of promoted items fetched over HTTP, and tapping an item opens a web view at
 * its url. initView installs the adapter and then requests page 1. successListener appends each
 * page, and onLoad asks for the next page while isLoad is true. A page shorter than pagenum, or an
 * empty one, turns isLoad off until onRefresh clears the list and starts again from page 1.
 * endListener stops both the refresh and the load-more indicators.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.ActivitirdBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<ActivitirdBean> adapter;
    private ArrayList<ActivitirdBean> list = new ArrayList<>();
    /**
     * Sent as the do parameter, and it also sets the detail title and whether rows show dates; no
     * code here assigns it, so only the recommends branches run.
     */
    private String doType = "getRecommends";
    /**
     * Page index starting at 1; it rises before a load-more request and falls back when that
     * request fails.
     */
    private int pageno = 1;
    private int pagenum = 10;
    /**
     * Set to false once the server returns fewer than pagenum items, which stops further load-more
     * requests until a refresh.
     */
    private boolean isLoad = true;

    @InjectInit
    private void initView() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), WebViewServiceActivity.class);
                // No header view is added, so position indexes the list directly.
                mIntent.putExtra("url", list.get(position).getUrl());
                if ("getActivities".equals(doType)) {
                    mIntent.putExtra("title", "活动详情");
                } else if ("getRecommends".equals(doType)) {
                    mIntent.putExtra("title", "推荐详情");
                }
                startActivity(mIntent);

            }
        });
        // The adapter must exist before httpDate, because successListener calls
        // notifyDataSetChanged on it.
        setNewDate();
        httpDate();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.event_layout, container, false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    /**
     * Shape of the response for Gson: the inherited fields plus a data array of items.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<ActivitirdBean> data;
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<>();
        map.put("do", doType);
        // For example, the third page at the default size sends pageno=3 and pagenum=10.
        map.put("pageno", pageno + "");
        map.put("pagenum", pagenum + "");
        // The cast requires the hosting activity to be a BaseActivity; results come back to this
        // fragment's listener methods.
        new HttpInterface().httpRequest((BaseActivity) getActivity(), MsgFragment.this,
                map, "http://mobile2.api.sample.example/houseSearch.app?");
    }

    @Override
    public void successListener(String json) {
        Gson gson = new Gson();
        BaseHouse base = gson.fromJson(json, BaseHouse.class);
        if (base.data != null && base.data.size() > 0) {
            list.addAll(base.data);
            adapter.notifyDataSetChanged();
            // For example, a page of 4 items with pagenum 10 is the last one, so later onLoad
            // calls only hide the loading footer.
            if (base.data.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void errorListener(VolleyError error) {
        // A failed load-more gives back its page so the next load requests it again.
        if (pageno > 1) {
            // Page 1 is never decremented, so a failed first load or refresh stays on page 1.
            pageno--;
        }
    }

    @Override
    public void endListener() {
        // Clears both indicators whichever gesture started the request.
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            // With no more pages, the footer is hidden and no request is sent.
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied on screen before the request, so a failed refresh leaves an empty
        // list.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        httpDate();
    }

    public void setNewDate() {
        adapter = new CommonAdapter<ActivitirdBean>(getActivity(), list, R.layout.layout_zx_hx_item) {
            @Override
            public void convert(ViewHolder helper, ActivitirdBean item, int position) {
                helper.setText(R.id.tv_hx, item.getTitle()).setText(R.id.tv_hx_s, item.getDescription()).setText(R.id.tv_data, "活动时间：" + item.getBegin_time() + " - " + item.getEnd_time()).
                        setImageByUrl(R.id.iv_image, item.getTitle_img());
                if ("getActivities".equals(doType)) {
                    helper.getView(R.id.tv_data).setVisibility(View.VISIBLE);
                } else if ("getRecommends".equals(doType)) {
                    helper.getView(R.id.tv_data).setVisibility(View.GONE);
                }
                // The recommended badge shows only when is_recommend is the string 1.
                if ("1".equals(item.getIs_recommend())) {
                    helper.getView(R.id.iv_tuijian).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_tuijian).setVisibility(View.GONE);
                }
            }
        };
        viewBase.lv_listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void click(View v) {
        v.getId();
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_count;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_mfxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_jzxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView ll_dtxf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_layoutt;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_cl;
        CustomImgContainer cc_cc;

        RefreshLvLayout swipeLayout;
        ListView lv_listView;
    }
}
