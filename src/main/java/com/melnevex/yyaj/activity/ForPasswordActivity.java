/*
 * First step of a password reset: the user enters an account, types the on-screen check code,
 * requests an SMS code and then enters it to continue. initCheckNum generates the digits drawn by
 * CheckView, and the bt_yzm tap checks them before setMeg sends the request. On success, setMeg
 * stores the expected answer in yzmContext as account plus code and schedules handler to clear it
 * after 60 seconds. The tv_nxet tap compares the typed account plus code with yzmContext and, on a
 * match, starts ForPasswordNxetActivity with the account as the "info" extra.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MessageYzmBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.CheckUtil;
import com.melnevex.yyaj.utils.MyCountTimer;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.CheckView;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.activity_for_pwd, parent = R.id.common)
public class ForPasswordActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Message 0 empties yzmContext. After validation the typed account plus code is never empty,
     * so after the timeout no code matches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // verification code expired
                    yzmContext = "";
                    break;
            }
        }
    };

    @InjectInit
    private void initView() {
        setTopTitle("忘记密码");
        initCheckNum();
    }

    @Override
    public void onDestroy() {
        // Drops pending clear messages so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private int[] checkNum = null;

    /**
     * Each call draws new numbers. It runs at start, on a tap on checkView and after a wrong
     * check-code entry.
     */
    public void initCheckNum() {
        checkNum = CheckUtil.getCheckNum();
        viewBase.checkView.setCheckNum(checkNum);
        viewBase.checkView.invaliChenkNum();
    }

    /**
     * The expected "account + code" string; empty means no valid code is held.
     */
    private String yzmContext = "";

    private void setMeg(final String receiver) {
        Map<String, String> map = new HashMap<>();
        map.put("do", "SendMessage");
        map.put("service", "forgotpwd");
        map.put("msgtype", "mobile");
        map.put("msgreceiver", receiver);
        map.put("msgcontext", "");
        map.put("ipaddress", MyUtils.getLocalHostIp());
        map.put("account", receiver);
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String json) {
                // Starts the resend countdown on bt_yzm only after the server accepts the request.
                MyCountTimer timeCount = new MyCountTimer(viewBase.bt_yzm, -851960, -6908266);
                timeCount.start();
                BaseMessageYzmBean bce = new Gson().fromJson(json, BaseMessageYzmBean.class);
                MessageYzmBean yzmBean = bce.data;
                // For example, account "abc" and code "1234" give "abc1234", which ties the code
                // to the account it was sent to. Changing the account afterwards makes the later
                // comparison fail.
                yzmContext = receiver + yzmBean.getContext();
                // Each successful send queues its own 60-second clear.
                handler.sendEmptyMessageDelayed(0, 60000L);
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://member.api.housing.example/domain?");
    }

    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button bt_yzm;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button tv_nxet;
        EditText ed_check, et_yzm;
        TextView et_account;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        CheckView checkView;
        LinearLayout ll_check;

    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.checkView:
                initCheckNum();
                break;
            case R.id.bt_yzm:
                if (!MyUtils.isNull(viewBase.et_account)) {
                    ToastUtils.toastMessageView(this, "帐号不能为空");
                    return;
                }
                // The check code must be correct before any SMS request is sent; a wrong entry
                // also regenerates the digits.
                String strCheck = viewBase.ed_check.getText().toString();
                if (!CheckUtil.checkNum(strCheck, checkNum)) {
                    ToastUtils.toastMessageView(this, "请输入正确的校验码");
                    initCheckNum();
                } else {
                    setMeg(MyUtils.getText(viewBase.et_account));
                }
                break;
            case R.id.tv_nxet:
                if (!MyUtils.isNull(viewBase.et_account)) {
                    ToastUtils.toastMessageView(this, "请输入手机号码");
                    return;
                }
                if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_account))) {
                    ToastUtils.toastMessageView(this, "请输入正确的手机号码");
                    return;
                }
                if (!MyUtils.isNull(viewBase.et_yzm)) {
                    ToastUtils.toastMessageView(this, "验证码不能为空");
                    return;
                }
                // Built in the same order as yzmContext so that the strings can be compared
                // directly.
                String s = MyUtils.getText(viewBase.et_account) + MyUtils.getText(viewBase.et_yzm);
                if (!s.equals(yzmContext)) {
                    ToastUtils.toastMessageView(this, "验证码不正确");
                    return;
                }
                closeSoftInput();
                // Only the account string is passed on; the next step uses it as the reset target.
                startActivity(new Intent(ForPasswordActivity.this, ForPasswordNxetActivity.class)
                        .putExtra("info", MyUtils.getText(viewBase.et_account)));
                break;
        }
    }

    /**
     * Gson target for the SMS response, whose data field holds the code.
     */
    public class BaseMessageYzmBean extends BaseHttpBean {
        public MessageYzmBean data;
    }

}
