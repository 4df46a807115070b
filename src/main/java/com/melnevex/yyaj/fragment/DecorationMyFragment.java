/*
 * Shows the current user's own decoration orders in a paged list with pull-to-refresh. init
 * connects the refresh layout to this fragment, attaches the adapter over the shared list and
 * fetches page one. onRefresh empties the list and starts again at page one, and onLoad asks for
 * the next page while isLoad is true. httpDate posts the paging parameters with isrecommend "0",
 * appends each page to list, and switches between the list and the empty-state view. Each row
 * shows a status label, a row of CheckBoxes ticked up to the status's step, and a pay button that
 * appears only for unpaid status-"4" orders.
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
import android.widget.CheckBox;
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
import com.melnevex.yyaj.activity.PayActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.DecorationBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 装修我的申请
 */

public class DecorationMyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * These view fields are filled by Handler_Inject.injectFragment in onCreateView, so every
     * method that touches viewBase needs that injection to have run first.
     */
    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<DecorationBean> adapter;
    /**
     * The adapter and httpDate share this list: pages are appended in the order they arrive, and
     * only onRefresh clears it.
     */
    private ArrayList<DecorationBean> list = new ArrayList<DecorationBean>();
    /**
     * This 1-based page index is sent to the server. onLoad raises it, onRefresh resets it to 1,
     * and a failed request lowers it again.
     */
    private int pageno = 1;
    private int pagenum = 10;
    /**
     * This becomes false once a page returns fewer than pagenum items, or none. After that onLoad
     * stops requesting pages until onRefresh sets it back to true.
     */
    private boolean isLoad = true;

    /**
     * setAdapter runs before httpDate, so the adapter already exists when the success callback
     * calls notifyDataSetChanged on it.
     */
    @InjectInit
    private void init() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        setAdapter();
        httpDate();
    }

    private void setAdapter() {
        // The adapter is kept in a field because onRefresh and the success callback notify it
        // after they change list.
        viewBase.lv_listask.setAdapter(adapter = new CommonAdapter<DecorationBean>(getActivity(), list, R.layout.my_decoration_item) {
            @Override
            public void convert(ViewHolder helper, final DecorationBean item, int position) {
                helper.setText(R.id.houseDistrict, "房屋地址：" + item.getProvince_name() + item.getCity_name() + item.getDistrict_name() + item.getRoom_address())
                        .setText(R.id.orderId, "订单编号：" + item.getOrder_id())
                        .setText(R.id.assureMeans, "楼盘名称：" + item.getHouse_name())
                ;
                LinearLayout ll_static = (LinearLayout) helper.getView(R.id.ll_static);
                // num is the highest child index of ll_static whose CheckBox gets ticked. It stays
                // 30 for any status outside "0" to "6", which ticks every CheckBox at index 30 or
                // below.
                int num = 30;
                if ("0".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "提交申请");
                    num = 0;
                }else if ("1".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "审核中");
                    num= 2;
                }else if ("2".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "审核失败");
                    num= 0;
                }else if ("3".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "待面签");
                    num= 4;
                }else if ("4".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "收取手续费");
                    num= 6;
                }else if ("5".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "开始");
                    num= 8;
                }else if ("6".equals(item.getOrder_status())){
                    helper.setText(R.id.tv_static, "结束");
                    num= 10;
                }
                // The pay button shows only for status "4" with pay_status other than "1".
                // INVISIBLE, unlike GONE, keeps the button's space in the row.
                if ("4".equals(item.getOrder_status()) && !"1".equals(item.getPay_status())){
                    helper.getView(R.id.tv_fk).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.tv_fk).setVisibility(View.INVISIBLE);
                }
                // For example, status "3" sets num to 4, so CheckBoxes at child indices 0 to 4 are
                // ticked and later ones cleared. The index counts every child, so any non-CheckBox
                // child still takes up a position. Each CheckBox is set both ways, so no tick
                // depends on the row's earlier state.
                for (int i = 0; i < ll_static.getChildCount(); i++) {
                    View childAt = ll_static.getChildAt(i);
                    if(childAt instanceof CheckBox){
                        CheckBox checkBox = (CheckBox) childAt;
                        if (i<=num){
                            checkBox.setChecked(true);
                        }else {
                            checkBox.setChecked(false);
                        }
                    }

                }
                // These fields capture pay_money and order_id when the row is bound. A tap sends
                // those values to PayActivity with type "decoration".
                helper.getView(R.id.tv_fk).setOnClickListener(new View.OnClickListener() {
                    String count = item.getPay_money();
                    String order_id = item.getOrder_id();

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("count", count);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("type", "decoration");
                        startActivity(intent);
                    }
                });
                // This button first shows a confirmation popup, and only its yes callback starts
                // the ACTION_CALL intent to the hotline number.
                helper.getView(R.id.tv_fq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindowUtil.layoutYesNoView(v, getActivity(), new PopupWindowUtil.YesOrNoListener() {
                            @Override
                            public void yesListener() {
                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567")));
                            }
                        }, "是否拨打热线？", "400-123-4567");
                    }
                });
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
     * The empty-state text and top drawable are set again on every resume. setBounds is needed
     * because setCompoundDrawables draws a drawable only with the bounds already set on it.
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
     * This is bound to tv_type through ViewBase. Utils.isFastClick filters repeated taps, and the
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
     * Clearing the list and notifying the adapter before the request leaves the list empty while
     * page 1 loads. isLoad is restored so that paging works again.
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
     * Requests page pageno, of size pagenum, for the current App user's uid and account mobile.
     * isrecommend is "0" here, where the recommend list sends "1".
     */
    private void httpDate() {
        Map<String, String> strPostParams = new HashMap<String, String>();
        strPostParams.put("do", "getOrderList");
        strPostParams.put("uid", App.getUserInfo().getUid());
        strPostParams.put("mobile", App.getUserInfo().getAccount_mobile());
        strPostParams.put("isrecommend", "0");
        strPostParams.put("pagenum", pagenum + "");
        strPostParams.put("pageno", pageno + "");
        new HttpInterface().httpRequest((BaseActivity) getActivity(), new HttpInterface.HttpListener() {
            @Override
            public void successListener(String s) {
                // Pages are appended, not replaced. With pagenum 10, a page of 7 items adds 7 rows
                // and sets isLoad false. A page of 10 leaves isLoad true so onLoad can ask for the
                // next page.
                DecorationBeanBase loanOrderBeanBase = new Gson().fromJson(s, DecorationBeanBase.class);
                if (loanOrderBeanBase.data != null && loanOrderBeanBase.data.size() > 0) {
                    list.addAll(loanOrderBeanBase.data);
                    adapter.notifyDataSetChanged();
                    if (loanOrderBeanBase.data.size() < pagenum) {
                        isLoad = false;
                    }
                } else {
                    isLoad = false;
                }
                // Visibility depends on the whole list, not on this page, so an empty later page
                // still shows the rows loaded before it.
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
                // Undoing the increment from onLoad makes the next onLoad ask for the same page
                // again. Page 1 is never lowered.
                if (pageno > 1) {
                    pageno--;
                }
            }

            // Both the pull-to-refresh spinner and the load-more indicator are cleared, since
            // either gesture may have started this request.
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
    class DecorationBeanBase extends BaseHttpBean {
        public ArrayList<DecorationBean> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setRetainInstance keeps this fragment instance across activity recreation, so list,
        // pageno and isLoad are kept.
        setRetainInstance(true);
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.layout_my_loan, container, false);
        // Fills viewBase from rootView and routes tv_type clicks to click.
        Handler_Inject.injectFragment(this, rootView);
        return rootView;
    }

    /**
     * Holds the views injected from layout_my_loan. Only tv_type has a click binding.
     */
    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_type;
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
