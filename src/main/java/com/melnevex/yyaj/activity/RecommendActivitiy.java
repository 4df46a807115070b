/*
 * Shows the signed-in user's appointments ("yy") or recommendations ("tj"), paged ten at a time,
 * in a pull-to-refresh list that also loads more at the bottom. The intent flag sets the title,
 * the recommend_type sent to the server, and the date label in each row. onRefresh resets to page
 * 1 and clears the list, onLoad asks for the next page while isLoad holds, and the HttpListener
 * callbacks append rows, stop paging on a short page, or roll back the page number on error.
 */
package com.melnevex.yyaj.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.LoneBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.recommend_layout)
public class RecommendActivitiy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpInterface.HttpListener, RefreshLayout.OnLoadListener {

    @InjectAll
    ViewBase viewBase;
    private ArrayList<LoneBean> list = new ArrayList<>();
    private CommonAdapter<LoneBean> adapter;
    private String type = "";

    @InjectInit
    private void init() {
        String flag = getIntent().getStringExtra("flag");
        // Any other flag leaves type empty and sets no title.
        if ("yy".equals(flag)) {
            setTopTitle("我的预约");
            type = "1";
        } else if ("tj".equals(flag)) {
            setTopTitle("我的推荐");
            type = "2";
        }
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        viewBase.lv_listask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Creates the adapter, which onRefresh needs because it calls notifyDataSetChanged on it.
        setAnswerData(flag);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, so changes made elsewhere appear.
        onRefresh();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 设置数据
     *
     */
    private void setAnswerData(final String flag) {
        adapter = new CommonAdapter<LoneBean>(this, list, R.layout.recommend_layout_item) {
            @Override
            public void convert(ViewHolder helper, LoneBean item, int position) {
                // Shows the house name, then the user name and mobile joined by a separator, then
                // the image from its URL.
                helper.setText(R.id.tv_housename, item.getHouse_name()).setText(R.id.tv_name, item.getUser_truename() + "丨" + item.getUser_mobile()).
                        setImageByUrl(R.id.row_icon, item.getImg());
                if ("yy".equals(flag)) {
                    // Cuts the full timestamp down to its date part, for example "2020-05-01
                    // 14:30:00" becomes "2020-05-01".
                    helper.setText(R.id.tv_date, "预约时间：" + DataUtils.formatDate(item.getYuyue_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                } else if ("tj".equals(flag)) {
                    helper.setText(R.id.tv_date, "时间：" + DataUtils.formatDate(item.getYuyue_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                }

                String type = item.getYuyue_status();
                // Status codes 1, 2 and 3 map to three labels; any other value sets no text.
                if ("1".equals(type)) {
                    helper.setText(R.id.tv_type, "未处理");
                } else if ("2".equals(type)) {
                    helper.setText(R.id.tv_type, "未解决");
                } else if ("3".equals(type)) {
                    helper.setText(R.id.tv_type, "已解决");
                }
            }
        };
        viewBase.lv_listask.setAdapter(adapter);
    }

    private int pageno = 1;
    private int pagenum = 10;
    /**
     * Stays true until a page comes back empty or shorter than pagenum; onLoad then stops asking
     * for more.
     */
    private boolean isLoad = true;

    public void click(View v) {
        // Drops a tap that comes too soon after the previous one, as Utils.isFastClick judges.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_tiwen:
                break;
            case R.id.tv_count:
                break;
        }
    }

    @Override
    public void successListener(String json) {
        BaseQuestion base = new Gson().fromJson(json, BaseQuestion.class);
        if (base.data != null && base.data.size() > 0) {
            viewBase.swipeLayout.setVisibility(View.VISIBLE);
            viewBase.iv_image.setVisibility(View.GONE);
            list.addAll(base.data);
            adapter.notifyDataSetChanged();
            // A short page means the last page: for example, 7 rows when pagenum is 10 ends
            // paging.
            if (base.data.size() < pagenum) {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void errorListener(VolleyError error) {
        isLoad = true;
        // Undoes onLoad's increment so the next load asks for the same page again; page 1 is never
        // taken below 1.
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {
        //停止刷新
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        if (isLoad) {
            pageno++;
            httpDate();
        } else {
            viewBase.swipeLayout.setLoading(false);
        }

    }

    @Override
    public void onRefresh() {
        isLoad = true;
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        httpDate();
        //停止刷新
        viewBase.ll_layout.setVisibility(View.GONE);
        // The spinner is stopped at once; endListener stops it again when the request finishes.
        viewBase.swipeLayout.setRefreshing(false);
    }

    private void httpDate() {
        // Nothing is sent when logged out, so the list stays empty.
        if (App.loginStatus) {
            Map<String, String> map = new HashMap<>();
            map.put("do", "findMyRecommend");
            map.put("user_account", App.getUserInfo().getAccount_mobile());
            map.put("pageno", "" + pageno);
            map.put("pagenum", "" + pagenum);
            map.put("recommend_type", type);
            new HttpInterface().httpRequest(RecommendActivitiy.this, RecommendActivitiy.this, map, "http://mobile.api-host.example/houseSearch.app?");
        }
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_tiwen;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_count;
        ListView lv_listask;
        LinearLayout ll_layout;
        RefreshLvLayout swipeLayout;
        TextView iv_image;
    }

    /**
     * Gson target for the reply; rows are read from data.
     */
    class BaseQuestion extends BaseHttpBean {
        public ArrayList<LoneBean> data;
    }
}
