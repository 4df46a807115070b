/*
 * Shows decoration orders sent with isrecommend "1" as a paged list with pull-to-refresh, filtered
 * by an order status chosen in a radio group. Changing the radio choice sets orderstatus and calls
 * onRefresh, which clears the list and requests page one. Tapping an item opens a popup with the
 * status title, the order date and a message, and its yes button calls that item's mobile number.
 * requestSeq lets httpDate ignore responses from requests that a newer one has replaced, so pages
 * from different filters are not mixed in list.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.DecorationBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 装修推荐给他人
 */

public class DecorationRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<DecorationBean> adapter;
    private ArrayList<DecorationBean> list = new ArrayList<DecorationBean>();
    private int pageno = 1;
    private int pagenum = 10;
    private boolean isLoad = true;
    /**
     * Sent with every request. It starts as "0", the same value the radio listener gives rb_a.
     */
    private String orderstatus = "0";
    /**
     * Goes up by one on each httpDate call. The callbacks compare their captured seq with it, so
     * only the newest request can fill the list or roll back pageno.
     */
    private int requestSeq = 0;

    @InjectInit
    private void init() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        setAdapter();
        httpDate();
        // Mapping: rb_a gives "0", rb_b gives "6", rb_c gives "2". The call to onRefresh starts a
        // newer request, which makes any request still pending stale.
        viewBase.rg_static.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_a) {
                    orderstatus = "0";
                } else if (checkedId == R.id.rb_b) {
                    orderstatus = "6";
                } else if (checkedId == R.id.rb_c) {
                    orderstatus = "2";
                }
                onRefresh();
            }
        });
        viewBase.lv_listask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                DecorationBean item = list.get(position);
                // Converts the order time from the full timestamp pattern to the date-only pattern
                // shown in the popup.
                String date = DataUtils.formatDate(item.getOrder_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                String title = "";
                String msg = "";
                // This is the tapped item's mobile number, not the App user's account mobile. It
                // is final so that the yes callback can use it after onItemClick returns.
                final String mobile = item.getMobile();
                // A status outside "0" to "6" leaves title and msg empty, so the popup shows only
                // the date.
                if ("0".equals(item.getOrder_status())) {
                    title = "提交申请";
                    msg = "装修申请正在审核中，请耐心等待，预计24小时内审核完成";
                } else if ("1".equals(item.getOrder_status())) {
                    title = "审核中";
                    msg = "面签材料审核中，请申请人耐心等待。";
                } else if ("2".equals(item.getOrder_status())) {
                    title = "审核失败";
                    msg = "很遗憾本次申请未成功！感谢您对示例家园装修的支持。";
                } else if ("3".equals(item.getOrder_status())) {
                    title = "待面签";
                    msg = "请申请人携带材料、到指定地点完成面签。";
                } else if ("4".equals(item.getOrder_status())) {
                    title = "收取手续费";
                    msg = "面签材料审核中，请申请人耐心等待";
                } else if ("5".equals(item.getOrder_status())) {
                    title = "开始";
                    msg = "您的装修工程已经开始，如需了解具体工程进度，请电话咨询。";
                } else if ("6".equals(item.getOrder_status())) {
                    title = "结束";
                    msg = "恭喜您装修工程成功！示例家园期待下次再为您服务，祝您生活愉快！";
                }
                // Only the yes callback places the call, to the number captured in mobile.
                PopupWindowUtil.layoutYesNoView(view, getActivity(), new PopupWindowUtil.YesOrNoListener() {
                    @Override
                    public void yesListener() {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                    }
                }, title, date, msg);
            }
        });
    }

    private void setAdapter() {
        // Rows use layout_policy_item and show the applicant, the house, style, room and money
        // fields. The status labels match the popup titles, and there are no progress ticks.
        viewBase.lv_listask.setAdapter(adapter = new CommonAdapter<DecorationBean>(getActivity(), list, R.layout.layout_policy_item) {
            @Override
            public void convert(ViewHolder helper, final DecorationBean item, int position) {
                helper.setText(R.id.tv_name, item.getUser_truename() + "丨" + item.getMobile())
                        .setText(R.id.orderId, "申请编号：" + item.getOrder_id())
                        .setText(R.id.tv_housename, item.getHouse_name())
                        .setText(R.id.tv_text, item.getOrder_time())
                        .setText(R.id.tv_fengge, item.getDecoration_style())
                        .setText(R.id.tv_type, "丨" + item.getRoom_name())
                        .setText(R.id.tv_pie, item.getDecoration_money());
                // A status outside "0" to "6" sets no tv_static text in this row.
                if ("0".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "提交申请");
                }else if ("1".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "审核中");
                }else if ("2".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "审核失败");
                }else if ("3".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "待面签");
                }else if ("4".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "收取手续费");
                }else if ("5".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "开始");
                }else if ("6".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "结束");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When no further page exists, no request runs that could reach endListener, so the loading
     * indicator is switched off here directly.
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
     * The empty-state text and drawable are set again on every resume. setBounds is needed because
     * setCompoundDrawables uses the bounds already set on the drawable.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewBase.iv_image.setText("暂无装修");
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_zwzx);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewBase.iv_image.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * This is bound to tv_type through ViewBase. Fast repeated taps are filtered out, and the
     * tv_type case does nothing.
     */
    public void click(View v) {

        if (!Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_type:

                    break;
            }
        }
    }

    /**
     * Both the pull gesture and the radio listener call this. It resets paging to page 1 and
     * restores isLoad before the request starts.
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
     * Like the paging request for the user's own orders, but with isrecommend "1" and the current
     * orderstatus filter.
     */
    private void httpDate() {
        Map<String, String> strPostParams = new HashMap<String, String>();
        strPostParams.put("do", "getOrderList");
        strPostParams.put("uid", App.getUserInfo().getUid());
        strPostParams.put("mobile", App.getUserInfo().getAccount_mobile());
        strPostParams.put("isrecommend", "1");
        strPostParams.put("pagenum", pagenum + "");
        strPostParams.put("pageno", pageno + "");
        strPostParams.put("orderstatus", orderstatus);
        // For example, the user switches filter while the seq-1 request is pending, and the new
        // request takes seq 2. The seq-1 response then fails the check in successListener and is
        // dropped.
        final int seq = ++requestSeq;
        new HttpInterface().httpRequest((BaseActivity) getActivity(), new HttpInterface.HttpListener() {
            @Override
            public void successListener(String s) {
                if (seq != requestSeq) {
                    return;
                }
                // With pagenum 10, a page of fewer than 10 items, or none, sets isLoad false, and
                // onLoad then stops asking for more.
                LoanOrderBeanBase loanOrderBeanBase = new Gson().fromJson(s, LoanOrderBeanBase.class);
                if (loanOrderBeanBase.data != null && loanOrderBeanBase.data.size() > 0) {
                    list.addAll(loanOrderBeanBase.data);
                    adapter.notifyDataSetChanged();
                    if (loanOrderBeanBase.data.size() < pagenum) {
                        isLoad = false;
                    }
                } else {
                    isLoad = false;
                }
                // Visibility depends on the whole list, so an empty later page keeps the rows
                // already shown.
                if (list != null && list.size() > 0) {
                    viewBase.swipeLayout.setVisibility(View.VISIBLE);
                    viewBase.iv_image.setVisibility(View.GONE);
                } else {
                    viewBase.swipeLayout.setVisibility(View.GONE);
                    viewBase.iv_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void errorListener(VolleyError volleyError) {
                // Only the current request may undo the increment from onLoad. A stale failure
                // leaves the pageno of the newer paging run unchanged.
                if (seq == requestSeq && pageno > 1) {
                    pageno--;
                }
            }

            // Unlike the other two callbacks, this one does not compare seq with requestSeq.
            @Override
            public void endListener() {
                viewBase.swipeLayout.setRefreshing(false);
                viewBase.swipeLayout.setLoading(false);
            }
        }, strPostParams, "http://mobile2.api.homeapp.example/decoration.html?");
    }

    /**
     * Gson parses the response into this type, which adds the order array to the fields inherited
     * from BaseHttpBean.
     */
    class LoanOrderBeanBase extends BaseHttpBean {
        public ArrayList<DecorationBean> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setRetainInstance keeps list, paging state, orderstatus and requestSeq across activity
        // recreation.
        setRetainInstance(true);
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.layout_my_recommend, container, false);
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    /**
     * Holds the views injected from layout_my_recommend, including rg_static, which sets the
     * status filter.
     */
    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_type;
        RadioGroup rg_static;
        RefreshLvLayout swipeLayout;
        ListView lv_listask;
        TextView iv_image;

    }

    /**
     * This handler only passes messages on to the base Handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
