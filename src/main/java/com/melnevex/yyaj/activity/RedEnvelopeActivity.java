/*
 * Shows a red-envelope offer and lets the user claim it for a mobile number; the offer's text, id
 * and house arrive as intent extras. The submit click validates the number. A logged-in user
 * entering their own account number claims directly; any other number goes through a PopupVipUtil
 * window whose ok() callback claims. After a successful request a confirmation window appears, and
 * confirming it may update the cached lucky amount and then finishes the activity.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupVipUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_red_envelope)
public class RedEnvelopeActivity extends BaseActivity {

    public class ViewBase {
        EditText ed_nb;
        TextView tv_countent;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_conmit;
    }

    @InjectAll
    ViewBase viewBase;

    private String houseId = "";
    /**
     * Both ids come from the launching intent in initView and are sent unchanged with the
     * addLuckyUser request.
     */
    private String lucky_money_id = "";
    private PopupVipUtil popupVipUtil;

    @InjectInit
    private void initView() {
        setTopTitle("红包");
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        lucky_money_id = intent.getStringExtra("lucky_money_id");
        houseId = intent.getStringExtra("houseId");

        MyUtils.setTextView(viewBase.tv_countent,content);
        // Prefilling the account number lets an untouched field match the account, which bypasses
        // the popup step in click().
        if(App.loginStatus){
            MyUtils.setTextView(viewBase.ed_nb,App.getUserInfo().getAccount_mobile());
        }

    }


    public void click(View view){
        switch (view.getId()){

            case R.id.tv_conmit:
                  // Prompts for a number when MyUtils.isNull returns false for the field; the
                  // format check runs only after this passes.
                  if (!MyUtils.isNull(viewBase.ed_nb)) {
                    ToastUtils.toastMessageView(this,"请输入手机号");
                } else {
                    if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.ed_nb))) {
                        ToastUtils.toastMessageView(this,"请输入正确的手机号码");
                    } else {
                        // Only a logged-in user entering their own account number skips
                        // PopupVipUtil; any other number must reach ok() first.
                        if(App.loginStatus && MyUtils.getText(viewBase.ed_nb).equals(App.getUserInfo().getAccount_mobile()) ){
                            getHouseCoupon(view);
                        }else {
                            // A PopupVipUtil that still holds a window has that window closed and
                            // is reused; otherwise a new instance is created before layoutYzm.
                            if (popupVipUtil != null && popupVipUtil.popupwindow != null) {
                                popupVipUtil.closePopupWindow(popupVipUtil.popupwindow, RedEnvelopeActivity.this);
                            } else {
                                popupVipUtil = new PopupVipUtil();
                            }
                            popupVipUtil.layoutYzm(view, RedEnvelopeActivity.this, MyUtils.getText(viewBase.ed_nb), new PopupVipUtil.ReturnOk() {
                                @Override
                                public void ok() {
                                    getHouseCoupon(view);
                                }
                            });
                        }

                    }
                }
                break;
        }
    }
    /**
     * Posts addLuckyUser with the house id, the number currently in the field and the envelope id;
     * the view is kept to anchor the popups.
     */
    private void getHouseCoupon(final View view) {
        Map<String, String> map = new HashMap<>();

        map.put("do", "addLuckyUser");
        map.put("house_id",houseId);          //房源Id
        map.put("user_mobile",MyUtils.getText(viewBase.ed_nb) );              //用户电话
        map.put("lucky_money_id",lucky_money_id);              //红包id
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(final String data) {

                // Closes the popup left open when the request came through its ok() callback.
                if(popupVipUtil!=null &&popupVipUtil.popupwindow!=null ) {
                    popupVipUtil.closePopupWindow(popupVipUtil.popupwindow ,RedEnvelopeActivity.this);
                }
                // The confirmation shows a fixed success text rather than a message taken from the
                // reply.
                PopupWindowUtil.layoutOkWindowView(view, RedEnvelopeActivity.this, new PopupWindowUtil.YesOrNoListener() {
                    @Override
                    public void yesListener() {
                        if(App.loginStatus &&
                                MyUtils.getText(viewBase.ed_nb).equals(App.getUserInfo().getAccount_mobile()) ){
                            // The reply is parsed only inside this branch, so lucky_amount is read
                            // and cached just for a claim made to the logged-in account's own
                            // number.
                            final BaseCouponBean bean = new Gson().fromJson(data, BaseCouponBean.class);
                            App.getUserInfo().setLucky_amount(bean.lucky_amount);
                        }

                        finish();
                    }
                }, "领取成功");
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
     * Gson target for the addLuckyUser reply; lucky_amount is the only field read from it.
     */
    public class BaseCouponBean extends BaseHttpBean {
        public int lucky_amount;
    }


}
