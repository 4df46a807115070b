/*
 * Second step of a password reset: it takes the account from the "info" extra, checks that the two
 * password fields match and sends the MD5 hash of the new password to the member service. On
 * success and after the user confirms, it saves the account and hash in the "user"
 * SharedPreferences. It then closes ForPasswordActivity through AppManager and finishes itself, so
 * the user returns to the screen that came before the reset.
 */
package com.melnevex.yyaj.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.activity_for_pwd_nxet, parent = R.id.common)
public class ForPasswordNxetActivity extends BaseActivity implements HttpInterface.HttpListener {

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("下一步");
        // The account read here is used both in the request and in the saved preferences.
        info = getIntent().getStringExtra("info");
    }

    public class ViewBase {
        EditText et_password, et_password_k;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button tv_ok;
    }

    private String info;

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (!MyUtils.isNull(viewBase.et_password)) {
                    ToastUtils.toastMessageView(this, "密码不能为空");
                    return;
                }
                if (!MyUtils.isNull(viewBase.et_password_k)) {
                    ToastUtils.toastMessageView(this, "确认密码不能为空");
                    return;
                }
                // Compared as plain text before hashing; the empty checks above come first.
                if (!MyUtils.getText(viewBase.et_password_k).equals(MyUtils.getText(viewBase.et_password))) {
                    ToastUtils.toastMessageView(this, "两次密码不一致");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("do", "changePwd");
                map.put("account", info);
                // Only the MD5 hash of the new password is sent, never the plain text.
                map.put("newpassword", MD5Util.MD5(MyUtils.getText(viewBase.et_password)));
                map.put("ipaddress", MyUtils.getLocalHostIp());
                new HttpInterface().httpRequest(this, this, map, "http://member.api.housing.example/domain?");
                closeSoftInput();
                break;
        }
    }

    @Override
    public void successListener(String json) {
        PopupWindowUtil.layoutOkWindowView(viewBase.tv_ok, this, new PopupWindowUtil.YesOrNoListener() {
            @Override
            public void yesListener() {
                // Overwrites the saved credentials; commit() writes synchronously before the
                // screens close.
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("info", info);
                // Hashed again from the field text, which still holds the password that was sent.
                edit.putString("pwd", MD5Util.MD5(MyUtils.getText(viewBase.et_password)));
                edit.commit();
                // Closes the first reset step so that Back does not lead into it again.
                AppManager.finishActivity(ForPasswordActivity.class);
                finish();
            }
        }, "修改成功");
    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }
}
