/*
 * Shows the users returned by the getSameViewUserInfo request as recent viewers. On init it sets
 * the title from the "name" extra and sends the request. When the JSON arrives, it is parsed with
 * Gson and the logged-in user is dropped from the result. Only then is the list adapter built, so
 * the adapter always wraps the already-filtered list instance.
 */
package com.melnevex.yyaj.activity.house;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.SameUserInfo;
import com.melnevex.yyaj.interfacehttp.HttpInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 近期浏览过的用户
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_message_rmlp)
public class HouseRecentlyActivity extends BaseActivity implements HttpInterface.HttpListener {

    /**
     * Replaced by the parsed response list in successListener. The adapter created afterwards
     * reads that same instance, so nothing is copied.
     */
    ArrayList<SameUserInfo> list = new ArrayList<>();
    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void init() {
        String name = getIntent().getStringExtra("name");
        setTopTitle(name);
        httpDate();
    }

    private void setAdapter() {
        viewBase.lv_house.setAdapter(new CommonAdapter<SameUserInfo>(this, list, R.layout.message_new_item) {

            @Override
            public void convert(ViewHolder helper, SameUserInfo item, int position) {
                // Each row reuses the message_new_item layout, so its two add views are hidden
                // here rather than in the layout.
                helper.getView(R.id.tv_add).setVisibility(View.GONE);
                helper.getView(R.id.tv_add_s).setVisibility(View.GONE);
                // The subtitle is the item's time value divided by 60, followed by 分钟前浏览.
                helper.setText(R.id.tv_name, item.getUser_nickname())
                        .setText(R.id.tv_content, item.getTime() / 60 + "分钟前浏览")
                        .setImageByUrl(R.id.iv_image, item.getUser_avatar());

            }
        });
        viewBase.lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
            }
        });
    }

    /**
     * 获取近期浏览的用户
     */
    private void httpDate() {
        // Only the action name is sent, with no pageno or pagenum as in the paged home list, so a
        // single response holds the whole result.
        Map<String, String> map = new HashMap<>();
        map.put("do", "getSameViewUserInfo");
        HttpInterface httpInterface = new HttpInterface();
        httpInterface.httpRequest(HouseRecentlyActivity.this, this, map,
                "http://mobile2.api.example/houseSearch.app?");
    }

    @Override
    public void successListener(String json) {
        Gson gson = new Gson();
        BaseSameUserInfo baseSameUserInfo = gson.fromJson(json, BaseSameUserInfo.class);
        // A null or empty list leaves the field unchanged and never calls setAdapter, so the
        // ListView is left without an adapter.
        if (null != baseSameUserInfo.list && baseSameUserInfo.list.size() > 0) {
            list = baseSameUserInfo.list;
            // 去掉当前登录用户自己
            if (App.loginStatus) {
                // Only the first entry whose uid matches is removed. The break right after remove
                // ends the for-each at once, since iterating further over an ArrayList after
                // removing from it throws ConcurrentModificationException.
                for (SameUserInfo item : list) {
                    String id = App.getUserInfo().getUid();
                    if (id.equals(item.getUid())) {
                        list.remove(item);
                        break;
                    }
                }
            }
            setAdapter();
        }
    }

    @Override
    public void errorListener(VolleyError error) {

    }

    @Override
    public void endListener() {

    }

    /**
     * Gson target for the response; the JSON key list fills the rows, while num is parsed but not
     * read in this class.
     */
    public class BaseSameUserInfo extends BaseHttpBean {
        public String num;
        public ArrayList<SameUserInfo> list;
    }

    @SuppressWarnings("unused")
    public class ViewBase {
        ListView lv_house;
        /**
         * The injector routes clicks on title_right to the public click(View) method below.
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_right:

                break;
            default:
                break;
        }
    }
}
