/*
 * Settings screen that shows the app version, a push toggle and the cache size, and leads to the
 * hotline, about page, feedback, common questions and logout. The push toggle reads and writes
 * isPush in the "inti" preferences and stops or resumes JPush to match. The cache size is computed
 * from the Zzb/cache folder on external storage at start-up and again after that folder is
 * cleared. Logout sends a userLoginOut request after confirmation; its successListener blanks the
 * saved password, closes the database helper, clears the user through App and finishes.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.AppUtils;
import com.melnevex.yyaj.utils.DatabaseHelper;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.OperationFileHelper;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.setting_layout)
public class SettingActivity extends BaseActivity implements HttpInterface.HttpListener {
	@InjectAll
	ViewBase viewBase;

	/** 设置那个界面 */
	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_stsxx;
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_clear;
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_kfrx; // 客服热线
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_gywm;
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_yjfk; // 意见反馈
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_cjwt;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_tuichu; // 退出当前账户

		ToggleButton yes_no;
		TextView tv_count, tv_vse;
	}

	@InjectInit
	private void initView() {
		setTopTitle("设置");
		MyUtils.setTextView(viewBase.tv_vse, AppUtils.getVersion(this));

		// Checked only once at start-up, so if the user is not logged in the button stays hidden
		// for the life of this screen.
		if (!App.loginStatus) {
			viewBase.bt_tuichu.setVisibility(View.GONE);
		}

		// 推送绑定
		final SharedPreferences prefs = getSharedPreferences("inti", MODE_PRIVATE);
		// A missing key reads as true, so push shows as on until the user turns it off.
		boolean isPush = prefs.getBoolean("isPush", true);
		// setChecked runs before the listener is attached, so restoring the saved state does not
		// stop or resume push.
		viewBase.yes_no.setChecked(isPush);
		viewBase.yes_no
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						viewBase.yes_no.setChecked(isChecked);

						SharedPreferences.Editor editor = prefs.edit();
						if (isChecked) {
							JPushInterface
									.resumePush(getApplicationContext());
							editor.putBoolean("isPush", true);
						} else {
							JPushInterface.stopPush(getApplicationContext());
							editor.putBoolean("isPush", false);
						}
						// commit writes synchronously, so the value is stored before the listener
						// returns.
						editor.commit();
					}
				});

		getFileSize();
	}

	/**
	 * 计算缓存大小
	 */
	private void getFileSize() {
		// The path is the external storage root plus /Zzb/cache; the clear branch in click builds
		// the same path.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Zzb" + "/cache");
		try {
			long fileSize = OperationFileHelper.getFileSize(file);
			String formetFileSize = OperationFileHelper
					.FormetFileSize(fileSize);
			MyUtils.setTextView(viewBase.tv_count, formetFileSize);
		} catch (Exception e) {
			MyUtils.setTextView(viewBase.tv_count, "0.0M");
			e.printStackTrace();
		}
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.ll_kfrx: // 客服热线
			PopupWindowUtil.layoutYesNoView(view, this,
					new PopupWindowUtil.YesOrNoListener() {
						@Override
						public void yesListener() {
							// 已授予拨号权限时才拨打
							if (ActivityCompat.checkSelfPermission(
									SettingActivity.this,
									"android.permission.CALL_PHONE") == 0) {
								Intent phoneIntent = new Intent(
										"android.intent.action.CALL",
										Uri.parse("tel:4000000000"));
								startActivity(phoneIntent);
							}
						}
					}, "是否拨打热线？", "400-000-0000");
			break;
		case R.id.ll_gywm: // 关于我们
			Intent intent = new Intent(SettingActivity.this,
					WebViewServiceActivity.class);
			intent.putExtra("url", "http://service.example/index.php/User/gywm");
			intent.putExtra("title", "关于我们");
			App.MyStartActivity(SettingActivity.this, intent);
			break;
		case R.id.ll_clear: // 清除 缓存
			// Clears the image memory cache, deletes the disk cache folder, then re-reads its size
			// so the label updates at once.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().getMemoryCache().hashCode();
			File cacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/Zzb" + "/cache");
			OperationFileHelper.RecursionDeleteFile(cacheDir);
			getFileSize();
			break;
		case R.id.ll_yjfk: // 意见反馈
			App.MyStartActivity(SettingActivity.this, new Intent(
					SettingActivity.this, FeedbackActivity.class));
			break;
		case R.id.ll_cjwt: // 常见问题
			App.MyStartActivity(SettingActivity.this, new Intent(
					SettingActivity.this, CommonQuestionActivity.class));
			break;
		case R.id.bt_tuichu: // 退出
			PopupWindowUtil.layoutYesNoView(view, this,
					new PopupWindowUtil.YesOrNoListener() {
						@Override
						public void yesListener() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("do", "userLoginOut");
							// The account comes from App.getUserInfo(); this button is shown only
							// when App.loginStatus was true when the screen opened.
							map.put("account", App.getUserInfo().getAccount());
							new HttpInterface().httpRequest(
									SettingActivity.this,
									SettingActivity.this, map,
									"http://member.example/domain?");
						}
					}, "是否退出当前账户？");
			break;
		default:
			break;
		}
	}

	/**
	 * Any success reply is treated as logged out; only the password is blanked, so the saved
	 * account name in "user" stays.
	 */
	@Override
	public void successListener(String data) {
		// 清空密码
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("pwd", "");
		edit.commit();

		// 清空用户
		DatabaseHelper.getHelper(this).close();
		App.closeUser();
		finish();
	}

	@Override
	public void errorListener(VolleyError volleyError) {
	}

	@Override
	public void endListener() {
	}

}
