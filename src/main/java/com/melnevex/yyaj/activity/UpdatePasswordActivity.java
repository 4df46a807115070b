/*
 * Changes the logged-in user's password. click checks that the old, new and confirm fields are
 * filled, that the new password differs from the old one and that it matches the confirmation. It
 * then sends both passwords as MD5 hashes in a changePwd request, with this activity as listener.
 * Confirming the success popup stores the account and the new hash in the "user" preferences,
 * closes any open ForPasswordActivity through AppManager and finishes. The hint text opens
 * ForPasswordActivity instead.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_update_password)
public class UpdatePasswordActivity extends BaseActivity implements HttpInterface.HttpListener {

	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void initView() {
		setTopTitle("修改密码");

		SpannableStringBuilder style = new SpannableStringBuilder(
				"若您忘记原密码，可以尝试使用手机验证码找回密码");
		// Offsets 14 to 19 cover the five characters of the phone-verification-code phrase in the
		// hint and colour them blue. EXCLUSIVE_INCLUSIVE extends the colour to any text later
		// inserted at the span's end.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#60AFFB")), 14,
				19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		viewBase.tv_pwd.setText(style);

	}

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button tv_ok;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_pwd;
		EditText et_password_old;
		EditText et_password;
		EditText et_password_k;
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			// When App.loginStatus is false, pressing OK does nothing and shows no toast.
			if (App.loginStatus) {
				if (MyUtils.isNull(viewBase.et_password_old)) {
					if (MyUtils.isNull(viewBase.et_password)) {
						if (MyUtils.isNull(viewBase.et_password_k)) {
							// This check runs before the confirmation check, so a new password
							// equal to the old one is rejected even when the confirmation matches.
							// The break leaves the switch without sending a request.
							if(MyUtils.getText(viewBase.et_password).equals(MyUtils.getText(viewBase.et_password_old))){
								ToastUtils.toastMessageView(UpdatePasswordActivity.this,
										"新密码不能和原密码一致");
								break;
							}
							if (MyUtils.getText(viewBase.et_password_k).equals(
									MyUtils.getText(viewBase.et_password))) {
								Map<String, String> value = new HashMap<String, String>();
								value.put("do", "changePwd");
								value.put("account", App.getUserInfo()
										.getAccount());
								// Both passwords are hashed with MD5Util.MD5 before sending, and
								// the hash of the new password is what successListener later saves
								// as "pwd".
								value.put("oldpassword", MD5Util.MD5(MyUtils
										.getText(viewBase.et_password_old)));
								value.put("newpassword", MD5Util.MD5(MyUtils
										.getText(viewBase.et_password)));
								value.put("ipaddress", MyUtils.getLocalHostIp());
								HttpInterface httpInterface = new HttpInterface();
								httpInterface.httpRequest(this, this, value,
										"http://member.api.realty.example/domain?");
								// Hides the keyboard only after a request has been issued;
								// validation failures leave it open.
								closeSoftInput();
							} else {
								ToastUtils.toastMessageView(this,
										"新密码和确认密码不一致");
							}
						} else {
							ToastUtils.toastMessageView(this, "确认密码不能为空");
						}
					} else {
						ToastUtils.toastMessageView(this, "密码不能为空");
					}
				} else {
					ToastUtils.toastMessageView(this, "旧密码不能为空");
				}
			}
			break;
		case R.id.tv_pwd:
			startActivity(new Intent(this, ForPasswordActivity.class));
			MobclickAgent.onEvent(this, "click_forget");
			break;

		default:
			break;
		}
	}

	@Override
	public void successListener(String result) {
		PopupWindowUtil.layoutOkWindowView(
				viewBase.tv_ok,UpdatePasswordActivity.this,
				new PopupWindowUtil.YesOrNoListener() {

					@Override
					public void yesListener() {
						SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						// Reads et_password again at confirm time, so the saved hash reflects the
						// field's current text.
						ed.putString("info", App.getUserInfo().getAccount());
						ed.putString("pwd", MD5Util.MD5(MyUtils.getText(viewBase.et_password)));
						ed.commit();
						AppManager
								.finishActivity(ForPasswordActivity.class);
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

}
