/*
 * Shows the logged-in user's points history. One request fetches the first 20 score-log entries;
 * when any come back, the list is shown and iv_image is hidden, with each row giving points, date
 * and description. The activity is its own HTTP listener, so the request's callbacks land in the
 * three methods at the end.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.IntegralBean;
import com.melnevex.yyaj.bean.ScoreBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.integral_layout)
public class IntegralActivity extends BaseActivity implements HttpInterface.HttpListener {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        TextView iv_image;

        ListView lv_listView;
    }

    ArrayList<IntegralBean> arrayHqjf = new ArrayList<IntegralBean>();

    /**
     * Gson target for the score-log response, whose entries sit under the key data.
     */
    public class BaseScoreBean extends BaseHttpBean {
        List<ScoreBean> data;
    }

    @InjectInit
    private void initView() {
        setTopTitle("我的积分");

        httpDate();
    }

    /**
     * Builds a new adapter over the given entries each time it is called.
     */
    private void setDate(List<ScoreBean> arrayList) {
        viewBase.lv_listView.setAdapter(new CommonAdapter<ScoreBean>(this, arrayList,
                R.layout.integral_item) {
            @Override
            public void convert(ViewHolder helper, ScoreBean item, int position) {
                // Reformats the timestamp from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", keeping the
                // day and dropping the time.
                helper.setText(R.id.tv_jifen, item.getScore_num())
                        .setText(R.id.tv_date, DataUtils.formatDate(item.getHappen_date(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                        .setText(R.id.tv_name, item.getContent());
            }
        });
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "scoreLog");
        // Reads the uid of the logged-in user, so this screen expects App.getUserInfo() to be set
        // when it opens.
        map.put("uid", App.getUserInfo().getUid());
        map.put("index", "1");
        map.put("pageSize", "20");
        // Passes this activity as the listener, so the results arrive in successListener,
        // errorListener and endListener below.
        new HttpInterface().httpRequest(this, this, map, "http://member.api.melnevex.com/domain?");
    }

    public void click(View v) {
    }

    @Override
    public void successListener(String result) {
        BaseScoreBean base = new Gson().fromJson(result, BaseScoreBean.class);
        // When data is null or empty nothing changes, so the list and iv_image keep the visibility
        // the layout gives them.
        if (base.data != null && base.data.size() > 0) {
            viewBase.lv_listView.setVisibility(View.VISIBLE);
            viewBase.iv_image.setVisibility(View.GONE);
            setDate(base.data);
        }
    }

    @Override
    public void errorListener(VolleyError error) {
    }

    @Override
    public void endListener() {
    }

}
