/*
 * Static helpers that build, show and close PopupWindow overlays for an activity: info and confirm
 * dialogs, drop-down menus, house cards with listings, a coupon list, a date picker, a text-input
 * box and a map-app chooser. Dialog-style methods dim the activity with backgroundAlpha(0.5)
 * before showing, and rely on closePopupWindow to restore full opacity; their buttons and dismiss
 * listeners both call it. Timed popups start a sleeping thread that posts the window to the shared
 * handler, which closes it against the static act field that layoutOkWindowView and
 * layoutCouponView overwrite on each call. The house popups store the item in App.house, and the
 * room-type variant calls httpDate to fill its list from the network. GpsMap and setDate hand a
 * string array to WheelBaseAdapter and act on the chosen position.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsFyZlhxActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsXqZlhxActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.adapter.WheelBaseAdapter;
import com.melnevex.yyaj.adapter.WheelBaseAdapter.Items;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHouseCoupon;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.RoomFangyBean;
import com.melnevex.yyaj.bean.RoomShiBean;
import com.melnevex.yyaj.bean.UrlBean;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.interfacehttp.HttpInterface.HttpListener;
import com.melnevex.yyaj.time.JudgeDate;
import com.melnevex.yyaj.time.ScreenInfo;
import com.melnevex.yyaj.time.WheelMain;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the shared state is the act field, the flag field and the handler,
 * which are common to every caller.
 */
@SuppressWarnings("deprecation")
public class PopupWindowUtil {

	public static final int SCANNIN_GREQUEST_CODE = 10;

	/**
	 * 展示信息的
	 * 
	 * @param anchor
	 * @param activity
	 */
	public static void layoutInfoWindowView(View anchor, final Activity activity, String title, String content) {
		// The dim lasts until closePopupWindow runs; both the dismiss listener and the background
		// click below go through it, so opacity returns to 1.
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.info_layout, null, false);
		// Full-screen and focusable, so the popup covers the activity and takes input; the
		// ll_lauout click listener closes it.
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		// Covers dismissals that bypass the click handler, such as the dismiss in the catch below,
		// so the dim is still cleared.
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow, activity);
			}
		});
		TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) customView.findViewById(R.id.tv_content);
		MyUtils.setTextView(tv_title, title);
		MyUtils.setTextView(tv_content, content);
		customView.findViewById(R.id.ll_lauout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		try {
			// With showAtLocation the anchor only supplies the window token; placement is
			// screen-centred with a 100 px y offset.
			popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
		} catch (Exception e) {
			// If showing throws, for example because the activity window is gone, dismissing fires
			// the listener above and clears the dim left by backgroundAlpha.
			popupwindow.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 下拉菜单，点击任一项即关闭
	 * 
	 * @param anchor
	 * @param activity
	 */
	public static void msgPopupWindowView(View anchor, final Activity activity) {
		// This menu does not dim the activity and touches closePopupWindow nowhere; plain dismiss
		// is enough because alpha is never changed.
		View customView = activity.getLayoutInflater().inflate(R.layout.popview_item_date, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		// The BitmapDrawable set here replaces the ColorDrawable from the line before; a non-null
		// background is what lets outside touches close the window on older platform versions.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);

		LinearLayout ll_fqql = (LinearLayout) customView.findViewById(R.id.ll_fqql);
		LinearLayout ll_tjpy = (LinearLayout) customView.findViewById(R.id.ll_tjpy);
		LinearLayout ll_sys = (LinearLayout) customView.findViewById(R.id.ll_sys);

		// All three rows only dismiss the menu; none of them starts any further action.
		ll_fqql.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		ll_tjpy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		ll_sys.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});

		// Touches that reach the root view close the menu; returning false leaves the event
		// unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

				return false;
			}
		});
		popupwindow.showAsDropDown(anchor);
	}

	/**
	 * 显示在控件下方的弹窗
	 * 
	 * @param anchor
	 * @param activity
	 */
	public static void contPopupWindowView(View anchor, final Activity activity) {
		View customView = activity.getLayoutInflater().inflate(R.layout.house_ds_layout, null, false);
		// Unlike the full-screen popups, this one is sized by its layout content.
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});
		// 显示在anchor正下方
		int[] location = new int[2];
		// getLocationOnScreen writes the anchor's top-left x and y into location.
		anchor.getLocationOnScreen(location);
		// NO_GRAVITY makes the offsets absolute screen coordinates, and adding the anchor height
		// puts the popup's top at the anchor's bottom edge; an anchor at (40, 300) with height 120
		// gives (40, 420).
		popupwindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
	}

	// 提问补充
	public static void askPopupWindowView(View anchor, final Activity activity, final AddRoCloseListener addRoCloseListener, final String content,
			final boolean isStatus) {
		// Same menu shape as msgPopupWindowView, but the second row opens the supplement editor
		// and the third notifies the listener.
		View customView = activity.getLayoutInflater().inflate(R.layout.popview_item_xiangq, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);

		LinearLayout ll_fqql = (LinearLayout) customView.findViewById(R.id.ll_fqql);
		LinearLayout ll_tjpy = (LinearLayout) customView.findViewById(R.id.ll_tjpy);
		LinearLayout ll_sys = (LinearLayout) customView.findViewById(R.id.ll_sys);

		ll_fqql.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		ll_tjpy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				// When isStatus is true the menu is already gone and only a toast appears; the
				// editor is not opened.
				if (isStatus) {
					ToastUtils.toastMessageView(activity, "已采纳不能补充");
					return;
				}
				// Opens the input box prefilled with content; its OK button later hands the edited
				// text to addRoCloseListener.AddListener.
				layoutAskBuchongView(anchor, activity, addRoCloseListener, content);
			}
		});
		ll_sys.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The close callback runs before the menu is dismissed; addRoCloseListener must be
				// non-null or this click throws.
				addRoCloseListener.CloseListener();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});

		popupwindow.showAsDropDown(anchor);
	}

	/**
	 * Shows a wheel of installed map apps and, on a pick, starts that app's driving route from the
	 * bean's from-point to its to-point.
	 */
	public static void GpsMap(final Activity activity, final UrlBean bean) {

		ArrayList<String> arrayList = new ArrayList<String>();
		// Each option is listed only if isInstallByread finds its package installed. With none
		// found, data is empty and the wheel has nothing to pick.
		if (isInstallByread("com.tencent.map")) {
			arrayList.add("打开腾讯地图");
		}
		if (isInstallByread("com.autonavi.minimap")) {
			arrayList.add("打开高德地图");
		}
		if (isInstallByread("com.baidu.BaiduMap")) {
			arrayList.add("打开百度地图");
		}

		// WheelBaseAdapter takes a String[], and the callback below also uses data to turn the
		// picked position back into a label.
		final String[] data = new String[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			data[i] = arrayList.get(i);
		}
		new WheelBaseAdapter(activity, data, 0, "项目").setItems(new Items() {

			@Override
			public void itemP(int position, String[] date) {
				// Matching on the label, not the position, matters because positions depend on
				// which apps are installed; with only the second and third apps present, position
				// 0 is the second app's label.
				if ("打开腾讯地图".equals(data[position])) {
					String s = "&fromcoord=" + bean.getFromLat() + "," + bean.getFromLon();
					String s1 = "&tocoord=" + bean.getToLat() + "," + bean.getToLon();
					// Coordinates are joined as "lat,lon" pairs and appended without encoding.
					Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&from=起点" + s + "&to=终点&policy=1" + s1);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(it);
				} else if ("打开高德地图".equals(data[position])) {
					String s = "&slat=" + bean.getFromLat();
					String s1 = "&slon=" + bean.getFromLon();
					// Place names are percent-encoded because they can hold spaces or non-ASCII
					// text; the latitude and longitude are appended as returned.
					String s2 = "&sname=" + Uri.encode(bean.getFromName());
					String s3 = "&dlat=" + bean.getToLat();
					String s4 = "&dlon=" + bean.getToLon();
					String s5 = "&dname=" + Uri.encode(bean.getToName());

					Uri uri = Uri.parse("androidamap://route?sourceApplication=softname" + s + s1 + s2 + s3 + s4 + s5 + "&dev=0&m=0&t=1");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(it);
				} else if ("打开百度地图".equals(data[position])) {
					StringBuilder loc = new StringBuilder();
					loc.append("intent://map/direction?");
					// Names are percent-encoded; coordinates are concatenated into the URI exactly
					// as the bean returns them.
					loc.append("origin=latlng:" + bean.getFromLat() + "," + bean.getFromLon() + "|name:" + Uri.encode(bean.getFromName()));
					loc.append("&destination=latlng:" + bean.getToLat() + "," + bean.getToLon() + "|name:" + Uri.encode(bean.getToName()));
					// The region parameter is fixed, whatever the coordinates are.
					loc.append("&mode=driving&region=上海");
					loc.append("&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					try {
						activity.startActivity(Intent.getIntent(loc.toString()));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * Shows a list of houses; tapping a row opens its details and closes the list.
	 */
	public static void layoutXiangsiWindowView(View anchor, final Activity activity, final ArrayList<House> arrayList) {
		View customView = activity.getLayoutInflater().inflate(R.layout.popwin_xiangsi, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		// Here the translucent black ColorDrawable stays as the background, since no second
		// drawable replaces it.
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);
		ListView lv_listView = (ListView) customView.findViewById(R.id.lv_listView);
		LinearLayout ll_title = (LinearLayout) customView.findViewById(R.id.ll_title);
		// 设置适配器
		lv_listView.setAdapter(new CommonAdapter<House>(activity, arrayList, R.layout.fragment_house_item) {

			@Override
			public void convert(ViewHolder helper, House item, int position) {
				helper.setText(R.id.tv_name, item.getHouse_name()).setText(R.id.tv_size, item.getHouse_avg_price()).setText(R.id.tv_dz, item.getHouse_address())
						.setText(R.id.tv_qu, item.getDistrict_name()).setImageByUrl(R.id.row_icon, item.getImg_url());
				// 判断是否有标签
				LinearLayout ll_featur = (LinearLayout) helper.getView(R.id.ll_featur);
				// Shows at most two tags from the comma-separated feature string and skips empty
				// pieces; ",地铁,学区" splits to ["", "地铁", "学区"] and only "地铁" is shown, because the
				// loop stops after two entries.
				String[] split = item.getHouse_feature().split(",");
				// Clearing first stops tags from an earlier bind of this row from adding up with
				// the new ones.
				ll_featur.removeAllViews();
				for (int i = 0; i < (split.length > 2 ? 2 : split.length); i++) {
					if (!"".equals(split[i])) {
						View view = LayoutInflater.from(activity).inflate(R.layout.text_house, null);
						LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
						TextView textView = (TextView) view.findViewById(R.id.tv_content);
						MyUtils.setTextView(textView, " " + split[i] + " ");
						// The TextView must be detached from its inflated wrapper first; addView
						// throws IllegalStateException for a view that already has a parent.
						ll_ll.removeView(textView);
						ll_featur.addView(textView);
					}
				}

			}

		});
		// arg2, the clicked row's position, is used directly as the index into arrayList.
		lv_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// 跳转
				StartActivityUtil.startHouseDetailsActivity(activity, arrayList.get(arg2).getId(), arrayList.get(arg2).getSmall_img(), arrayList.get(arg2)
						.getActivity_url(), arrayList.get(arg2).getHouse_name());
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

			}
		});
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});

		TranslateAnimation animation = null;
		// Slides the content up from 700 px below its final place over 400 ms; the same animation
		// object drives both views.
		animation = new TranslateAnimation(0, 0, 700, 0);
		animation.setDuration(400);
		lv_listView.startAnimation(animation); // 开始动画

		ll_title.startAnimation(animation); // 开始动画

		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 户型推荐
	public static void layoutHouseHxWindowView(View anchor, final BaseActivity activity, final House item, final ArrayList<RoomShiBean> roommodel_data) {
		// The shown item is stored in the shared App.house field before the view is built.
		App.house = item;
		View customView = activity.getLayoutInflater().inflate(R.layout.popwin_house_hx_list_item, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);
		// setWindowLayoutMode is deprecated, which the class-level SuppressWarnings covers.
		popupwindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ADJUST_RESIZE lets the window shrink when the soft keyboard appears.
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_name), item.getHouse_name());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_size), item.getHouse_avg_price());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_dz), item.getHouse_address());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_qu), item.getDistrict_name());
		ImageView row_icon = (ImageView) customView.findViewById(R.id.row_icon);
		ImageLoader.getInstance().displayImage(item.getImg_url(), row_icon);
		// 是否含有3D标签
		String sd = item.getH3d_count();
		// The count is a numeric string: "2" shows the badge, "0", null or empty hide it, and
		// non-numeric text makes Float.parseFloat throw NumberFormatException.
		if (sd != null && !"".equals(sd) && (Float.parseFloat(sd) > 0)) {
			customView.findViewById(R.id.iv_sd).setVisibility(View.VISIBLE);
		} else {
			customView.findViewById(R.id.iv_sd).setVisibility(View.GONE);
		}
		// 是否含有720标签
		String jj = item.getH_720count();
		if (jj != null && !"".equals(jj) && (Float.parseFloat(jj) > 0)) {
			customView.findViewById(R.id.iv_jj).setVisibility(View.VISIBLE);
		} else {
			customView.findViewById(R.id.iv_jj).setVisibility(View.GONE);
		}

		LinearLayout ll_featur = (LinearLayout) customView.findViewById(R.id.ll_featur);
		// Same two-tag rule as in layoutXiangsiWindowView: empty pieces are skipped and at most
		// the first two split entries are used.
		String[] split = item.getHouse_feature().split(",");
		ll_featur.removeAllViews();
		for (int i = 0; i < (split.length > 2 ? 2 : split.length); i++) {
			if (!"".equals(split[i])) {
				View view = LayoutInflater.from(activity).inflate(R.layout.text_house, null);
				LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
				TextView textView = (TextView) view.findViewById(R.id.tv_content);
				MyUtils.setTextView(textView, " " + split[i] + " ");
				ll_ll.removeView(textView);
				ll_featur.addView(textView);
			}
		}
		LinearLayout ll_layout = (LinearLayout) customView.findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// This card opens the details screen but leaves the popup showing.
				StartActivityUtil.startHouseDetailsActivity(activity, item.getId(), item.getSmall_img(), item.getActivity_url(),item.getHouse_name());
			}
		});

		LinearLayout ll_ll = (LinearLayout) customView.findViewById(R.id.ll_ll);
		// A click that reaches ll_ll closes the popup; plain dismiss is used because this popup
		// never changed the activity alpha.
		ll_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});

		// 判断当前是否有房源信息
		final TextView tv_text = (TextView) customView.findViewById(R.id.tv_text);
		final ListView lv_listView = (ListView) customView.findViewById(R.id.lv_listView);
		// With room types present, the first type's listings are requested right away and one
		// radio button is added per type; with none, only the empty-state text shows.
		if (roommodel_data != null && roommodel_data.size() > 0) {
			// 先加载第一个户型的房源
			httpDate(activity, roommodel_data.get(0).getType_id(), item.getId(), lv_listView, tv_text);

			// 户型类型
			RadioGroup radioGroup = (RadioGroup) customView.findViewById(R.id.radioGroup);
			final LayoutInflater inflater = LayoutInflater.from(activity);
			for (int i = 0; i < roommodel_data.size(); i++) {
				RadioButton radio = (RadioButton) inflater.inflate(R.layout.radio_hx_button, null);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(15, 5, 15, 5);
				radio.setText("  " + roommodel_data.get(i).getType_name() + "  ");
				// j is a final copy of the loop index, so each button keeps its own pos; tapping
				// button k requests roommodel_data[k]'s listings.
				final int j = i;
				radio.setOnClickListener(new OnClickListener() {
					int pos = j;

					@Override
					public void onClick(View arg0) {

						// Each tap sends a new request and replaces the list adapter; requests are
						// not cancelled, so a slow reply can land after a later one.
						httpDate(activity, roommodel_data.get(pos).getType_id(), item.getId(), lv_listView, tv_text);

					}
				});

				radioGroup.addView(radio, layoutParams);

			}
			((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
			// Visibility is set before the reply arrives; httpDate may switch it back to the empty
			// text if the result list is empty.
			tv_text.setVisibility(View.GONE);
			lv_listView.setVisibility(View.VISIBLE);
		} else {
			tv_text.setVisibility(View.VISIBLE);
			lv_listView.setVisibility(View.GONE);
		}

		// Slides ll_ll up from 800 px below its final place over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 800, 0);
		animation.setDuration(500);
		ll_ll.startAnimation(animation); // 开始动画

		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	/**
	 * Requests page 1 of up to 10 listings for one house and room type; on success it fills
	 * lv_list or shows tv_text when the list is empty.
	 */
	private static void httpDate(final BaseActivity activity, String room, String houseId, final ListView lv_list, final TextView tv_text) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getRooms");
		map.put("id", houseId);
		map.put("room", room);
		map.put("pageno", "1");
		map.put("pagenum", "10");
		new HttpInterface().httpRequest(activity, new HttpListener() {

			@Override
			public void successListener(String data) {

				// The response JSON is mapped onto RoomFangyBeanBase, whose list field holds the
				// rows.
				final RoomFangyBeanBase base = new Gson().fromJson(data, RoomFangyBeanBase.class);
				if (base.list != null && base.list.size() > 0) {
					// A fresh adapter replaces whatever the list showed for the previously chosen
					// room type.
					lv_list.setAdapter(new CommonAdapter<RoomFangyBean>(activity, base.list, R.layout.hxdy_layout_item) {
						@Override
						public void convert(ViewHolder helper, RoomFangyBean it, final int position) {

							helper.setText(R.id.tv_name, it.getRoom_location()).setText(R.id.tv_size, it.getTotal_price() + "万");
							helper.setImageByUrl(R.id.row_icon, it.getSmall_img());
							helper.getView(R.id.tv_destil).setOnClickListener(new OnClickListener() {
								// pot is a copy of the row position, so the details button opens
								// the room_id of the row it was bound to.
								int pot = position;

								@Override
								public void onClick(View arg0) {

									Intent intent = new Intent(activity, HouseDetailsFyZlhxActivity.class);
									intent.putExtra("room_id", base.list.get(pot).getRoom_id());
									activity.startActivity(intent);
								}
							});

						}

					});
					tv_text.setVisibility(View.GONE);
					lv_list.setVisibility(View.VISIBLE);
				} else {
					tv_text.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}
			}

			// Errors and completion are ignored, leaving the list and empty text as they were
			// before the request.
			@Override
			public void errorListener(VolleyError volleyError) {

			}

			@Override
			public void endListener() {

			}
		}, map, "http://mobile2.api.example/houseSearch.app?");

	}

	/**
	 * Gson target for the listings reply: list holds the rows and the remaining fields come from
	 * BaseHttpBean.
	 */
	class RoomFangyBeanBase extends BaseHttpBean {
		ArrayList<RoomFangyBean> list;
	}

	/**
	 * House card with buttons for details, navigation, panorama and the community page, and no
	 * network call.
	 */
	public static void layoutHouseWindowView(View anchor, final Activity activity, final House item) {
		App.house = item;
		View customView = activity.getLayoutInflater().inflate(R.layout.popwin_house_item, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置动画
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);// 设置颜色
		popupwindow.setOutsideTouchable(true);// 设置除外面也可以点击
		popupwindow.setFocusable(true);
		popupwindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_name), item.getHouse_name());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_size), item.getHouse_avg_price());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_dz), item.getHouse_address());
		MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_qu), item.getDistrict_name());
		ImageView row_icon = (ImageView) customView.findViewById(R.id.row_icon);
		ImageLoader.getInstance().displayImage(item.getImg_url(), row_icon);
		// 是否含有3D标签
		String sd = item.getH3d_count();
		if (sd != null && !"".equals(sd) && (Float.parseFloat(sd) > 0)) {
			customView.findViewById(R.id.iv_sd).setVisibility(View.VISIBLE);
		} else {
			customView.findViewById(R.id.iv_sd).setVisibility(View.GONE);
		}
		// 是否含有720标签
		String jj = item.getH_720count();
		if (jj != null && !"".equals(jj) && (Float.parseFloat(jj) > 0)) {
			customView.findViewById(R.id.iv_jj).setVisibility(View.VISIBLE);
		} else {
			customView.findViewById(R.id.iv_jj).setVisibility(View.GONE);
		}
		LinearLayout ll_featur = (LinearLayout) customView.findViewById(R.id.ll_featur);
		String[] split = item.getHouse_feature().split(",");
		ll_featur.removeAllViews();
		for (int i = 0; i < (split.length > 2 ? 2 : split.length); i++) {
			if (!"".equals(split[i])) {
				View view = LayoutInflater.from(activity).inflate(R.layout.text_house, null);
				LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
				TextView textView = (TextView) view.findViewById(R.id.tv_content);
				MyUtils.setTextView(textView, " " + split[i] + " ");
				ll_ll.removeView(textView);
				ll_featur.addView(textView);
			}
		}

		LinearLayout ll_layout = (LinearLayout) customView.findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 跳转
				StartActivityUtil.startHouseDetailsActivity(activity, item.getId(), item.getSmall_img(), item.getActivity_url(),item.getHouse_name());
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

			}
		});
		customView.findViewById(R.id.tv_go).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开地图
				PopupWindowUtil.GpsMap(activity, new UrlBean(App.lat, App.lng, item.getLat(), item.getLng(), App.address, item.getHouse_address()));
			}
		});
		customView.findViewById(R.id.tv_jiej).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看全景
				StartActivityUtil.startPanoramaActivity(activity,item.getLat(),item.getLng(),item.getId(),item.getPano(),item.getPano_url(),v);
			}
		});
		customView.findViewById(R.id.tv_sand).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入详情
				Intent intent = new Intent(activity,HouseDetailsXqZlhxActivity.class);
				intent.putExtra("lat",item.getLat());
				intent.putExtra("lng",item.getLng());
				intent.putExtra("houseId",item.getId());
				activity.startActivity(intent);
			}
		});

		LinearLayout ll_but = (LinearLayout) customView.findViewById(R.id.ll_but);
		// Clicks that reach ll_ll close the card.
		LinearLayout ll_ll = (LinearLayout) customView.findViewById(R.id.ll_ll);
		ll_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});

		TranslateAnimation ani;
		// The button bar slides up from 600 px in 300 ms while the card body takes 500 ms, so the
		// bar lands first.
		ani = new TranslateAnimation(0, 0, 600, 0);
		ani.setDuration(300);
		ll_but.startAnimation(ani); // 开始动画

		TranslateAnimation animation = new TranslateAnimation(0, 0, 600, 0);
		animation.setDuration(500);
		ll_layout.startAnimation(animation); // 开始动画

		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 确定取消提示
	public static void layoutYesNoView(View anchor, final Activity activity) {
		// Only tv_no gets a listener here, and it closes the dialog and restores opacity.
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.layout_yes, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 从列表中选择一项填入textView
	public static void setDate(final Activity activity, final TextView textView, final String[] data) {
		// Shows a wheel over data starting at index 0 and writes the picked string into textView;
		// with a null textView the pick is dropped.
		new WheelBaseAdapter(activity, data, 0, "项目").setItems(new Items() {

			@Override
			public void itemP(int position, String[] date) {
				if (textView != null) {
					textView.setText(data[position]);
				}

			}
		});
	}

	/**
	 * Callback that receives one string from the date picker.
	 */
	public static interface AddListener {
		void addListener(String date);
	}

	/**
	 * AddListener receives submitted text; CloseListener signals the menu's close row.
	 */
	public static interface AddRoCloseListener {
		void AddListener(String date);

		void CloseListener();
	}

	/**
	 * Single callback run when a dialog is confirmed, or when a timed popup is dismissed.
	 */
	public static interface YesOrNoListener {
		void yesListener();
	}

	// 确定取消提示，可附带编号
	public static void layoutYesNoView(View anchor, final Activity activity, final YesOrNoListener yesOrNoListener, String src, final String nub) {
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.layout_yes_no_s, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		TextView tv_content = (TextView) customView.findViewById(R.id.tv_content);
		tv_content.setText(src);
		TextView tv_nub = (TextView) customView.findViewById(R.id.tv_nub);
		if (nub != null && !"".equals(nub)) {

			tv_nub.setVisibility(View.VISIBLE);
			tv_nub.setText(nub);

		} else {
			tv_nub.setVisibility(View.GONE);
		}
		customView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first clears the dim before yesListener runs, so the listener can open
				// another dialog on an undimmed activity.
				closePopupWindow(popupwindow, activity);
				yesOrNoListener.yesListener();
			}
		});
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 带标题和日期的确定取消提示
	public static void layoutYesNoView(View anchor, final Activity activity, final YesOrNoListener yesOrNoListener, String title, String date, String content) {
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.layout_static_content, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		TextView tv_content = (TextView) customView.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView tv_title = (TextView) customView.findViewById(R.id.tv_title);
		tv_title.setText(title);
		TextView tv_date = (TextView) customView.findViewById(R.id.tv_date);
		tv_date.setText(date);
		customView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
				yesOrNoListener.yesListener();
			}
		});
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 确定取消提示
	public static void layoutYesNoView(View anchor, final Activity activity, final YesOrNoListener yesOrNoListener, String src) {
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.layout_yes_no, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		TextView tv_content = (TextView) customView.findViewById(R.id.tv_content);
		tv_content.setText(src);
		customView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
				yesOrNoListener.yesListener();
			}
		});
		customView.findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 补充内容输入
	public static void layoutAskBuchongView(View anchor, final Activity activity, final AddRoCloseListener addRoCloseListener, final String content) {
		backgroundAlpha(0.5f, activity);

		View customView = activity.getLayoutInflater().inflate(R.layout.buchong_ask, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		final EditText et_text = (EditText) customView.findViewById(R.id.et_text);
		MyUtils.setTextView(et_text, content);
		customView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is accepted only when MyUtils.isNull returns true; when it returns
				// false, the "内容不能为空" toast is shown.
				if (MyUtils.isNull(et_text)) {
					// Longer than 500 characters is rejected with a toast and the box stays open;
					// exactly 500 is accepted.
					if (MyUtils.getText(et_text).length() > 500) {
						ToastUtils.toastMessageView(activity, "字符限制500.");
					} else {
						// The listener gets the text before the box closes; on rejection neither
						// happens.
						addRoCloseListener.AddListener(MyUtils.getText(et_text));
						closePopupWindow(popupwindow, activity);
					}
				} else {
					ToastUtils.toastMessageView(activity, "内容不能为空");
				}

			}
		});
		customView.findViewById(R.id.tv_co).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}

	// 自动关闭弹窗时使用的Activity
	private static Activity act = null;
	// 延时关闭弹窗
	static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the window to close; closePopupWindow skips the dismiss if the user
			// has already closed it.
			PopupWindow pop = (PopupWindow) msg.obj;
			closePopupWindow(pop, act);

		}
	};

	/**
	 * view is a layout resource id; only layout_pow_jifen skips the dim and gets its check-in
	 * texts filled.
	 */
	public static void layoutOkWindowView(View anchor, final Activity activity, final int view, final YesOrNoListener yesOrNoListener, final String count,
			final String num) {
		act = activity;
		if (view != R.layout.layout_pow_jifen) {
			backgroundAlpha(0.5f, activity);
		}
		View customView = activity.getLayoutInflater().inflate(view, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// yesListener runs on every dismissal, whether from a tap, the timer or any other
				// dismiss.
				yesOrNoListener.yesListener();
				closePopupWindow(popupwindow, activity);
			}
		});
		// With num "3" and count "5" the texts read "今日签到 第3名" and "成功获得5积分".
		if (view == R.layout.layout_pow_jifen) {
			TextView tv_text = (TextView) customView.findViewById(R.id.tv_text);
			TextView tv_qiandao = (TextView) customView.findViewById(R.id.tv_qiandao);
			MyUtils.setTextView(tv_qiandao, "今日签到 " + "第" + num + "名");
			MyUtils.setTextView(tv_text, "成功获得" + count + "积分");

		}
		customView.findViewById(R.id.ll_lauout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
		// Auto-close after 1500 ms. If the user has already closed the window, the isShowing check
		// skips the dismiss.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg;
				try {
					// 1.5秒后关闭
					Thread.sleep(1500);
					msg = new Message();
					msg.obj = popupwindow;
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			};

		}.start();
	}

	// / Flag标注 其他类调用时可以会重复弹出
	private static boolean flag = true;

	// 日期选择
	public static void intiWheelMainkaishi(final Activity activity, final AddListener addListener, String date) {
		// The same pattern string is used to parse time here and to convert the picked time back
		// below, so both sides read the same field layout.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");
		boolean hasTime = true;
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		final WheelMain wheelMainkaishi = new WheelMain(timepickerview, hasTime);
		wheelMainkaishi.screenheight = screenInfo.getHeight();

		// The incoming yyyy-MM-dd date is converted into the picker pattern before it is parsed.
		String time = DataUtils.getDateStr(date, "yyyy-MM-dd", "yyyy-MM-dd hh:ss");
		Calendar calendar = Calendar.getInstance();
		// If time does not match the pattern, the calendar keeps the current date and time as the
		// picker's start.
		if (JudgeDate.isDate(time, "yyyy-MM-dd hh:ss")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0) and is passed to WheelMain unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// hasTime is set true above, so the five-argument initializer with hour and minute is the
		// one used.
		if (hasTime) {
			wheelMainkaishi.initDateTimePicker(year, month, day, hour, min);
		} else {
			wheelMainkaishi.initDateTimePicker(year, month, day);
		}

		// Weight 1.0 lets the picker take the remaining space in a LinearLayout parent.
		timepickerview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		backgroundAlpha(0.5f, activity);

		final PopupWindow popupwindow = new PopupWindow(timepickerview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				closePopupWindow(popupwindow, activity);
			}
		});
		TextView tv_co = (TextView) timepickerview.findViewById(R.id.tv_co);
		tv_co.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closePopupWindow(popupwindow, activity);
			}
		});
		TextView tv_ok = (TextView) timepickerview.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				// The wheel's time is converted back to yyyy-MM-dd, so the listener receives only
				// the date part.
				addListener.addListener(DataUtils.getDateStr(wheelMainkaishi.getTime(), "yyyy-MM-dd hh:ss", "yyyy-MM-dd"));
				closePopupWindow(popupwindow, activity);
			}
		});
		// Tapping the timePicker1 view closes the picker without reporting a value.
		timepickerview.findViewById(R.id.timePicker1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		// The picker view itself is passed as the parent for placement, with bottom gravity.
		popupwindow.showAtLocation(timepickerview, Gravity.BOTTOM, 0, 100);
	}

	// 提示
	public static void layoutOkWindowView(View anchor, final Activity activity, final YesOrNoListener yesOrNoListener, String src) {
		act = activity;
		// Only one of these prompts can be pending: flag is cleared here and set again by the
		// timer thread after 800 ms.
		if (flag) {
			flag = false;
			backgroundAlpha(0.5f, activity);

			View customView = activity.getLayoutInflater().inflate(R.layout.layout_pow_close, null, false);
			final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupwindow.setAnimationStyle(R.style.Animpops);
			popupwindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					yesOrNoListener.yesListener();
					closePopupWindow(popupwindow, activity);
				}
			});
			// src is the message text; the dismiss listener then runs yesListener once the prompt
			// closes.
			MyUtils.setTextView((TextView) customView.findViewById(R.id.tv_text), src);
			customView.findViewById(R.id.ll_lauout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closePopupWindow(popupwindow, activity);
				}
			});
			popupwindow.setFocusable(true);
			try {
				popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
			} catch (Exception e) {
				// Dismissing after a failed show still runs the listener, which calls yesListener
				// and restores alpha.
				popupwindow.dismiss();
				e.printStackTrace();
			}
			new Thread() {
				@Override
				public void run() {
					super.run();
					Message msg;
					try {
						// 0.8秒后关闭
						Thread.sleep(800);
						msg = new Message();
						final HashMap<String, String> map = new HashMap<String, String>();
						msg.obj = popupwindow;
						msg.what = 0;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// flag is reset even if the sleep is interrupted, so later prompts are not
					// blocked.
					flag = true;
				};

			}.start();
		}
	}

	// 优惠券弹出
	public static void layoutCouponView(View anchor, final BaseActivity activity, final YesOrNoListener yesOrNoListener, final ArrayList<BaseHouseCoupon> list,
			final String houseId, final String houseName) {
		// Coupon list that closes itself after four seconds; act is set so the handler's close
		// restores this activity's alpha.
		act = activity;
		backgroundAlpha(0.5f, activity);

		final View customView = activity.getLayoutInflater().inflate(R.layout.layout_cou, null, false);
		final PopupWindow popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.Animpops_yhq);
		popupwindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				yesOrNoListener.yesListener();
				closePopupWindow(popupwindow, activity);
			}
		});
		final ListView lv_listView = (ListView) customView.findViewById(R.id.lv_listView);
		lv_listView.setAdapter(new CommonAdapter<BaseHouseCoupon>(activity, list, R.layout.layout_coupon) {

			@Override
			public void convert(ViewHolder helper, BaseHouseCoupon item, int position) {

				// Each row shows the coupon's end time, its claim count and its banner image.
				helper.setText(R.id.tv_data, "有效期：" + item.getEnd_time()).setText(R.id.tv_count, "已有" + item.getGetcount() + "人领取")
						.setImageByUrl(R.id.iv_image, item.getImg_banner());

			}
		});
		lv_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				// The claim request is sent only when App.isLoginStatus returns true; otherwise
				// the tap does nothing here.
				if (App.isLoginStatus(activity)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("do", "receiveHouseCoupon");
					map.put("house_id", houseId);
					map.put("uid", App.getUserInfo().getUid());
					// arg2 indexes list to pick the coupon id, and the success handler reuses it
					// for the message text.
					map.put("coupon_id", list.get(arg2).getCoupon_id());
					new HttpInterface().httpRequest(activity, new HttpListener() {

						@Override
						public void successListener(String data_s) {
							// A system message about the claimed coupon is saved through
							// MsgInfoDao.
							MsgInfoDao dao = new MsgInfoDao(activity);
							dao.add(new MsgBean("系统消息", "您已领取" + houseName + "楼盘" + list.get(arg2).getCoupon_content() + "的优惠劵，点击查看", "yhj"));
							// Closing the list also fires its dismiss listener, so the caller's
							// yesOrNoListener runs before the success prompt opens.
							closePopupWindow(popupwindow, activity);

							// The success prompt's dismissal adds one to the user's coupon count;
							// a cp_num of 2 becomes 3.
							layoutOkWindowView(anchor, activity, new YesOrNoListener() {

								@Override
								public void yesListener() {
									int an = App.getUserInfo().getCp_num();
									an++;
									App.getUserInfo().setCp_num(an);
								}
							}, "领取成功");
						}

						@Override
						public void errorListener(VolleyError volleyError) {
						}

						@Override
						public void endListener() {

						}
					}, map, "http://mobile2.api.example/houseSearch.app?");
				}
			}
		});

		customView.findViewById(R.id.ll_lauout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow(popupwindow, activity);
			}
		});
		popupwindow.setFocusable(true);
		try {
			// A show failure dismisses at once, which runs the caller's listener and restores
			// alpha.
			popupwindow.showAsDropDown(anchor);
		} catch (Exception e) {
			popupwindow.dismiss();
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// After 4000 ms the window is posted to the handler; if it is already closed,
					// only the alpha reset happens.
					Thread.sleep(4000);
					Message msg = new Message();
					msg.obj = popupwindow;
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};

		}.start();
	}

	/**
	 * 消失
	 */
	public static void closePopupWindow(final PopupWindow popupwindow, final Activity act) {
		// Dismisses only while the window is still showing, which also stops recursion: each
		// dismiss listener calls back here once the window is gone, and then only the alpha is
		// reset. With a null activity, neither the dismiss nor the alpha reset happens.
		if (popupwindow != null && popupwindow.isShowing() && act != null) {
			popupwindow.dismiss();
			popupwindow.dismiss();
		}
		// The alpha reset also runs when the window was already gone, so the dim is cleared either
		// way.
		if (popupwindow != null && act != null) {
			WindowManager.LayoutParams params = act.getWindow().getAttributes();
			params.alpha = 1f;
			act.getWindow().setAttributes(params);
		}
	}

	/**
	 * 设置屏幕的背景透明度
	 */
	public static void backgroundAlpha(float bgAlpha, Activity act) {
		// Alpha applies to the whole activity window: 0.5 is half-transparent and 1 is fully
		// opaque.
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		act.getWindow().setAttributes(lp);
	}

	public static boolean isInstallByread(String packageName) {
		// True only when the package manager knows an installed package of that name.
		try {
			// Uses the application context from App.getInstance, with flags 0, only to test
			// whether the lookup succeeds.
			App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
