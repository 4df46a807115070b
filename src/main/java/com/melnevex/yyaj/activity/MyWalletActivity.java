/*
 * Shows the user's wallet: total, available and withdrawal-submitted amounts, fetched again on
 * every resume. The available amount is also cached for the button. Pressing the button asks the
 * server to deduct the whole available amount, then shows a popup whose confirm action fetches the
 * amounts again.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.Button;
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
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.wallet_layout)
public class MyWalletActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Available amount as a string from the last successful fetch; it stays null until one
     * succeeds.
     */
    private String user_last_money;

    @InjectInit
    private void initView() {
        setTopTitle("我的钱包");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the amounts each time the screen comes back into view.
        httpDate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getMyBilling");
        map.put("uid", App.getUserInfo().getUid());
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String result) {
                WalletBase wallet = new Gson().fromJson(result, WalletBase.class);

                // If the parse gives no object, the cached amount and the text views keep their
                // previous values.
                if (wallet != null) {
                    user_last_money = wallet.user_last_money;
                    MyUtils.setTextView(viewBase.tv_count, wallet.user_money);// 钱包
                    MyUtils.setTextView(viewBase.tv_ky, wallet.user_last_money);// 可用
                    MyUtils.setTextView(viewBase.tv_tx, wallet.user_freeze_money);// 已提交提现
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://member.api.example/domain?");
    }

    /**
     * Sends the given amount as pay_money for the current uid.
     */
    private void deductMoney(String pay_money) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "deductMoney");
        map.put("uid", App.getUserInfo().getUid());
        map.put("pay_money", pay_money);// 扣款金额
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String result) {
                // The popup is anchored on the button, and its yes action reloads the amounts so
                // the deduction shows up.
                PopupWindowUtil.layoutOkWindowView(viewBase.bt_ok, MyWalletActivity.this, new PopupWindowUtil.YesOrNoListener() {

                    @Override
                    public void yesListener() {
                        httpDate();
                    }
                }, "已取消");

            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://member.api.example/domain?");
    }

    public void click(View v) {
        switch (v.getId()) {
        case R.id.bt_ok:

            // The amount must be non-null, non-empty and above zero once parsed, so "0.00" shows
            // the toast while "12.5" deducts 12.5.
            if (user_last_money != null && !"".equals(user_last_money) && Float.parseFloat(user_last_money) > 0) {
                deductMoney(user_last_money);
            } else {
                new ToastShow(this, "没有可用金额");
            }
            break;
        }
    }

    /**
     * Gson target; each amount stays a string and is displayed as received.
     */
    class WalletBase extends BaseHttpBean {
        public String user_money;
        public String user_last_money;
        public String user_freeze_money;
    }

    public class ViewBase {

        /**
         * Clicks on this button are routed to click, keyed by its view id.
         */
        @InjectBinder(method = "click", listeners = OnClick.class)
        Button bt_ok;
        TextView tv_count;
        TextView tv_ky;
        TextView tv_tx;

    }

}
