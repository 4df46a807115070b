/*
 * Logs a member in through login(), which both public overloads feed: the password overload adds
 * an md5 "password" field, and the code overload sends none. Before the request is sent, a wait
 * indicator is shown. On success the response's data member becomes the app-wide user via
 * App.setUserInfo, and the account, plus any password, is committed to the private "user"
 * preferences before the caller's listener hears of it. Request errors and the request's end
 * signal go straight to the caller's listener.
 */
package com.melnevex.yyaj.interfacehttp;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员登录。成功后保存用户资料和登录状态，并记住账号和密码（md5），启动时用它们自动登录。
 */
public class MemberHttpInterface {

    /**
     * Caller-side callback: success gets the parsed member, and end is forwarded from the
     * request's own end callback.
     */
    public interface MemberInfoQuestionHttpListener {
        void successListener(MemberInfo memberInfo);

        void errorListener(VolleyError error);

        void end();
    }

    /**
     * 账号密码登录；密码不是 32 位的 md5 时先做 md5。
     */
    public void setLoginHttpListener(BaseActivity activity, MemberInfoQuestionHttpListener listener, String account, String pwd) {
        // Any 32-character input is taken as already hashed, such as a value reloaded from
        // preferences for auto login, so it is not hashed twice; a 6-character password is hashed.
        String password = pwd.length() != 32 ? MD5Util.MD5(pwd) : pwd;
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        login(activity, listener, account, password, map);
    }

    /**
     * 手机验证码登录（验证码已在界面核对）
     */
    public void setLoginHttpListener(BaseActivity activity, MemberInfoQuestionHttpListener listener, String account) {
        login(activity, listener, account, null, new HashMap<String, String>());
    }

    private void login(final BaseActivity activity, final MemberInfoQuestionHttpListener listener,
                       final String account, final String password, Map<String, String> map) {
        activity.loadWaitProgressBar();
        map.put("do", "userLogin");
        map.put("account", account);
        map.put("ipaddress", MyUtils.getLocalHostIp());
        new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                // The JSON is parsed into the wrapper type, and only its data member is kept and
                // passed on.
                MemberInfo info = new Gson().fromJson(data, BaseMemberInfo.class).data;
                App.setUserInfo(info);
                SharedPreferences.Editor edit = activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                edit.putString("info", account);
                if (password != null) {
                    edit.putString("pwd", password);
                } else if (!account.equals(activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("info", ""))) {
                    edit.remove("pwd");
                }
                // commit writes synchronously, so the preferences are updated before
                // successListener runs.
                edit.commit();
                listener.successListener(info);
            }

            @Override
            public void errorListener(VolleyError volleyError) {
                listener.errorListener(volleyError);
            }

            @Override
            public void endListener() {
                listener.end();
            }
        }, map, "http://member.api.example/domain?");
    }

    /**
     * Response shape: the BaseHttpBean fields plus data, the member record.
     */
    class BaseMemberInfo extends BaseHttpBean {
        public MemberInfo data;
    }
}
