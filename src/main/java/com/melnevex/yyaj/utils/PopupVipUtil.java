/*
 * Builds and shows full-screen popup forms over a BaseActivity for a VIP callback request, an
 * appointment, a recommendation and a bare SMS code check, and sends their input through
 * HttpInterface. Each layout method inflates its own layout, dims the activity window and stores
 * the new window in the shared popupwindow field; closePopupWindow dismisses it and restores full
 * brightness. Every "get code" button goes through setMeg, which stores the returned code in
 * yzmContext, and each submit button compares the phone number plus the typed code against that
 * string before calling getDateVip or getDate. The flag field is shared by all three request
 * methods, so only one of them can be in flight at a time.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MessageYzmBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.interfacehttp.HttpInterface.HttpListener;
import com.melnevex.yyaj.utils.PopupWindowUtil.AddListener;
import com.melnevex.yyaj.utils.PopupWindowUtil.YesOrNoListener;
import com.melnevex.yyaj.view.CheckView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds per-instance state that several popups and their callbacks read and change, so each
 * instance should drive one popup at a time.
 */
public class PopupVipUtil {
	/**
	 * Reassigned by each layout method; the dismiss and cancel listeners read this field when they
	 * run, so they act on whichever window was created last.
	 */
	public PopupWindow popupwindow;
	/**
	 * Digits of the current graphic check code, replaced by initCheckNum and compared against the
	 * user's entry by CheckUtil.checkNum.
	 */
	private int[] ints;
	/**
	 * Phone number followed by the SMS code returned by the server, e.g. "13800000000" + "123456";
	 * it is empty until setMeg succeeds and again after the delayed clear.
	 */
	private String yzmContext ="";

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * delayed clear runs on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 is posted by setMeg 60000 ms after a code arrives, so any code older than
			// a minute no longer matches.
			switch (msg.what) {
			case 0:
				yzmContext="";
				break;
			}
		}
	};

	/**
	 * 初始化vip自定义选择时间
	 */
	public void layoutVipWindowView(final View view, final BaseActivity activity,final String houseId) {
		// The start and end pickers both offer these hourly slots from 09:00 to 22:00.
		final String[] data = {"09:00", "10:00", "11:00", "12:00",
				"13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
				"19:00", "20:00", "21:00", "22:00"};
		
		// 使背景变暗
		backgroundAlpha(0.5f,activity);
		// 自定义布局
		final View customView = activity.getLayoutInflater().inflate(
				R.layout.layout_ly, null, false);
		// 生成一个popupwindow
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画的样式
		popupwindow.setAnimationStyle(R.style.Animpops);
		
		// 监听关闭，使背景变亮
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 设置焦点
		popupwindow.setFocusable(true);

		// Name, sex, phone and SMS code views are final so the click listeners below can read them
		// when the user submits.
		final EditText et_name = (EditText) customView.findViewById(R.id.et_name);//姓名
		final TextView tv_sex = (TextView) customView.findViewById(R.id.tv_sex);//性别
		final EditText et_nmb = (EditText) customView.findViewById(R.id.et_nmb);//手机号码
		final EditText et_yzm = (EditText) customView.findViewById(R.id.et_yzm);//验证码
		TextView bt_change = (TextView) customView.findViewById(R.id.bt_change);//更换已验证账号
		final LinearLayout ll_verify = (LinearLayout) customView.findViewById(R.id.ll_verify);//验证码视图
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow,activity);
			}
		});
		//开始时间
		final TextView tv_sat = (TextView) customView.findViewById(R.id.tv_sat);
		// The soft keyboard is hidden first so the picker opened by PopupWindowUtil.setDate is not
		// covered by it.
		customView.findViewById(R.id.iv_sat).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏输入法
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if(imm!=null){
					imm.hideSoftInputFromWindow(tv_sat.getWindowToken(), 0); //强制隐藏键盘	
				}
				PopupWindowUtil.setDate(activity, tv_sat, data);
			}
		});
		//结束时间
		final TextView tv_end = (TextView) customView.findViewById(R.id.tv_end);
		customView.findViewById(R.id.iv_end).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//隐藏输入法
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						if(imm!=null){
							imm.hideSoftInputFromWindow(tv_end.getWindowToken(), 0); //强制隐藏键盘	
						}
						PopupWindowUtil.setDate(activity, tv_end, data);
					}
				});
		//确定按钮
		Button tv_ok = (Button) customView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sex = "";
				// The displayed sex is mapped to the server code "2" or "1"; any other text leaves
				// sex empty and stops the submit with a prompt.
				if ("女".equals(MyUtils.getText(tv_sex))) {
					sex = "2";
				} else if ("男".equals(MyUtils.getText(tv_sex))) {
					sex = "1";
				}
				
				if ("".equals(sex)) {
					ToastUtils.toastMessageView(activity, "请选择性别");
				} else if (!MyUtils.isNull(et_name)) {
					ToastUtils.toastMessageView(activity, "请输入联系人");
				} else if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else {
					// The SMS code is only checked while the verify row is visible; a logged-in
					// user keeps it hidden, so their prefilled number is sent unverified unless
					// they tap the change button.
					if (ll_verify.getVisibility() == View.VISIBLE) {
						if (!MyUtils.isNull(et_yzm)) {
							ToastUtils.toastMessageView(activity, "请输入验证码");
							return;
						} else {
							// Concatenating the current phone with the typed code means that
							// editing the number after requesting a code also fails, because
							// yzmContext still holds the old number.
							if (!(MyUtils.getText(et_nmb) + MyUtils
									.getText(et_yzm)).equals(yzmContext)) {
								ToastUtils.toastMessageView(activity, "验证码不正确");
								return;
							}
						}
					}
					// Both time views must hold text, otherwise the user is told the answer time
					// is missing.
					if (MyUtils.isNull(tv_sat) && MyUtils.isNull(tv_end)) {
						String startT = MyUtils.getText(tv_sat);
						String endT = MyUtils.getText(tv_end);
						String duration = "";
						// If either view still shows its placeholder, duration stays empty; for
						// "09:00" and "12:00" it becomes "09:00-12:00".
						if(!("起始时间".equals(startT)||"结束时间".equals(endT))){
							duration = startT + "-" + endT;							
						}
						// Two empty texts would concatenate to "-", which is reset to empty so
						// getDateVip falls back to the current date.
						if("-".equals(duration)){
							duration="";
						}
						
						// A false result from DataUtils.compare_date is reported as a start time
						// not before the end time, and nothing is sent.
						if(DataUtils.compare_date(startT, endT)){
							getDateVip(v,activity, MyUtils.getText(et_name), sex, MyUtils.getText(et_nmb), duration, houseId);						
						}else {
							ToastUtils.toastMessageView(activity, "起始时间不能大于或等于结束时间");
						}
					} else {
						ToastUtils.toastMessageView(activity, "接听时间不能为空");
					}
				}
			}
		});
		// Defaults for a guest: the change button is hidden and the phone is editable; the login
		// block below overrides both.
		bt_change.setVisibility(View.GONE);
		et_nmb.setEnabled(true);
		bt_change.setOnClickListener(new OnClickListener() {

			@Override
		public void onClick(View v) {
				// Switching number re-shows the verify row, which turns the SMS code check on
				// again for submit.
				ll_verify.setVisibility(View.VISIBLE);
				et_nmb.setEnabled(true);
		}
	});
		customView.findViewById(R.id.iv_image).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								//隐藏输入法
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
								if(imm!=null){
									imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0); //强制隐藏键盘	
								}
								PopupWindowUtil.setDate(activity, tv_sex,
										new String[]{"男","女"});
								
							}
						});
		// For a logged-in user, name, phone and sex are filled from App.getUserInfo, and the phone
		// is locked until the change button is used.
		if (App.loginStatus) {
			MyUtils.setTextView(et_nmb, App.getUserInfo().getAccount_mobile());
			MyUtils.setTextView(et_name, App.getUserInfo().getUser_truename());
			MyUtils.setTextView(tv_sex, App.getUserInfo().getUser_sex());
			bt_change.setVisibility(View.VISIBLE);
			ll_verify.setVisibility(View.GONE);
			et_nmb.setEnabled(false);
		}

		// The code button validates the phone format before setMeg; the countdown started on
		// success is drawn on this same view.
		final TextView tv_hqyzm = (TextView) customView.findViewById(R.id.tv_hqyzm);
		tv_hqyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else if (!MyUtils.isMobileNO(MyUtils
						.getText(et_nmb))) {
					ToastUtils
							.toastMessageView(activity, "请输入正确的手机号码");
				} else {
					setMeg(MyUtils.getText(et_nmb), activity, tv_hqyzm);
				}
			}
		});
		// 显示popupWindow
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 100);

	}

	/**
	 * 初始化vip弹窗
	 */
	public void layoutVipBaitView(final View view, final BaseActivity activity, final String houseId) {

		// 使背景变暗
		backgroundAlpha(0.5f,activity);
		// 自定义布局
		final View customView = activity.getLayoutInflater().inflate(
				R.layout.layout_vip, null, false);
		// 生成一个popupwindow
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画的样式
		popupwindow.setAnimationStyle(R.style.Animpops);
		
		// 监听关闭，使背景变亮
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 设置焦点
		popupwindow.setFocusable(true);

		final EditText et_name = (EditText) customView.findViewById(R.id.et_name);
		final TextView tv_sex = (TextView) customView.findViewById(R.id.tv_sex);
		final EditText et_nmb = (EditText) customView.findViewById(R.id.et_nmb);
		final EditText et_yzm = (EditText) customView.findViewById(R.id.et_yzm);
		final TextView tv_hqyzm = (TextView) customView.findViewById(R.id.tv_hqyzm);
		TextView bt_change = (TextView) customView.findViewById(R.id.bt_change);
		final LinearLayout ll_verify = (LinearLayout) customView
				.findViewById(R.id.ll_verify);

		// Same guest defaults and change-number behaviour as the custom time popup, but without
		// time pickers.
		bt_change.setVisibility(View.GONE);
		et_nmb.setEnabled(true);
		bt_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_verify.setVisibility(View.VISIBLE);
				et_nmb.setEnabled(true);
			}
		});

		tv_hqyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here sex is computed only to block the code request until sex, name and phone
				// are all filled.
				String sex = "";
				if (MyUtils.getText(tv_sex).equals("女")) {
					sex = "2";
				} else if (MyUtils.getText(tv_sex).equals("男")) {
					sex = "1";
				}
				if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else if (!MyUtils.isMobileNO(MyUtils
						.getText(et_nmb))) {
					ToastUtils
							.toastMessageView(activity, "请输入正确的手机号码");
				} else if ("".equals(sex)) {
					ToastUtils.toastMessageView(activity, "请选择性别");
				} else if (!MyUtils.isNull(et_name)) {
					ToastUtils.toastMessageView(activity, "请输入联系人");
				} else if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else {
					// Passes tv_hqyzm so the countdown is shown on the button that was tapped.
					setMeg(MyUtils.getText(et_nmb), activity, tv_hqyzm);
				}
			}
		});

		customView.findViewById(R.id.iv_image).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {	
								//隐藏输入法
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
								if(imm!=null){
									imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0); //强制隐藏键盘	
								}
								PopupWindowUtil.setDate(activity, tv_sex,
										new String[]{"男","女"});
								
							}
						});
		if (App.loginStatus) {
			MyUtils.setTextView(et_nmb, App.getUserInfo().getAccount_mobile());
			MyUtils.setTextView(et_name, App.getUserInfo().getUser_truename());
			MyUtils.setTextView(tv_sex, App.getUserInfo().getUser_sex());
			bt_change.setVisibility(View.VISIBLE);
			ll_verify.setVisibility(View.GONE);
			et_nmb.setEnabled(false);
		}
		Button tv_ok = (Button) customView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sex = "";
				if (MyUtils.getText(tv_sex).equals("女")) {
					sex = "2";
				} else if (MyUtils.getText(tv_sex).equals("男")) {
					sex = "1";
				}
				if ("".equals(sex)) {
					ToastUtils.toastMessageView(activity, "请选择性别");
				} else if (!MyUtils.isNull(et_name)) {
					ToastUtils.toastMessageView(activity, "请输入联系人");
				} else if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else {
					// Same visible-row SMS check as the custom time popup: phone plus typed code
					// must equal yzmContext.
					if (ll_verify.getVisibility() == View.VISIBLE) {
						if (!MyUtils.isNull(et_yzm)) {
							ToastUtils.toastMessageView(activity, "请输入验证码");
							return;
						} else {
							if (!(MyUtils.getText(et_nmb) + MyUtils
									.getText(et_yzm)).equals(yzmContext)) {
								ToastUtils.toastMessageView(activity, "验证码不正确");
								return;
							}
						}
					}
					// An empty duration makes getDateVip send the current date as the callback
					// time.
					getDateVip(v,activity, MyUtils.getText(et_name), sex, MyUtils
							.getText(et_nmb), "",houseId);
				}
			}
		});
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 显示popupWindow
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 100);

	}

	/**
	 * 初始化预约选择时间
	 */
	public void layoutYy(final View view, final BaseActivity activity, final String houseId,
			final String houseName) {
		// 使背景变暗
		backgroundAlpha(0.5f,activity);
		// 自定义布局
		final View customView = activity.getLayoutInflater().inflate(
				R.layout.layout_yy, null, false);
		// 生成一个popupwindow
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 设置动画的样式
		popupwindow.setAnimationStyle(R.style.Animpops);
		
		// 监听关闭，使背景变亮
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 设置焦点
		popupwindow.setFocusable(true);

		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow,activity);
			}
		});
		// Both the SMS row and the graphic check row are hidden for logged-in users and shown
		// again by the change button.
		final LinearLayout ll_verify = (LinearLayout) customView.findViewById(R.id.ll_verify);
		final LinearLayout ll_check = (LinearLayout) customView.findViewById(R.id.ll_check);
		//图形验证码-----------------
		final CheckView checkView = (CheckView) customView
				.findViewById(R.id.checkView);
		// A fresh graphic code is drawn on open, and tapping the image draws another and replaces
		// ints.
		ints = initCheckNum(checkView);
		checkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ints = initCheckNum(checkView);
			}
		});
		//-----------------
		final TextView tv_date = (TextView) customView.findViewById(R.id.tv_date);
		TextView tv_but = (TextView) customView.findViewById(R.id.tv_but);
		tv_but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker is seeded with the text currently in tv_date, and the chosen value is
				// written back through the listener.
				PopupWindowUtil.intiWheelMainkaishi(activity, new AddListener() {
					
					@Override
					public void addListener(String add) {
						MyUtils.setTextView(tv_date, add);
					}
				},MyUtils.getText(tv_date));
			}
		});
		
		final EditText ed_check = (EditText) customView.findViewById(R.id.ed_check);
		final EditText et_nmb = (EditText) customView.findViewById(R.id.et_nmb);
		final EditText et_name = (EditText) customView.findViewById(R.id.et_name);
		final EditText et_yzm = (EditText) customView.findViewById(R.id.et_yzm);
		Button tv_ok = (Button) customView.findViewById(R.id.tv_ok);
		final TextView tv_hqyzm = (TextView) customView.findViewById(R.id.tv_hqyzm);
		
		tv_hqyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else if (!MyUtils.isMobileNO(MyUtils
						.getText(et_nmb))) {
					ToastUtils
							.toastMessageView(activity, "请输入正确的手机号码");
				} else {
				
			// The graphic code must match before an SMS is requested; a wrong entry draws a new
			// code, so the user has to read it again.
			String userInput = ed_check.getText().toString();
				if (!CheckUtil.checkNum(userInput, ints)) {
				ToastUtils.toastMessageView(activity, "请输入正确的校验码");
				ints = initCheckNum(checkView);
				return;
			}
						setMeg(MyUtils.getText(et_nmb), activity, tv_hqyzm);
				}
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name must be 2 to 5 characters long, checked in that order before the
				// character test.
				if (!MyUtils.isNull(et_name)) {
					ToastUtils.toastMessageView(activity, "请输入姓名");
				} else if (MyUtils.getText(et_name).length() > 5) {
					ToastUtils.toastMessageView(activity, "姓名不能超过5位");
				} else if (MyUtils.getText(et_name).length() <2) {
					ToastUtils.toastMessageView(activity, "姓名不能小于2位");
				} else {
					String name = MyUtils.getText(et_name);
					// Each character is matched alone against the basic CJK ideograph range, so
					// "张三" passes while "张a" fails at index 1.
					for (int i = 0; i < name.length(); i++) {
						String ch = name.substring(i, i + 1);
						Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
						Matcher m = p.matcher(ch);
						if (!m.matches()) {
							ToastUtils.toastMessageView(activity, "请输入中文");
							return;
						}
					}
				if (!MyUtils.isNull(et_nmb)) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else if (!MyUtils.isMobileNO(MyUtils
						.getText(et_nmb))) {
					ToastUtils
							.toastMessageView(activity, "请输入正确的手机号码");
				}else if(!MyUtils.isNull(MyUtils.getText(tv_date))){					
					ToastUtils.toastMessageView(activity, "请选择时间");					
				}else {
					if (ll_verify.getVisibility() == View.VISIBLE) {
						if (!MyUtils.isNull(et_yzm)) {
							ToastUtils.toastMessageView(activity, "请输入验证码");
							return;
						} else {
							if (!(MyUtils.getText(et_nmb) + MyUtils
									.getText(et_yzm)).equals(yzmContext)) {
								ToastUtils.toastMessageView(activity, "验证码不正确");
								return;
							}
						}
					}
					// Recommend type "1" marks an appointment; getDate also uses it to choose
					// request version "2.0.0".
					getDate(v,activity, MyUtils.getText(et_name), MyUtils
							.getText(et_nmb), "1",houseId,houseName,MyUtils.getText(tv_date));
				}
				}
			}
		});
		
		TextView bt_change = (TextView) customView.findViewById(R.id.bt_change);
		bt_change.setVisibility(View.GONE);
		et_nmb.setEnabled(true);
		// Unlike the VIP popups, changing number here also brings back the graphic check row,
		// because the code button needs it.
		bt_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_verify.setVisibility(View.VISIBLE);
				ll_check.setVisibility(View.VISIBLE);
				et_nmb.setEnabled(true);
			}
		});

		if (App.loginStatus) {
			MyUtils.setTextView(et_nmb, App.getUserInfo().getAccount_mobile());
			MyUtils.setTextView(et_name, App.getUserInfo().getUser_truename());
			bt_change.setVisibility(View.VISIBLE);
			ll_verify.setVisibility(View.GONE);
			ll_check.setVisibility(View.GONE);
			et_nmb.setEnabled(false);
			// These two views are hidden only for logged-in users, together with the verification
			// rows.
			customView.findViewById(R.id.iv_xianx).setVisibility(View.GONE);
			customView.findViewById(R.id.iv_xian).setVisibility(View.GONE);

		}
		// 显示popupWindow
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 100);

	}

	/**
	 * 初始化推荐弹窗
	 */
	public void layoutTj(final View view, final BaseActivity activity,
			final String houseId, final String houseName,String recommend_explain) {
		// 使背景变暗
		backgroundAlpha(0.5f,activity);
		// 自定义布局
		final View customView = activity.getLayoutInflater().inflate(
				R.layout.layout_tj, null, false);
		// 生成一个popupwindow
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画的样式
		popupwindow.setAnimationStyle(R.style.Animpops);
		
		// 监听关闭，使背景变亮
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 设置焦点
		popupwindow.setFocusable(true);

		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow,activity);
			}
		});
		final EditText et_nmb = (EditText) customView.findViewById(R.id.et_nmb);
		final EditText et_name = (EditText) customView.findViewById(R.id.et_name);
		TextView tv_recommend = (TextView) customView.findViewById(R.id.tv_recommend);
		// The server-supplied explanation text is shown as given.
		MyUtils.setTextView(tv_recommend, recommend_explain);
		Button tv_ok = (Button) customView.findViewById(R.id.tv_ok);

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyUtils.isNull(et_name)) {
					ToastUtils.toastMessageView(activity, "请输入姓名");
				} else if (MyUtils.getText(et_name).length() > 5) {
					ToastUtils.toastMessageView(activity, "姓名不能超过5位");
				} else if (MyUtils.getText(et_name).length() <2) {
					ToastUtils.toastMessageView(activity, "姓名不能小于2位");
				} else {
					String name = MyUtils.getText(et_name);
					for (int i = 0; i < name.length(); i++) {
						String ch = name.substring(i, i + 1);
						Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
						Matcher m = p.matcher(ch);
						if (!m.matches()) {
							ToastUtils.toastMessageView(activity, "请输入中文");
							return;
						}
					}
					if (!MyUtils.isNull(et_nmb)) {
						ToastUtils.toastMessageView(activity, "请输入手机号码");
					} else if (!MyUtils.isMobileNO(MyUtils
							.getText(et_nmb))) {
						ToastUtils
								.toastMessageView(activity, "请输入正确的手机号码");
					} else {
						// Submission only proceeds when App.isLoginStatus returns true; otherwise
						// the click ends silently in this method.
						if (App.isLoginStatus(activity)) {
							// A recommendation for the account's own number is refused, so the
							// person recommended must differ from the signed-in user.
							if (!App.getUserInfo().getAccount_mobile().equals(MyUtils.getText(et_nmb))) {
								getDate(v, activity, MyUtils.getText(et_name), MyUtils
										.getText(et_nmb), "2", houseId, houseName,"");								
							}else {
								ToastUtils.toastMessageView(activity, "推荐人手机号和登录账号不能一致");
							}
						}
					}
				}
			}
		});
		// 显示popupWindow
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 100);

	}

	/**
	 * Sends an addRecommend request used by both the appointment popup (type "1") and the
	 * recommendation popup (type "2"), then shows a confirmation popup on success.
	 */
	private void getDate(final View view, final BaseActivity activity, String name, String mobile,
			String recommend_type, String houseId, String housetName, String date) {
		// Skips the call during a fast repeat click or while another request from this instance is
		// still open; flag returns to true in endListener.
		if (!Utils.isFastClick() && flag) {
			flag = false;
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "addRecommend");
			map.put("house_name", housetName);
			map.put("user_truename", name);
			map.put("user_mobile", mobile);
			map.put("house_id", houseId);
			map.put("yuyue_time", date);
			map.put("recommend_type", recommend_type);
			// The account number is added only for logged-in users, alongside the mobile typed in
			// the form.
			if (App.loginStatus) {
				map.put("user_account", App.getUserInfo().getAccount_mobile());
			}
			// Type "1" requests use version "2.0.0" and all others "1.0.0"; the version is passed
			// to HttpInterface with the request.
			String version = "1.0.0";
			if ("1".equals(recommend_type)) {
				version = "2.0.0";
			}

			HttpInterface httpInterface = new HttpInterface();
			httpInterface.httpRequest(activity, new HttpListener() {

				@Override
				public void successListener(String data) {
					// The form popup is closed before the confirmation popup opens over the same
					// anchor view.
					closePopupWindow(popupwindow,activity);
					PopupWindowUtil.layoutOkWindowView(view,activity, new YesOrNoListener(){

						@Override
						public void yesListener() {}
						}, "提交成功，我们会尽快联系您");
				}

				// Failures give no message here, and the form stays open so the user can resubmit
				// once flag is reset.
				@Override
				public void errorListener(VolleyError error) {
				}

				@Override
				public void endListener() {
					// Runs after either outcome and unblocks the next request from any popup of
					// this instance.
					flag = true;
				}
			}, map, "http://mobile2.api.example/houseSearch.app?", version);

		}
	}

	/**
	 * Shows a graphic-check plus SMS-code popup for a number known in advance and calls
	 * returnOk.ok() once the typed code matches; the popup is not closed here, so the caller
	 * decides what happens next.
	 */
	public void layoutYzm(final View view, final BaseActivity activity,final String mobile ,final ReturnOk returnOk) {

		// 使背景变暗
		backgroundAlpha(0.5f,activity);
		// 自定义布局
		final View customView = activity.getLayoutInflater().inflate(
				R.layout.layout_yzm, null, false);

		// 生成一个popupwindow
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置动画的样式
		popupwindow.setAnimationStyle(R.style.Animpops);
		
		// 监听关闭，使背景变亮
		popupwindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow,activity);
			}
		});
		// 设置焦点
		popupwindow.setFocusable(true);

		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow,activity);
			}
		});

		// 图形验证码-----------------
		final CheckView checkView = (CheckView) customView
				.findViewById(R.id.checkView);
		// The graphic code is regenerated on open and on each tap, replacing ints for the check
		// below.
		ints = initCheckNum(checkView);
		checkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ints = initCheckNum(checkView);
			}
		});
		// -----------------

		final EditText ed_check = (EditText)customView.findViewById(R.id.ed_check);
		final EditText et_yzm = (EditText)customView.findViewById(R.id.et_yzm);
		final TextView tv_hqyzm = (TextView) customView.findViewById(R.id.tv_hqyzm);
		tv_hqyzm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a null number is treated as missing; any other value goes straight to the
				// format check.
				if (mobile ==null) {
					ToastUtils.toastMessageView(activity, "请输入手机号码");
				} else if (!MyUtils.isMobileNO(mobile)) {
					ToastUtils
							.toastMessageView(activity, "请输入正确的手机号码");
				} else {
					
			String userInput = ed_check.getText().toString();
				// A wrong graphic entry draws a new code and stops before any SMS is sent.
				if (!CheckUtil.checkNum(userInput, ints)) {
				ToastUtils.toastMessageView(activity, "请输入正确的校验码");
				ints = initCheckNum(checkView);
				return;
			} else {
						setMeg(mobile, activity, tv_hqyzm);
					}
				}
			}
		});
		Button tv_ok = (Button)customView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// 判断验证码是否正确
					if (!MyUtils.isNull(et_yzm)) {
						ToastUtils.toastMessageView(activity, "请输入验证码");
					} else {
						// The fixed mobile plus the typed code must equal yzmContext, so an
						// expired or never-requested code always fails.
						if ((mobile + MyUtils.getText(et_yzm))
								.equals(yzmContext)) {
							returnOk.ok();
						} else {
							ToastUtils.toastMessageView(activity, "验证码不正确");
						}
					}

			}
		});

		// 显示popupWindow
		popupwindow.showAtLocation(view, Gravity.CENTER, 0, 100);

	}

	// 随机生成图形验证码
	private int[] initCheckNum(CheckView checkView) {
		// The new digits are handed to the view and its invaliChenkNum is called so the image
		// shows them, then the same array is returned for later comparison.
		int[] checkNum = CheckUtil.getCheckNum();
		checkView.setCheckNum(checkNum);
		checkView.invaliChenkNum();
		return checkNum;
	}

	/**
	 * Callback for layoutYzm, invoked only after the SMS code matches.
	 */
	public interface ReturnOk {
		void ok();
	}
	
	
	/**
	 * One-request-at-a-time gate shared by getDate, getDateVip and setMeg; a request from one
	 * popup blocks the others until its endListener runs.
	 */
	private boolean flag = true;
	



	/**
	 * Sends a saveOderInfo request with the VIP form data and closes the popup with a toast on
	 * success.
	 */
	private void getDateVip(View view, final BaseActivity activity, String name, String sex,
			String mobile, String duration,String houseId) {
		// Same fast-click and in-flight gate as getDate.
		if (!Utils.isFastClick() && flag) {
			flag = false;
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "saveOderInfo");
			// The uid is sent only when the user is logged in.
			if (App.loginStatus) {
				map.put("uid", App.getUserInfo().getUid());
			}
			map.put("house_id", houseId);
			map.put("true_name", name);
			map.put("sex", sex);
			map.put("mobile", mobile);
			map.put("source_id", "1");
			// The order date always comes from DataUtils.getDates, while the callback time falls
			// back to DataUtils.getDate only when no duration was chosen.
			map.put("order_date", DataUtils.getDates());
			if ("".equals(duration)) {
				map.put("returncalltime", DataUtils.getDate());// 接听时间
			}else {
				map.put("returncalltime", duration);
			}

			HttpInterface httpInterface = new HttpInterface();
			httpInterface.httpRequest(activity, new HttpListener() {

				@Override
				public void successListener(String data) {
					ToastUtils.toastMessageView(activity, "提交成功，我们会尽快联系您");
					closePopupWindow(popupwindow, activity);
				}

				@Override
				public void errorListener(VolleyError error) {

				}

				@Override
				public void endListener() {
					flag = true;
				}
			}, map, "http://mobile2.api.example/order.app?");

		}
	}
	
	/**
	 * Requests an SMS code for the receiver, then starts a countdown on the given view and stores
	 * the returned code for the submit checks.
	 */
	private void setMeg(final String receiver, final BaseActivity activity,
			final TextView view) {
		// Shares the flag gate, so a code cannot be requested while a form submit is pending and
		// the other way round.
		if (!Utils.isFastClick() && flag) {
			flag = false;
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "SendMessage");
			map.put("service", "register");
			map.put("msgtype", "mobile");
			map.put("msgreceiver", receiver);
			map.put("msgcontext", "");
			map.put("ipaddress", MyUtils.getLocalHostIp());

			HttpInterface httpInterface = new HttpInterface();
			httpInterface.httpRequest(activity, new HttpListener() {

				@Override
				public void successListener(String data) {
					// 自定义的倒计时类
					MyCountTimer timeCount = new MyCountTimer(view, 0xFFF30008, 0xFF969696);
					timeCount.start();

					// The response is parsed into BaseMessageYzmBean, whose data field holds the
					// code returned by the server.
					BaseMessageYzmBean bean = new Gson().fromJson(
							data, BaseMessageYzmBean.class);
					MessageYzmBean messageYzmBean = bean.data;
					// The receiver is prefixed so that a later comparison also fails if the phone
					// number was changed.
					yzmContext = receiver + messageYzmBean.getContext();
					// Clears yzmContext after 60000 ms through the handler; a second code request
					// within that time leaves the first clear pending.
					handler.sendEmptyMessageDelayed(0, 60000);

				}

				@Override
				public void errorListener(VolleyError error) {

				}

				@Override
				public void endListener() {
					// Reopens the gate for the next request whatever the outcome.
					flag = true;
				}
			}, map, "http://member.api.example/domain?");

		}
	}
	
	

	/**
	 * Response wrapper that adds the data payload to BaseHttpBean for Gson parsing in setMeg.
	 */
	public class BaseMessageYzmBean extends BaseHttpBean {
		public MessageYzmBean data;
	}
	
	
	
	/**
	 * Dismisses the given window if it is showing and then restores full activity brightness; it
	 * also runs from each OnDismissListener, where the isShowing guard keeps that repeat call from
	 * dismissing again.
	 */
	public void closePopupWindow(PopupWindow popupwindow,Activity act) {  
	    if (popupwindow!=null&&popupwindow.isShowing()) {  
	    	popupwindow.dismiss();  
	    }  
	    // Brightness is reset even if the window was already dismissed, which undoes the dimming
	    // applied by backgroundAlpha.
	    if (popupwindow!=null) {  
	           WindowManager.LayoutParams params = act.getWindow().getAttributes();  
	           params.alpha=1f;  
	           act.getWindow().setAttributes(params);  
	    }  
	 }
	/**
	 * 手机透明设置背景色
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha,Activity act) {
		// Changes the alpha of the whole activity window; the layout methods pass 0.5 when opening
		// and closePopupWindow sets it back to 1.
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		act.getWindow().setAttributes(lp);
	}
}
