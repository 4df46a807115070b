/*
 * Shows a comparison of up to four houses. Their ids come from the "ids" intent extra and are sent
 * as one searchByHouseIds request along with App.city. The reply's house1 to house4 fields are
 * copied into list according to housecount. Each house gets a header view, and tapping its name
 * removes that house and rebuilds the adapter. Touches on the header and on the list are also
 * passed to headSrcrollView, which every ContrastAdapter receives. title_right toggles flag, and
 * the adapter is rebuilt over the current list so the new value takes effect.
 */
package com.melnevex.yyaj.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.melnevex.yyaj.adapter.ContrastAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.contrast_details)
public class ContrastDetailsActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_title;

        ListView lv_listask;
        LinearLayout ll_layout;

        /**
         * mHead holds horizontalScrollView1, the scroll view shared with the adapters and touch
         * listeners.
         */
        LinearLayout mHead;
    }

    private ArrayList<House> list = new ArrayList<House>();
    /**
     * Set in initView before the request is sent, so it is ready when the response builds the
     * adapter.
     */
    private HorizontalScrollView headSrcrollView;

    @InjectInit
    private void initView() {
        setTopTitle("对比详情");
        showRightL("  隐藏相同项  ", R.color.transparent_background);
        viewBase.mHead.setFocusable(true);
        viewBase.mHead.setClickable(true);
        viewBase.mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        headSrcrollView = (HorizontalScrollView) viewBase.mHead.findViewById(R.id.horizontalScrollView1);
        headSrcrollView.setHorizontalFadingEdgeEnabled(false);
        headSrcrollView.scrollTo(0, 0);

        // The extra is sent unchanged as houseids; its format is set by the caller.
        String ids = getIntent().getStringExtra("ids");
        httpDate(ids);

    }

    /**
     * Gson target; housecount decides how many of the four house fields are read.
     */
    class HouseidsBeanBase extends BaseHttpBean {
        public int housecount;
        public House house1;
        public House house2;
        public House house3;
        public House house4;
    }

    private void httpDate(String ids) {
        Map<String, String> paramsR = new HashMap<String, String>();
        paramsR.put("do", "searchByHouseIds");
        paramsR.put("houseids", ids);
        paramsR.put("house_city", App.city);
        new HttpInterface().httpRequest(ContrastDetailsActivity.this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String result) {
                Gson gson = new Gson();
                HouseidsBeanBase houses = gson.fromJson(result, HouseidsBeanBase.class);
                // A fresh list replaces the old one; housecount 3 gives house1 to house3, and any
                // value outside 1 to 4 leaves it empty.
                list = new ArrayList<House>();
                if (houses.housecount == 1) {
                    list.add(houses.house1);
                } else if (houses.housecount == 2) {
                    list.add(houses.house1);
                    list.add(houses.house2);
                } else if (houses.housecount == 3) {
                    list.add(houses.house1);
                    list.add(houses.house2);
                    list.add(houses.house3);
                } else if (houses.housecount == 4) {
                    list.add(houses.house1);
                    list.add(houses.house2);
                    list.add(houses.house3);
                    list.add(houses.house4);
                }
                for (final House house : list) {
                    final View inflate = LayoutInflater.from(ContrastDetailsActivity.this).inflate(R.layout.contrast_head_item, null);
                    // A null house still gets a header view and stays in list, but its view gets
                    // no name and no click handler.
                    if (house != null) {
                        inflate.findViewById(R.id.tv_house_name).setOnClickListener(new View.OnClickListener() {
                            // Copies fixed for this pass of the loop, so each handler removes its
                            // own house and header view.
                            House bean = house;
                            View v = inflate;

                            @Override
                            public void onClick(View view) {
                                // ArrayList.remove(Object) drops the first element equal to bean,
                                // and the new adapter keeps the current flag.
                                list.remove(bean);
                                viewBase.ll_layout.removeView(v);
                                ContrastAdapter adapter = new ContrastAdapter(ContrastDetailsActivity.this, list, headSrcrollView, flag);
                                viewBase.lv_listask.setAdapter(adapter);
                            }
                        });
                        TextView tv_house_name = (TextView) inflate.findViewById(R.id.tv_house_name);
                        MyUtils.setTextView(tv_house_name, house.getHouse_name());
                    }
                    viewBase.ll_layout.addView(inflate);
                }

                // The list's touches go to the header scroll view as well, just as touches on
                // mHead do.
                viewBase.lv_listask.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
                ContrastAdapter adapter = new ContrastAdapter(ContrastDetailsActivity.this, list, headSrcrollView, flag);
                viewBase.lv_listask.setAdapter(adapter);
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, paramsR, "http://mobile2.api.example/houseSearch.app?");
    }

    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // Returning false leaves the event unconsumed, so the touched view still handles it
            // too.
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts false, and the title_right label starts on the caption that matches false; each
     * toggle passes the new value to a new ContrastAdapter.
     */
    private boolean flag = false;

    /**
     * tv_title shows a fixed toast. title_right flips flag, swaps the label between its two
     * captions and rebuilds the adapter over the current list.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                ToastUtils.toastMessageView(this, "xxx");
                break;
            case R.id.title_right:
                if (flag) {
                    flag = false;
                    showRightL("  隐藏相同项  ", R.color.transparent_background);
                } else {
                    flag = true;
                    showRightL("  显示全部  ", R.color.transparent_background);
                }
                ContrastAdapter adapter = new ContrastAdapter(this, list, headSrcrollView, flag);
                viewBase.lv_listask.setAdapter(adapter);
                break;
        }
    }
}
