/*
 * Changes the account's mobile number in two requests. Pressing bt_yzm sends a verification
 * message to the number in et_account. Its reply stores that number joined with the returned code
 * in yzmContext, starts a countdown on the button and schedules the handler to clear yzmContext
 * after 60 seconds. Pressing OK validates the fields, compares the typed number plus code against
 * yzmContext and calls httpDate, whose reply lands in this activity's successListener. Confirming
 * that popup saves the new number to the "user" preferences and to the cached MemberInfo.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.MessageYzmBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyCountTimer;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.SocketHttpRequester;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_update_nub)
public class UpdateNubActivity extends BaseActivity implements HttpInterface.HttpListener {

	@InjectAll
	ViewBase viewBase;
	private String yzmContext = "";
	/**
	 * Message 0 is posted 60 seconds after a code arrives and empties yzmContext, so an expired
	 * code can no longer match.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				yzmContext = "";
				break;
			}
		}

	};
	@InjectInit
	private void initView() {
		setTopTitle("修改手机号");
		Intent intent = getIntent();
		String reg_phone = intent.getStringExtra("reg_phone");
		String name = intent.getStringExtra("name");
		MyUtils.setTextView(viewBase.et_acc, reg_phone);
		MyUtils.setTextView(viewBase.tv_yhm, name);
	}

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_yzm;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button tv_ok;
		EditText tv_yhm;
		EditText et_acc;
		EditText et_account;
		TextView tv_name;
		EditText et_yzm;
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			// Every field must pass MyUtils.isNull, and both numbers must pass MyUtils.isMobileNO,
			// before the code is compared. Each failed check shows its own toast and sends
			// nothing.
			if (MyUtils.isNull(viewBase.tv_yhm)) {
				if (MyUtils.isNull(viewBase.et_acc)) {
					if(MyUtils.isNull(viewBase.et_account)){
						if (MyUtils.isMobileNO(MyUtils.getText(viewBase.et_acc)) && MyUtils.isMobileNO(MyUtils.getText(viewBase.et_account))) {
							if(MyUtils.isNull(viewBase.et_yzm)){
			                 // The typed number is prefixed to the typed code, which ties the code
			                 // to the number it was sent to. For example, a code "1234" sent to
			                 // "13800000000" is stored as "138000000001234", and typing a
			                 // different number with the same code produces a different string.
			                 String text = MyUtils.getText(viewBase.et_account)+MyUtils.getText(viewBase.et_yzm);
			                 if(text.equals(yzmContext)){
			                	 httpDate(MyUtils.getText(viewBase.et_account));
			                 }else{
			                	 new ToastShow(this, "验证码不正确");
			                 }
							}else{
								new ToastShow(this, "验证码不能为空");
							}
						} else {
							new ToastShow(this, "请输入正确的手机号码");
						}
					}else {
						new ToastShow(this, "帐号不能为空");
					}
				} else {
					new ToastShow(this, "帐号不能为空");
				}
			} else {
				new ToastShow(this, "用户名不能为空");
			}
			break;
		case R.id.bt_yzm:
			// The message goes to the new number in et_account, not to the current number shown in
			// et_acc.
			if(MyUtils.isNull(viewBase.et_account)){
				setMeg(MyUtils.getText(viewBase.et_account));
			}else{
				new ToastShow(this, "帐号不能为空");
			}
			break;

		default:
			break;
		}
	}

	private void setMeg(final String receiver) {
		Map<String, String> value = new HashMap<String, String>();
		value.put("do", "SendMessage");
		value.put("service", "regiser");
		value.put("msgtype", "mobile");
		value.put("msgreceiver", receiver);
		value.put("msgcontext", "");
		value.put("ipaddress", MyUtils.getLocalHostIp());
		value.put("account", receiver);
		HttpInterface httpInterface = new HttpInterface();
		httpInterface.httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String result) {
				MyCountTimer timeCount = new MyCountTimer(viewBase.bt_yzm, -851960, -6908266);
				timeCount.start();
				// The reply's data object holds the code, which is appended after the receiver
				// number in the same form the OK check builds.
				BaseMessageYzmBean baseHttpBean = new Gson().fromJson(result, BaseMessageYzmBean.class);
				MessageYzmBean messageYzmBean = baseHttpBean.data;
				yzmContext =receiver+ messageYzmBean.getContext();
				// Each send schedules its own clear message, and a message from an earlier send is
				// not removed here, so it still fires 60 seconds after that earlier send.
				UpdateNubActivity.this.handler.sendEmptyMessageDelayed(0, 60000);
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}

		}, value, "http://member.api.realty.example/domain?");

	}
	public class BaseMessageYzmBean extends BaseHttpBean {
		public MessageYzmBean data;
	}
	private void httpDate(String account) {
		// Nothing is sent when the user is logged out or when Utils.isFastClick reports a repeated
		// tap; the method then returns silently.
		if (App.loginStatus && !Utils.isFastClick()) {
			Map<String, String> postVariable = new HashMap<String, String>();
			postVariable.put("do", "changeAccount");
			postVariable.put("ipaddress", MyUtils.getLocalHostIp());
			postVariable.put("mobile", account);
			postVariable.put("uid", App.getUserInfo().getUid());
			HttpInterface httpInterface = new HttpInterface();
			httpInterface.httpRequest(UpdateNubActivity.this, this, postVariable,
					"http://member.api.realty.example/domain?");
		}
	}
	

	/**
	 * Shows the popup for any successful HTTP reply without inspecting the result body. Only the
	 * popup's confirm action writes the number into preferences under "info" and into the cached
	 * account and reg_phone.
	 */
	@Override
	public void successListener(String result) {
		PopupWindowUtil.layoutOkWindowView(
				viewBase.tv_ok,this,
				new PopupWindowUtil.YesOrNoListener() {

					@Override
					public void yesListener() {
						MemberInfo memberInfo = App.getUserInfo();
						if (memberInfo != null) {
							SharedPreferences sp = getSharedPreferences(
									"user", MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();
							ed.putString("info", MyUtils.getText(viewBase.et_account));
							ed.commit();
							memberInfo.setAccount(MyUtils
									.getText(viewBase.et_account));
							memberInfo.setReg_phone(MyUtils
									.getText(viewBase.et_account));
						}
						finish();
					}

				}, "修改成功");
	}

	@Override
	public void errorListener(VolleyError error) {

	}

	@Override
	public void endListener() {

	}

	private void updateUsers(String key, String name) {
		loadWaitProgressBar();
		// 保存传递的参数
		Map<String, String> aLinkedHashMap = new HashMap<String, String>();
		aLinkedHashMap.put("do", "perfectInfo");
		aLinkedHashMap.put("account", App.getUserInfo().getAccount());
		aLinkedHashMap.put("ipaddress", MyUtils.getLocalHostIp());
		aLinkedHashMap.put(key, name);
		LinkedHashMap<String, String> linkedHashMap = HttpInterface
				.sortMap(aLinkedHashMap);
		new SocketHttpRequester(
				"http://member.api.realty.example/domain?", linkedHashMap, new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 0:
							closeWaitPanel();
							break;
						case 1:
							closeWaitPanel();
							PopupWindowUtil.layoutOkWindowView(
									viewBase.tv_ok,UpdateNubActivity.this,
									new PopupWindowUtil.YesOrNoListener() {

										@Override
										public void yesListener() {
											MemberInfo memberInfo = App
													.getUserInfo();
											if (memberInfo != null) {
												memberInfo
														.setReg_phone(MyUtils
																.getText(viewBase.et_account));
												memberInfo
														.setUser_nickname(MyUtils
																.getText(viewBase.tv_name));
											}
											finish();
										}

									}, "修改成功");
							break;
						case 2:
							new ToastShow(UpdateNubActivity.this,(String) msg.obj);
							break;
						}
					}
				}).start();
	}
}
