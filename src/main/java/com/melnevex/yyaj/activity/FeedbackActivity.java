/*
 * Collects a phone number and feedback text, checks them and posts them to the feedback service;
 * on success it saves a local system message and closes after the user confirms. initView attaches
 * textWatcher, which refreshes the character counter on every edit, and prefills the phone number
 * when App.loginStatus is set. A tap on bt_tj runs httpDate, which validates and builds the
 * request. HttpInterface then calls back into this activity, where only successListener acts.
 */
package com.melnevex.yyaj.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.feedback_layout, parent = R.id.common)
public class FeedbackActivity extends BaseActivity implements HttpInterface.HttpListener {

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputed from the field's full text on each change, so pasting or deleting blocks
            // of text keeps the count exact.
            MyUtils.setTextView(viewBase.tv_text_count, "已输入" + MyUtils.getText(viewBase.et_content).length() + "/500（最多1000个字）");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("意见反馈");
        viewBase.et_content.addTextChangedListener(textWatcher);
        if (App.loginStatus) {
            // A logged-in user's registered phone is filled in but can still be edited before
            // sending.
            MyUtils.setTextView(viewBase.et_phone, App.getUserInfo().getReg_phone());
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The negated MyUtils.isNull
     * calls prompt when a field is empty. Content of 4 characters is rejected, 5 through 500 pass,
     * and 501 is rejected.
     */
    private void httpDate() {
        if (!MyUtils.isNull(viewBase.et_phone)) {
            new ToastShow(this, "请输入手机号码");
            return;
        }
        if (!MyUtils.isMobileNO(MyUtils.getText(viewBase.et_phone))) {
            new ToastShow(this, "请输入正确的手机号码");
            return;
        }
        if (!MyUtils.isNull(viewBase.et_content)) {
            new ToastShow(this, "请输入内容");
            return;
        }
        if (MyUtils.getText(viewBase.et_content).length() < 5) {
            new ToastShow(this, "反馈字数不小于5");
            return;
        }
        if (MyUtils.getText(viewBase.et_content).length() > 500) {
            new ToastShow(this, "反馈字数不能超过500");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("do", "addAdVise");
        map.put("advise_content", MyUtils.getText(viewBase.et_content));
        map.put("mobile_phone", MyUtils.getText(viewBase.et_phone));
        // The device ID is sent in every request, whether or not the user is logged in.
        map.put("ukey", DeviceHelper.ObtainDeviceID(this));
        if (App.loginStatus) {
            map.put("uid", App.getUserInfo().getUid());
        } else {
            // Anonymous feedback is sent with uid "0".
            map.put("uid", "0");
        }
        // The activity is passed both as the context and as the listener that receives the result.
        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.housing.example/houseSearch.app?");
    }

    @Override
    public void successListener(final String json) {
        // The response body is not inspected; any success records a local "system message" through
        // MsgInfoDao before the popup appears.
        MsgInfoDao msgInfoDao = new MsgInfoDao(this);
        MsgBean mb = new MsgBean("系统消息", "感谢您的意见！", "yjfk");
        msgInfoDao.add(mb);
        PopupWindowUtil.layoutOkWindowView(viewBase.et_phone, this, new PopupWindowUtil.YesOrNoListener() {
            @Override
            public void yesListener() {
                // The screen closes only after the user confirms the popup.
                finish();
            }
        }, "已提交");
    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }

    public class ViewBase {
        TextView tv_text_count;
        EditText et_phone, et_content;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button bt_tj;
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.bt_tj:
                httpDate();
                break;
        }
    }
}
