/*
 * Edits one member profile field. The field key, the screen title and the current value come from
 * the launching Intent; the user edits the text, and the OK button posts the new value as a
 * multipart request. A reply whose result or status is "1" shows a confirmation popup. Confirming
 * it copies the value into the cached App.getUserInfo() record and finishes the activity. The key
 * and name fields are shared state: initView fills them from the Intent, updateUsers overwrites
 * name with the edited text, and both the request body and refresh read them afterwards.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_update)
public class UpdateActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;
	/**
	 * Server-side parameter name for the edited field; it also selects which MemberInfo setter
	 * refresh calls.
	 */
	String key;
	/**
	 * Holds the screen title from the Intent until updateUsers replaces it with the submitted
	 * text, which refresh then stores.
	 */
	String name;

	@InjectInit
	private void initView() {
		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		name = intent.getStringExtra("name");
		String value = intent.getStringExtra("value");
		
		MyUtils.setTextView(viewBase.et_name, value);
		setTopTitle(name);
		
	}

	public class ViewBase {

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_xx;
		EditText et_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button tv_ok;
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			// The branch where MyUtils.isNull returns true is the one that proceeds; the false
			// branch shows the empty-field toast. Text longer than four characters (five, for
			// example) is rejected before any request is built.
			if (MyUtils.isNull(viewBase.et_name)) {
				if(MyUtils.getText(viewBase.et_name).length()>4){
					new ToastShow(this, "不能超过四个字");
					return;
				}
				updateUsers(key,MyUtils.getText(viewBase.et_name));
			} else {
				new ToastShow(this, "不能为空");
			}
			break;
		case R.id.iv_xx:
			if (MyUtils.isNull(viewBase.et_name)) {
				viewBase.et_name.setText("");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Only the four listed keys update the cached MemberInfo. Any other key, or a null cached
	 * user, still finishes the activity without a local change.
	 */
	private void refresh(){
		MemberInfo memberInfo = App.getUserInfo();
		if (memberInfo != null) {
			if ("user_nickname".equals(key)) {
				memberInfo.setUser_nickname(name);
			}else if ("user_truename".equals(key)) {
				memberInfo.setUser_truename(name);
			}else if ("user_income".equals(key)) {
				memberInfo.setUser_income(name);
			}else if ("user_job".equals(key)) {
				memberInfo.setUser_job(name);
			}
		}
		finish();
	}
	/**
	 * 修改用户信息
	 * 
	 * @param key
	 * @param name
	 */
	private void updateUsers(String key, String name) {
		this.key = key;
		this.name = name;
		loadWaitProgressBar();
		// A fresh queue is created for each submission and stopped in both listeners, so each
		// queue serves just this one request.
		final RequestQueue mSingleQueue = Volley.newRequestQueue(this,
				new MultiPartStack());
		// 2.创建一个响应文本的监听器

		Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				closeWaitPanel();
				mSingleQueue.stop();
				BaseHttpBean baseHttpBean = new Gson().fromJson(s,
						BaseHttpBean.class);
				// Either field equal to "1" counts as success. Otherwise the server message is
				// shown, and a null message appears as "null" through the string concatenation.
				if ("1".equals(baseHttpBean.result)
						|| "1".equals(baseHttpBean.status)) {
					PopupWindowUtil.layoutOkWindowView(
							viewBase.tv_ok,UpdateActivity.this,
							new PopupWindowUtil.YesOrNoListener() {

								@Override
								public void yesListener() {
									refresh();
								}

							}, "修改成功");
				} else {
					new ToastShow(UpdateActivity.this, baseHttpBean.message
							+ "");
				}
			}
		};

		// 3.创建一个响应文本错误的监听器
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				closeWaitPanel();
				mSingleQueue.stop();
				new ToastShow(UpdateActivity.this, "修改失败");
			}
		};

		// 4.创建一个我们自定义的POST请求
		MultiPartStringRequest multiPartStringRequest = new MultiPartStringRequest(
				MultiPartStringRequest.Method.POST, "http://member.api.realty.example/domain",
				responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				// No files are attached, so the multipart body carries only the string fields.
				return new HashMap<String, File>();
			}

			@Override
			public Map<String, String> getStringUploads() {
				Map<String, String> postVariable = new HashMap<String, String>();
				postVariable.put("do", "perfectInfo");
				postVariable.put("account", App.getUserInfo().getAccount());
				postVariable.put("ipaddress", MyUtils.getLocalHostIp());
				// Reads the activity fields when the body is built, so the edited text set in
				// updateUsers is sent under the edited field's key.
				postVariable.put(UpdateActivity.this.key,
						UpdateActivity.this.name);
				LinkedHashMap<String, String> linkedHashMap = HttpInterface
						.sortMap(postVariable);
				
				return linkedHashMap;
			}
		};

		// 5.讲我们自定义的POST请求加入到请求队列中
		mSingleQueue.add(multiPartStringRequest);

	}
}
