/*
 * Signs a user in with a phone number and either a password or an SMS code, chosen by the radio
 * group, which also sets status. In code mode, bt_yzm first checks a locally drawn check number,
 * starts a countdown on the button and asks the member service to send a message. The code in that
 * reply is stored joined to the phone number and cleared a minute later by the handler. Login goes
 * through MemberHttpInterface. On success the screen broadcasts a login action, shows a
 * confirmation popup and, if the caller passed a url, posts it on the EventBus before finishing.
 * onResume refills the phone and password fields from the "user" preferences.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.MessageYzmBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.interfacehttp.MemberHttpInterface;
import com.melnevex.yyaj.utils.CheckUtil;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.MyCountTimer;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.CheckView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_login)
public class LoginActivity extends BaseActivity implements MemberHttpInterface.MemberInfoQuestionHttpListener {
    @InjectAll
    ViewBase viewBase;
    /**
     * Optional value from the caller. It is posted to EventBus subscribers after a successful
     * login.
     */
    private String url = "";
    /**
     * Login mode: "1" for password and "2" for SMS code. Only the radio group changes it.
     */
    private String status = "1";
    /**
     * Message 0, sent 60000 ms after a code arrives, empties yzmContext so that a code stops
     * matching after one minute.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    yzmContext = "";

                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes the pending clear message so the handler does not keep running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Holds the phone number joined to the received code, or is empty when no code is valid. Login
     * compares it with the typed phone plus the typed code.
     */
    private String yzmContext = "";

    @InjectInit
    private void initView() {

        setTopTitle("登录");

        MobclickAgent.onEvent(LoginActivity.this, "click_login");

        // When flag is true, the user is prompted to log in first.
        boolean flag = getIntent().getBooleanExtra("flag", false);
        if (flag) {
            ToastUtils.toastMessageView(LoginActivity.this, "请先登录");
        }
        url = getIntent().getStringExtra("url");

        viewBase.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.pt) {
                    status = "1";
                    viewBase.ll_pt.setVisibility(View.VISIBLE);
                    viewBase.ll_yzm.setVisibility(View.GONE);
                    viewBase.ll_check.setVisibility(View.GONE);
                } else if (checkedId == R.id.yzm) {
                    status = "2";
                    viewBase.ll_pt.setVisibility(View.GONE);
                    viewBase.ll_yzm.setVisibility(View.VISIBLE);
                    viewBase.ll_check.setVisibility(View.VISIBLE);
                }
            }
        });

        // Draws the first check number so that the first code request can be validated.
        initCheckNum();
    }

    /**
     * Digits shown by checkView. A code request compares the text typed into ed_check against
     * them.
     */
    private int[] checkNum = null;

    public void initCheckNum() {
        // The stored array and the view receive the same new number, so the check matches what is
        // drawn.
        checkNum = CheckUtil.getCheckNum();
        viewBase.checkView.setCheckNum(checkNum);
        viewBase.checkView.invaliChenkNum();
    }

    // 为手机号码、密码赋值，保持用户登录时输入方便
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // Empty strings are used when nothing has been saved.
        MyUtils.setTextView(viewBase.et_info, sp.getString("info", ""));
        MyUtils.setTextView(viewBase.et_pwd, sp.getString("pwd", ""));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void successListener(MemberInfo data) {

        Intent intent = new Intent();
        intent.setAction("com.melnevex.loginok");
        // Sent through the application context so any receiver registered for this action is told
        // about the login.
        getApplicationContext().sendBroadcast(intent);

        PopupWindowUtil.layoutOkWindowView(viewBase.bt_ok, LoginActivity.this, new PopupWindowUtil.YesOrNoListener() {
            @Override
            public void yesListener() {
                // A null or empty url skips the post.
                if (url != null && !"".equals(url)) {
                    EventBus.getDefault().post(url);
                }

                finish();
            }
        }, "登录成功");

    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void end() {

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // Each failed check shows a toast and returns, so no request is sent until all
                // checks pass.
                if (!MyUtils.isNull(viewBase.et_info)) {
                    ToastUtils.toastMessageView(LoginActivity.this, "请输入手机号");
                    return;
                }

                if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_info))) {
                    ToastUtils.toastMessageView(LoginActivity.this, "请输入正确的手机号码");
                    return;
                }
                if ("1".equals(status)) {
                    if (!MyUtils.isNull(viewBase.et_pwd)) {
                        ToastUtils.toastMessageView(LoginActivity.this, "密码不能为空");
                        return;
                    }
                    String text = MyUtils.getText(viewBase.et_pwd);
                    // An entry exactly 32 characters long is sent as it is. Any other length, such
                    // as a 6-character password, is first hashed by MD5Util.
                    if (text.length() != 32) {
                        text = MD5Util.MD5(text);
                    }
                    new MemberHttpInterface().setLoginHttpListener(this, this, MyUtils.getText(viewBase.et_info), text);
                } else if ("2".equals(status)) {
                    if (!MyUtils.isNull(viewBase.et_yzm)) {
                        ToastUtils.toastMessageView(LoginActivity.this, "请输入验证码");
                        return;
                    }
                    // For example, phone 12345678901 with code 1234 gives 123456789011234, which
                    // must equal yzmContext. The check also fails if the phone was edited after
                    // the code was sent or if the minute has passed.
                    String code = MyUtils.getText(viewBase.et_info) + MyUtils.getText(viewBase.et_yzm);
                    if (!code.equals(yzmContext)) {
                        ToastUtils.toastMessageView(LoginActivity.this, "验证码不正确");
                        return;
                    }
                    // Only the phone number is sent, because the code has already been matched on
                    // the device.
                    new MemberHttpInterface().setLoginHttpListener(this, this, MyUtils.getText(viewBase.et_info));
                }
                closeSoftInput();
                break;
            case R.id.checkView:
                initCheckNum();
                break;
            case R.id.bt_yzm:
                if (!MyUtils.isNull(viewBase.et_info)) {
                    ToastUtils.toastMessageView(LoginActivity.this, "请输入手机号码");
                    return;
                }

                if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_info))) {
                    ToastUtils.toastMessageView(LoginActivity.this, "请输入正确的手机号码");
                    return;
                }
                String userInput = viewBase.ed_check.getText().toString();
                // A wrong check entry draws a new number, so each attempt faces a fresh one.
                if (!CheckUtil.checkNum(userInput, checkNum)) {
                    ToastUtils.toastMessageView(LoginActivity.this, "请输入正确的校验码");
                    initCheckNum();
                    return;
                }

                // The countdown runs on the code button itself, with two colours passed to
                // MyCountTimer.
                MyCountTimer timeCount = new MyCountTimer(viewBase.bt_yzm, 0xFFF30008, 0xFF969696);
                timeCount.start();
                // The message is requested only after the phone and the check number pass, and at
                // the same moment the countdown starts.
                setMeg(MyUtils.getText(viewBase.et_info));

                break;

            case R.id.tv_zhuce:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            case R.id.tv_wanjimima:
                startActivity(new Intent(LoginActivity.this, ForPasswordActivity.class));
                MobclickAgent.onEvent(LoginActivity.this, "click_forget");
                break;
            default:
                break;
        }
    }

    /**
     * Asks the member service to send a code to receiver. receiver is final so the reply callback
     * can build yzmContext from it.
     */
    private void setMeg(final String receiver) {
        Map<String, String> map = new HashMap<>();
        map.put("do", "SendMessage");
        map.put("service", "register");
        map.put("msgtype", "mobile");
        map.put("msgreceiver", receiver);
        map.put("msgcontext", "");
        map.put("ipaddress", MyUtils.getLocalHostIp());

        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {

                BaseMessageYzmBean bean = new Gson().fromJson(data, BaseMessageYzmBean.class);
                MessageYzmBean yzmBean = bean.data;
                // Stores the code from the reply together with the phone it was sent to, and
                // queues the clear for 60000 ms later.
                yzmContext = receiver + yzmBean.getContext();
                handler.sendEmptyMessageDelayed(0, 60000);
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://member.api.housing-app.example/domain?");
    }

    /**
     * Reply shape for Gson, with the message under "data".
     */
    public class BaseMessageYzmBean extends BaseHttpBean {
        public MessageYzmBean data;
    }

    /**
     * Field names match the layout ids. The five fields marked with InjectBinder send their clicks
     * to click(View).
     */
    public class ViewBase {
        RadioGroup radioGroup;
        LinearLayout ll_pt;
        EditText et_info;
        EditText et_pwd;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_yzm;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_ok;
        LinearLayout ll_yzm;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button tv_wanjimima;
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button tv_zhuce;
        EditText et_yzm;
        @InjectBinder(listeners = OnClick.class, method = "click")
        CheckView checkView;
        LinearLayout ll_check;
        EditText ed_check;
    }

}
