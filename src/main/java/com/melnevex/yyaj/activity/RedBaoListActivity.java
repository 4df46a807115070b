/*
 * Shows the coupons offered for one house and lets the user claim the ones they tick for a mobile
 * number. Initialization reads the houseId extra, wires the adapter and fetches the coupon list
 * once. Item taps flip each coupon's check flag in place. The submit click validates the number
 * and joins the checked coupon ids into the coupon_id field. It then either claims directly, or,
 * when the number is not the logged-in account's, shows a PopupVipUtil window whose ok() callback
 * claims. A successful claim shows a confirmation window, and confirming it finishes the activity.
 */
package com.melnevex.yyaj.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CouponAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHouseCoupon;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupVipUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_red_bao_list)
public class RedBaoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    public class ViewBase {
        RecyclerView rv_list;
        EditText ed_nb;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_conmit;
    }

    @InjectAll
    ViewBase viewBase;

    ArrayList<BaseHouseCoupon> list = new ArrayList<>();
    CouponAdapter mCouponAdapter;
    private int pageno = 1;
    /**
     * Page size used as the full-page threshold: a fetch returning at least 20 coupons turns the
     * adapter's load-more on, and fewer turns it off.
     */
    private int pagenum = 20;

    private String houseId = "";
    private PopupVipUtil popupVipUtil;
    @InjectInit
    private void initView() {
        setTopTitle("优惠详情");
        // houseId comes from the launching intent and is sent with both the list fetch and the
        // claim request, so it must be set before sendHouseCoupon runs two lines below.
        houseId = getIntent().getStringExtra("houseId");
        initAdapter();
        sendHouseCoupon();
    }

    private void initAdapter() {
        mCouponAdapter = new CouponAdapter(this, list);
        mCouponAdapter.setOnLoadMoreListener(this);    //加载更多监听事件
        mCouponAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);//设置加载动画
        mCouponAdapter.isFirstOnly(true);  //只在第一次显示时播放动画
        mCouponAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles selection on the tapped coupon; these check flags are what click() scans
                // later to build the id list.
                mCouponAdapter.getItem(position).setChek(!mCouponAdapter.getItem(position).isChek());
                mCouponAdapter.notifyDataSetChanged();
            }
        });

        viewBase.rv_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));//添加item间的分割线
        viewBase.rv_list.setLayoutManager(new LinearLayoutManager(this));
        viewBase.rv_list.setAdapter(mCouponAdapter);

        // Prefills the phone field with the account number when logged in, so an unedited field
        // matches the account and claiming skips the PopupVipUtil step.
        if(App.loginStatus){
            MyUtils.setTextView(viewBase.ed_nb,App.getUserInfo().getAccount_mobile());
        }


    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_conmit:
                // The enter-number prompt shows when MyUtils.isNull returns false for the field;
                // the format check below runs only after this passes.
                if (!MyUtils.isNull(viewBase.ed_nb)) {
                    ToastUtils.toastMessageView(this, "请输入手机号");
                } else {
                    if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.ed_nb))) {
                        ToastUtils.toastMessageView(this, "请输入正确的手机号码");
                    } else {
                        // This local list shadows the field and holds the adapter's current data,
                        // cast to ArrayList.
                        ArrayList<BaseHouseCoupon> list = (ArrayList<BaseHouseCoupon>) mCouponAdapter.getData();
                        if (list != null) {
                            // coupon_id is reset and rebuilt on each submit as a comma-terminated
                            // list, e.g. checked ids 3 and 7 give "3,7,"; nothing checked leaves
                            // it empty.
                            coupon_id = "";
                            for (int i = 0; i < list.size(); i++) {
                                BaseHouseCoupon baseHouseCoupon = list.get(i);
                                boolean chek = baseHouseCoupon.isChek();
                                if (chek) {
                                    coupon_id = coupon_id + baseHouseCoupon.getCoupon_id() + ",";
                                }
                            }
                        }

                        // An empty id string means no coupon is checked, so no request is made.
                        if (coupon_id == null || "".equals(coupon_id)) {
                            ToastUtils.toastMessageView(this, "请选择优惠券");
                        } else {
                            // A logged-in user claiming for their own account number goes straight
                            // to the request; any other number must pass the popup first.
                            if(App.loginStatus && MyUtils.getText(viewBase.ed_nb).equals(App.getUserInfo().getAccount_mobile()) ){
                                getHouseCoupon(view,coupon_id);
                            }else {
                                // When a previous PopupVipUtil still holds a window, that window
                                // is closed and the instance reused; otherwise a new PopupVipUtil
                                // is created before layoutYzm.
                                if (popupVipUtil != null && popupVipUtil.popupwindow != null) {
                                    popupVipUtil.closePopupWindow(popupVipUtil.popupwindow, RedBaoListActivity.this);
                                } else {
                                    popupVipUtil = new PopupVipUtil();
                                }
                                popupVipUtil.layoutYzm(view, RedBaoListActivity.this, MyUtils.getText(viewBase.ed_nb), new PopupVipUtil.ReturnOk() {
                                    @Override
                                    public void ok() {
                                        // ok() reads the coupon_id field as it stands when the
                                        // callback runs.
                                        getHouseCoupon(view,coupon_id);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Built by click() and passed to getHouseCoupon, whose parameter of the same name shadows it.
     */
    private String coupon_id ="";
    /**
     * Sends receiveHouseCoupon with the house id, the number currently in the phone field and the
     * comma-joined coupon ids.
     */
    private void getHouseCoupon(final View view,String coupon_id) {
        Map<String, String> map = new HashMap<>();
        map.put("do", "receiveHouseCoupon");
        map.put("house_id",houseId);          //房源Id
        map.put("user_mobile",MyUtils.getText(viewBase.ed_nb) );              //用户电话
        map.put("coupon_id",coupon_id);              //优惠卷id
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                // Parsed before the popup closes so that bean.message and bean.cp_num are
                // available to the confirmation window and its listener.
                final BaseCouponBean bean = new Gson().fromJson(data, BaseCouponBean.class);

                // Closes the popup left open when the claim came through its ok() callback.
                if(popupVipUtil!=null &&popupVipUtil.popupwindow!=null ) {
                    popupVipUtil.closePopupWindow(popupVipUtil.popupwindow ,RedBaoListActivity.this);
                }
                PopupWindowUtil.layoutOkWindowView(view, RedBaoListActivity.this, new PopupWindowUtil.YesOrNoListener() {
                    @Override
                    public void yesListener() {
                        // The cached coupon count is updated only when the claim went to the
                        // logged-in account's own number; either way the activity then finishes.
                        if(App.loginStatus&&
                                MyUtils.getText(viewBase.ed_nb).equals(App.getUserInfo().getAccount_mobile()) ){
                            App.getUserInfo().setCp_num(bean.cp_num);
                        }
                        finish();
                    }
                }, bean.message);

            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.melnevex.com/houseSearch.app?","2.0.0");
    }

    /**
     * Fetches the coupons for houseId with no page parameters and appends the results to the
     * adapter data.
     */
    private void sendHouseCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "getHouseCoupon");
        map.put("house_id",houseId);              //房源Id
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                final BaseHouseCouponBean base = new Gson().fromJson(data, BaseHouseCouponBean.class);


                // View.post queues the list update on the UI thread, where RecyclerView adapter
                // data is changed.
                viewBase.rv_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without braces only the addAll is guarded; the load-more decision below
                        // runs for every reply, so a null or empty list sets isNextLoad(false).
                        if (base.list != null && base.list.size() > 0)
                            mCouponAdapter.getData().addAll(base.list);
                            // A full page turns load-more on: 20 or more coupons give true, while
                            // 12, for example, give false.
                            if (base.list != null && base.list.size() >= pagenum) {
                                mCouponAdapter.isNextLoad(true);
                            } else {
                                mCouponAdapter.isNextLoad(false);
                            }

                        }
                });

            }

            @Override
            public void errorListener(VolleyError volleyError) {
            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.melnevex.com/houseSearch.app?");
    }

    @Override
    public void onLoadMoreRequested() {
        pageno++;
    }

    /**
     * Gson target for the claim reply; beyond cp_num, only the message inherited from BaseHttpBean
     * is read from it.
     */
    public class BaseCouponBean extends BaseHttpBean{
        public int cp_num;      // 返回领取的优惠券数量
    }
    /**
     * Gson target for the coupon list reply; list may be null when the reply omits it, which the
     * fetch checks before use.
     */
    public class BaseHouseCouponBean extends BaseHttpBean{
        public ArrayList<BaseHouseCoupon> list;
    }

}
