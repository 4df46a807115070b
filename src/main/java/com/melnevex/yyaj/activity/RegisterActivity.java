/*
 * Registers a new account from a phone number, a password and a code sent to that phone by a
 * SendMessage request. The register button runs httpDate, which checks each field in turn and
 * stops at the first failure with a toast. Role "0" then sends a userRegister request, while role
 * "1" only opens RegisterBrokerActivity. The code button first requires the on-screen check digits
 * to match, then starts a countdown and calls setMeg, whose reply stores the phone number plus the
 * returned code in yzmContext and clears it through the handler a minute later. A successful
 * registration reply shows a popup, and confirming it saves the account and hashed password to the
 * "user" preferences and finishes.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MessageYzmBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.update.DeviceHelper;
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
 * 注册
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements
        HttpInterface.HttpListener {

    @InjectAll
    ViewBase viewBase;

    /**
     * Filled by the injection framework; fields carrying an OnClick binder send their clicks to
     * click(View), and the rest are used only for reading input.
     */
    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button tv_ok, bt_yzm;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_yonghuxiey;
        @InjectBinder(listeners = OnClick.class, method = "click")
        CheckView checkView;
        EditText ed_check, et_account, et_password, et_password_k, et_yzm;
        RadioButton rb_gr;
        RadioButton rb_jjr;
        RadioGroup rg_group;
        CheckBox flag;
    }

    // 清空验证码
    Handler handler = new Handler() {
        // Message 0 is posted by setMeg 60 seconds after a code arrives; clearing yzmContext makes
        // any later code entry fail the match in httpDate.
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
        // Drops the pending clear message so the handler does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the phone number followed by the returned code, e.g. 13800000000 and 4821 give
     * "138000000004821"; it is empty until a code arrives and again after the one-minute clear.
     */
    private String yzmContext = "";
    private String isRole = "0"; // 判断是否是经纪人， 0个人，1经纪人

    /**
     * Digits currently drawn by checkView; they are replaced on every initCheckNum call and
     * compared with ed_check before a code is requested.
     */
    private int[] checkNum = null;

    /**
     * Generates new check digits and pushes them to checkView; it runs at start-up, when checkView
     * is tapped and after a wrong entry, so each failure invalidates the old digits.
     */
    public void initCheckNum() {
        checkNum = CheckUtil.getCheckNum();
        viewBase.checkView.setCheckNum(checkNum);
        viewBase.checkView.invaliChenkNum();
    }

    @InjectInit
    private void initView() {
        setTopTitle("注册");
        // isRole keeps its default "0" until the selection changes, so a user who never touches
        // the group registers with role "0".
        viewBase.rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_gr) {
                    isRole = "0";
                } else if (checkedId == R.id.rb_jjr) {
                    isRole = "1";
                }
            }
        });
        initCheckNum();
    }

    private void httpDate() {
        // Checks run in order and only the first failure is shown; a false result from
        // MyUtils.isNull is handled as an empty field.
        if (!MyUtils.isNull(viewBase.et_account)) {
            ToastUtils.toastMessageView(this, "请输入手机号码");
        } else if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_account))) {
            ToastUtils.toastMessageView(this, "请输入正确的手机号码");
        } else if (!MyUtils.isNull(viewBase.et_yzm)) {
            ToastUtils.toastMessageView(this, "请输入验证码");
        } else if (!(MyUtils.getText(viewBase.et_account) + MyUtils.getText(viewBase.et_yzm)).equals(yzmContext)) {
            ToastUtils.toastMessageView(this, "验证码不正确");
        } else if (!MyUtils.isNull(viewBase.et_password)) {
            ToastUtils.toastMessageView(this, "请输入密码");
        } else if (MyUtils.getText(viewBase.et_password).length() < 6 || MyUtils.getText(viewBase.et_password).length() > 16) {
            ToastUtils.toastMessageView(this, "密码范围 6 ~ 16位");
        } else if (!MyUtils.isNull(viewBase.et_password_k)) {
            ToastUtils.toastMessageView(this, "请确认密码");
        } else if (!MyUtils.getText(viewBase.et_password_k).equals(
                MyUtils.getText(viewBase.et_password))) {
            ToastUtils.toastMessageView(this, "两次密码不一致");
        } else if (!viewBase.flag.isChecked()) {
            ToastUtils.toastMessageView(this, "请阅读并同意用户协议");
        } else if ("0".equals(isRole)){
            // 注册接口
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "userRegister");
            map.put("regtype", "mobile");
            map.put("account", MyUtils.getText(viewBase.et_account));
            // Only the MD5 hash of the password is sent; successListener stores the same hash.
            map.put("password", MD5Util.MD5(MyUtils.getText(viewBase.et_password)));
            map.put("ipaddress", MyUtils.getLocalHostIp());
            map.put("device_no", DeviceHelper.ObtainDeviceID(RegisterActivity.this));
            map.put("ipaddress", MyUtils.getLocalHostIp());
            // The reply comes back to this activity's successListener, errorListener and
            // endListener.
            new HttpInterface().httpRequest(this, this, map, "http://member.example/domain?");
            //友盟 注册
            MobclickAgent.onEvent(this, "click_register");
        } else if ("1".equals(isRole))
        {

            // This branch sends no request; it only opens the broker screen after all checks pass.
            Intent intent = new Intent(RegisterActivity.this, RegisterBrokerActivity.class);
            startActivity(intent);

        }
    }

    // 获取验证码
    private void setMeg(final String receiver) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "SendMessage");
        map.put("service", "register");
        map.put("msgtype", "mobile");
        map.put("msgreceiver", receiver);
        map.put("msgcontext", "");
        map.put("ipaddress", MyUtils.getLocalHostIp());

        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

            @Override
            public void successListener(String data) {
                Gson gson = new Gson();
                BaseMessageYzmBean bean = gson.fromJson(data,
                        BaseMessageYzmBean.class);
                MessageYzmBean yzmBean = bean.data;
                // Prefixing the receiver ties the code to the number it was sent to, which matches
                // how httpDate builds its comparison.
                yzmContext = receiver + yzmBean.getContext();
                // 1000 * 60 = 60000 ms, after which message 0 clears the stored code.
                handler.sendEmptyMessageDelayed(0, 1000 * 60);
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://member.example/domain?");
    }

    /**
     * Reply shape for SendMessage: the base reply fields plus a data object read as
     * MessageYzmBean.
     */
    public class BaseMessageYzmBean extends BaseHttpBean {
        public MessageYzmBean data;
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:// 提交注册信息
                httpDate();
                // The keyboard is hidden after the checks run, whether or not a request was sent.
                closeSoftInput();
                break;
            case R.id.checkView:// 点击校验码
                initCheckNum();
                break;
            case R.id.bt_yzm:// 点击验证码
                if (!MyUtils.isNull(viewBase.et_account)) {
                    ToastUtils.toastMessageView(this, "请输入手机号码");
                } else if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_account))) {
                    ToastUtils.toastMessageView(this, "请输入正确的手机号码");
                } else {
                    String ed_checkNum = viewBase.ed_check.getText().toString();
                    // A wrong entry redraws the check digits, so the user must read the new ones
                    // before trying again.
                    if (!CheckUtil.checkNum(ed_checkNum, checkNum)) {
                        ToastUtils.toastMessageView(this, "请输入正确的校验码");
                        initCheckNum();
                    } else {

                        // 开始获取验证码，变灰
                        MyCountTimer timeCount = new MyCountTimer(viewBase.bt_yzm, -851960, 0xff969696);
                        // The countdown on bt_yzm starts before the request is sent, so it runs
                        // regardless of the reply.
                        timeCount.start();

                        setMeg(MyUtils.getText(viewBase.et_account));
                    }
                }
                break;
            case R.id.tv_yonghuxiey: //阅读协议
                Intent intent = new Intent(this, WebViewServiceActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://service.example/index.php/User/agreement2");
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    @Override
    public void successListener(String data) {
        // The credentials are saved only when the popup's confirm is pressed.
        PopupWindowUtil.layoutOkWindowView(viewBase.tv_ok, this,new  PopupWindowUtil.YesOrNoListener(){
	        @Override
            public void yesListener() {
		        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		        SharedPreferences.Editor edit = sp.edit();
		        edit.putString("info", MyUtils.getText(viewBase.et_account));
		        // Stores the same MD5 hash that was sent, not the typed password.
		        edit.putString("pwd", MD5Util.MD5(MyUtils.getText(viewBase.et_password)));
		        edit.commit();
		        finish();
	        }}, "注册成功");
    }

    @Override
    public void errorListener(VolleyError volleyError) {
    }

    @Override
    public void endListener() {
    }

}
