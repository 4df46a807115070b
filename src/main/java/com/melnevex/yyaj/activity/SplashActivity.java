/*
 * Start-up screen: it shows the app version and loads the saved city id and name into App, falling
 * back to defaults. If a saved login and password exist, it logs in before moving on. It opens
 * MainActivity 500 ms after the login request ends, or 500 ms after start when no login is saved,
 * and then finishes.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.interfacehttp.MemberHttpInterface;
import com.melnevex.yyaj.utils.AppUtils;
import com.melnevex.yyaj.utils.IntiUtil;
import com.melnevex.yyaj.utils.MyUtils;

/**
 * app启动页
 *
 */
@InjectLayer(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements MemberHttpInterface.MemberInfoQuestionHttpListener {
    /**
     * 界面属性
     */
    @InjectAll
    ViewBase viewBase;

    /**
     * 跳转handler
     */
    Handler mHandler = new Handler() {
        // Message 0 is the only one handled: it opens MainActivity and finishes this screen so
        // Back does not return here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    @InjectInit
    private void init() {
        MyUtils.setTextView(viewBase.tv_version, AppUtils.getVersion(SplashActivity.this));

        redirectTo();
    }

    private void redirectTo() {
        IntiUtil.intiView(this);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // The defaults apply when no city has been chosen yet; SortListCityActivity writes these
        // same keys.
        App.city = sp.getString("city", "1001");
        App.city_name = sp.getString("city_name", "上海市");
        String info = sp.getString("info", "");
        String pwd = sp.getString("pwd", "");
        // Auto-login runs only when both the saved "info" and "pwd" are non-empty; otherwise the
        // 500 ms delay starts right away.
        if (!"".equals(info) && !"".equals(pwd)) {
            new MemberHttpInterface().setLoginHttpListener(SplashActivity.this, this, info, pwd);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 500);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push library is told about resume and pause in step with the activity lifecycle.
        JPushInterface.onResume(SplashActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(SplashActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*============================接口请求回传============================*/
    @Override
    public void successListener(MemberInfo memberInfo) {
    }

    @Override
    public void errorListener(VolleyError error) {
    }

    /**
     * end() is the login listener's last callback; the move to MainActivity is scheduled here
     * rather than in successListener or errorListener, which do nothing.
     */
    @Override
    public void end() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 500);
    }

    /*============================界面属性============================*/
    public class ViewBase {
        /**
         * 页面图片
         */
        ImageView iv_image;
        /**
         * 版本号
         */
        TextView tv_version;
    }
}
