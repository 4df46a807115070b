/*
 * Lists the logged-in user's own questions or answers, with pull-to-refresh, paging and, for
 * questions, a filter by solve status. Two shared fields choose the request: type picks
 * "getMyQuestions" or "getMyAnswer", and status sets solve_status for questions. Tab clicks in
 * click and filter changes in the radio group each reset the list and page, rebuild the adapter
 * with setTwDate or setDate, then call dateHd. The dateHd callback appends rows and switches
 * between the list and an empty placeholder. onResume also clears and reloads page 1, so returning
 * from another screen refreshes the data.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.questions.AskDetailsActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.Questions;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  我的问题
 * */
@InjectLayer(parent = R.id.common, value = R.layout.my_ask_new_layout)
public class MyAskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener {


    @InjectAll
    ViewBase viewBase;
    /**
     * Replaced each time setTwDate or setDate runs; both adapters wrap the same list, so clearing
     * list empties whichever adapter is current.
     */
    private CommonAdapter<Questions> adapter;
    private ArrayList<Questions> list = new ArrayList<>();
    private int pageno = 1;
    /**
     * Page size sent with each request; a reply shorter than this marks the last page.
     */
    private int pagenum = 20;
    private String type = "";
    /**
     * Solve-status filter, sent only with question requests; "4" is the value for rb_qb and is
     * also the fixed value sent with any other request type.
     */
    private String status = "4";
    private boolean isLoad = true;
    @InjectInit
    private void initView(){
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        setTopTitle("我的问答");
        type = "getMyQuestions";
        // onResume calls adapter.notifyDataSetChanged, so an adapter must be in place before it
        // runs.
        setTwDate();
        viewBase.rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Maps the checked filter button to a solve_status value: rb_qb to
                            // "4", rb_yjj to "3", rb_wjj to "1" and rb_dsh to "0". An unmatched id
                            // keeps the previous status.
                            if(checkedId == R.id.rb_qb){
                                status = "4";
                            }else if(checkedId == R.id.rb_yjj){
                                status = "3";
                            }else if(checkedId == R.id.rb_wjj){
                                status = "1";
                            }else if(checkedId == R.id.rb_dsh){
                                status = "0";
                            }
                // Checking a filter always switches back to questions and restarts at page 1 with
                // a fresh question adapter.
                type = "getMyQuestions";
                list.clear();
                pageno = 1;
                setTwDate();
                dateHd();
            }
        });
    }

    private void dateHd(){
        // Only a first-page request reopens paging; load-more calls keep isLoad as the previous
        // reply left it.
        if(pageno == 1) isLoad = true;
        // Nothing is sent unless App.isLoginStatus returns true.
        if( App.isLoginStatus(MyAskActivity.this)){
            Map<String, String> map = new HashMap<>();
            map.put("do",type);
            if("getMyQuestions".equals(type)){
                map.put("solve_status",status);
            }else{
                map.put("solve_status","4");
            }
            map.put("user_id", App.getUserInfo().getUid());
            map.put("pageno", "" + pageno);
            map.put("pagenum", "" + pagenum);
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String response) {
                    BaseQuestion base = new Gson().fromJson(response, BaseQuestion.class);
                    // An empty or missing list ends paging, and so does a short page: with pagenum
                    // 20, a reply of 12 rows also sets isLoad false.
                    if(base.list != null && base.list.size() > 0){
                        list.addAll(base.list);
                        adapter.notifyDataSetChanged();
                        if(base.list.size()<pagenum){
                            isLoad = false;
                        }
                    }else{
                        isLoad = false;
                    }
                    if("getMyQuestions".equals(type)){
                        // With no rows, the placeholder is shown with its icon and text. For
                        // filter "4" the filter bar is hidden too; for a narrower filter the bar
                        // stays visible and the list area is shown instead of the placeholder, so
                        // the user can still pick another filter.
                        if(list != null && list.size() > 0){
                            viewBase.rg_type.setVisibility(View.VISIBLE);
                            viewBase.ll_layout.setVisibility(View.GONE);
                            viewBase.swipeLayout.setVisibility(View.VISIBLE);
                        }else{
                            // setCompoundDrawables draws nothing until bounds are set, so the
                            // drawable is first sized to its minimum width and height.
                            Drawable drawable= getResources().getDrawable(R.mipmap.wtw_ico);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewBase.iv_image.setCompoundDrawables(null,drawable,null,null);
                            viewBase.iv_image.setText("您还未进行提问哦~");
                            viewBase.ll_layout.setVisibility(View.VISIBLE);
                            viewBase.bt_tw.setVisibility(View.VISIBLE);
                            viewBase.swipeLayout.setVisibility(View.GONE);
                            if("4".equals(status)){
                                viewBase.rg_type.setVisibility(View.GONE);
                                viewBase.ll_layout.setVisibility(View.VISIBLE);
                            }else{
                                viewBase.rg_type.setVisibility(View.VISIBLE);
                                viewBase.ll_layout.setVisibility(View.GONE);
                                viewBase.swipeLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        }else if("getMyAnswer".equals(type)){
                            // Answers have no filter bar, and their empty placeholder hides the
                            // ask button.
                            viewBase.rg_type.setVisibility(View.GONE);
                        if(list != null && list.size() > 0){
                            viewBase.ll_layout.setVisibility(View.GONE);
                            viewBase.swipeLayout.setVisibility(View.VISIBLE);
                        }else{
                            Drawable drawable= getResources().getDrawable(R.mipmap.whd_ico);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewBase.iv_image.setCompoundDrawables(null,drawable,null,null);
                            viewBase.iv_image.setText("您还未对问题进行回答哦~");
                            viewBase.ll_layout.setVisibility(View.VISIBLE);
                            viewBase.bt_tw.setVisibility(View.GONE);
                            viewBase.swipeLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void errorListener(VolleyError error) {
                    // Undoes the page step taken by onLoad, so the next load-more retries the
                    // failed page.
                    if(pageno > 1) pageno--;
                }

                @Override
                public void endListener() {
                    // Runs after each request, success or failure, to stop both the refresh and
                    // the load-more indicators.
                    viewBase.swipeLayout.setRefreshing(false);
                    viewBase.swipeLayout.setLoading(false);
                }
            }, map, "http://api.host.example/answer.app?");
        }
    }

    private void setDate(){
        viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<Questions>(this,list,R.layout.my_ask_item) {
            @Override
            public void convert(ViewHolder helper, Questions item, int position) {
                                    // Answer rows cut the date from "yyyy-MM-dd hh:mm:ss" to
                                    // "yyyy-MM-dd". They show only two labels: solved for status
                                    // "3" in black, and unsolved for anything else in red.
                                    helper.setText(R.id.tv_date,DataUtils.formatDate(item.getQ_date(),"yyyy-MM-dd hh:mm:ss","yyyy-MM-dd"))
                                            .setText(R.id.tv_title,item.getQ_subject())
                                            .setText(R.id.tv_type,"3".equals(item.getQ_solve_status())?"[已解决]":"[未解决]");
                                    TextView tv_type = helper.getView(R.id.tv_type);
                                    if("3".equals(item.getQ_solve_status())){
                                        tv_type.setTextColor(Color.BLACK);
                                    }else{
                                        tv_type.setTextColor(Color.RED);
                                    }
            }
        });

        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAskActivity.this,AskDetailsActivity.class);
                // The list has no header, so position indexes list directly; answer rows pass
                // getQ_user_id as "user_id".
                intent.putExtra("user_id",list.get(position).getQ_user_id());
                intent.putExtra("q_status",list.get(position).getQ_status());
                intent.putExtra("q_id",list.get(position).getQ_id());
                startActivity(intent);
            }
        });
    }

    private void setTwDate(){
        viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<Questions>(this,list,R.layout.my_ask_item) {
            @Override
            public void convert(ViewHolder helper, Questions item, int position) {
                String src;
                // Question rows have three labels: "3" is solved in black, "0" is pending review
                // in orange, and anything else is unsolved in red. The date line is prefixed with
                // the answer count.
                if("3".equals(item.getQ_solve_status())){
                    src = "[已解决]";
                }else if("0".equals(item.getQ_solve_status())){
                    src = "[待审核]";
                }else{
                    src = "[未解决]";
                }

                helper.setText(R.id.tv_date,"回答："+item.getQ_a_num()+"丨"+DataUtils.formatDate(item.getQ_date(),"yyyy-MM-dd hh:mm:ss","yyyy-MM-dd"))
                        .setText(R.id.tv_title,item.getQ_subject())
                        .setText(R.id.tv_type,src);
                TextView tv_type = helper.getView(R.id.tv_type);
                if("3".equals(item.getQ_solve_status())){
                    tv_type.setTextColor(Color.BLACK);
                }else if("0".equals(item.getQ_solve_status())){
                    tv_type.setTextColor(Color.parseColor("#ff8600"));
                }else{
                    tv_type.setTextColor(Color.RED);
                }
            }
        });

        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAskActivity.this,AskDetailsActivity.class);
                // Question rows pass getUser_id as "user_id", with the same q_status and q_id
                // extras as answer rows.
                intent.putExtra("user_id",list.get(position).getUser_id());
                intent.putExtra("q_status",list.get(position).getQ_status());
                intent.putExtra("q_id",list.get(position).getQ_id());
                startActivity(intent);
            }
        });
    }

    public class ViewBase {
        ListView  lv_listView;
        RefreshLvLayout swipeLayout;
        RadioGroup rg_type;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RadioButton rsf;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RadioButton xf;
        TextView iv_image;
        LinearLayout ll_layout;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_tw;
    }

    /**
     * Reply shape for both request types, with the rows in a field named list.
     */
    class BaseQuestion extends BaseHttpBean{
        public ArrayList<Questions> list;
    }

    @Override
    public void onLoad() {
        // Once isLoad is false, load-more only stops the spinner and requests no page.
        if(isLoad){
            pageno++;
            dateHd();
        }else{
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the current type and status and restarts from page 1.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        dateHd();
    }

    // 点击事件
    public void click(View v) {
        switch (v.getId()) {
            // xf shows questions and rsf shows answers. Each clears the list, resets to page 1 and
            // installs the matching adapter before requesting, because the two adapters bind rows
            // and click extras differently.
            case R.id.xf:
                type = "getMyQuestions";
                list.clear();
                pageno = 1;
                setTwDate();
                dateHd();
                break;
            case R.id.rsf:
                type = "getMyAnswer";
                list.clear();
                pageno = 1;
                setDate();
                dateHd();
                break;
            case R.id.bt_tw:
                // The ask screen opens, and the analytics event is recorded, only for a logged-in
                // user.
                if (App.isLoginStatus(MyAskActivity.this)) {
                    startActivity(new Intent(MyAskActivity.this, TiWenActivity.class));
                    MobclickAgent.onEvent(this,"click_ask");
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume discards the loaded pages and reloads page 1 for the current type and
        // status.
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        dateHd();
    }
}
