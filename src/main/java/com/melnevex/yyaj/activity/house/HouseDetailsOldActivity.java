/*
 * Shows the detail screen for one property listing. It reads the house id from the launching
 * intent, requests the house info, and fills the injected views from the reply, including an
 * auto-advancing image pager. A background thread posts a message every three seconds to the
 * main-thread handler, which moves the pager forward one page; onDestroy sets the flag that ends
 * that loop and drops queued messages. Favorite state is queried again on every resume and kept in
 * flag, which the favorite button reads to choose between adding and removing. Each successful
 * load overwrites the public static fields with the house's location and surroundings, and every
 * tap on a bound view goes through click, which dispatches by view id.
 */
package com.melnevex.yyaj.activity.house;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.PriceTrendActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.MyHousePageAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHouseCoupon;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.HouseImage;
import com.melnevex.yyaj.bean.SameUserInfo;
import com.melnevex.yyaj.bean.UrlBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.interfacehttp.HttpInterface.HttpListener;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupShareUtil;
import com.melnevex.yyaj.utils.PopupVipUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil.YesOrNoListener;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.BadgeView;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘详情（老）详情展示页面包括3、地图、风景照操作页面
 */
@InjectLayer(value = R.layout.layout_house_old_details, parent = R.id.common)
public class HouseDetailsOldActivity extends BaseActivity implements HttpListener {

	/**
	 * Holder of the screen's views. Fields in ViewBase that carry InjectBinder have their clicks
	 * routed to click.
	 */
	@InjectAll
	ViewBase viewBase;

	/**
	 * Created during field initialization on the main thread, so its messages run there and may
	 * touch views. Each message advances the pager by one page and wraps from the last page to
	 * page 0. For example, with 4 images, item 3 goes to 0 and item 1 goes to 2. Messages that
	 * arrive before setViewPage has built the adapter do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (adapter != null) {
				// With an empty adapter, count - 1 is -1, so any current item takes this branch
				// and is reset to 0.
				if (viewBase.view_pager.getCurrentItem() >= adapter.getCount() - 1) {
					viewBase.view_pager.setCurrentItem(0);
				} else {
					viewBase.view_pager.setCurrentItem(viewBase.view_pager.getCurrentItem() + 1);
				}
			}
		}
	};
	private MyHousePageAdapter adapter;// 头部图片
	/**
	 * Written on the main thread in onDestroy and read by the ticker thread in initView, so it is
	 * volatile to make the change visible to that loop.
	 */
	private volatile boolean destroyed;
	private LayoutInflater inflater;
	private View item;

	/**
	 * The last house loaded by setView. It stays null until the detail reply arrives, and click
	 * cases such as compare, share and hotline read it.
	 */
	public House base;

	/**
	 * Set from the "houseId" intent extra in initView before any request is built. The detail,
	 * favorite, coupon and similar-house requests all send it.
	 */
	public static String houseId;// 楼盘ID

	/**
	 * 楼盘详情及地图定位所用
	 */
	public static String address; // 楼盘地址
	public static String house_name;// 楼盘名称
	public static String pano;// 全景
	public static String houseLng;// 楼盘经度
	public static String houseLat;// 楼盘纬度
	public static String pano_url;// 全景地址

	public static String plazza;// 商圈
	public static String bank;// 银行
	public static String school;// 学校
	public static String hospital;// 医院

	public static String bus_station;// 公交
	public static String metro_station;// 地铁

	/**
	 * Badge drawn on the comparison view returned by getDuibi. It is passed to AnimUtil both at
	 * init and when the compare button is tapped.
	 */
	private BadgeView buyNumView;// 对比图标

	/**
	 * houseId must be read before httpDate runs, because the detail request sends it. The ticker
	 * thread is started here and stops only when onDestroy sets destroyed.
	 */
	@InjectInit
	private void initView() {
		viewBase.title_right_shoucan.setVisibility(View.VISIBLE);
		viewBase.title_right_to.setVisibility(View.VISIBLE);
		MobclickAgent.onEvent(this, "view_detail");
		setDuibi(0);
		houseId = getIntent().getStringExtra("houseId");
		// Sleeps 3000 ms and then checks destroyed again, so a tick that wakes after onDestroy
		// sends nothing. onDestroy also clears any message already queued.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (!destroyed) {
					SystemClock.sleep(3000);
					if (!destroyed) {
						handler.sendEmptyMessage(0);
					}
				}
			}
		}).start();

		httpDate();
		buyNumView = new BadgeView(this, getDuibi());
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundResource(R.mipmap.sign);// 设置背景图片
		buyNumView.setTextSize(14);
		if (buyNumView != null) {
			AnimUtil.notifyDataSetChanged(buyNumView);
		}
		// Tapping the comparison badge's view opens the comparison list screen.
		getDuibi().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HouseDetailsOldActivity.this, HouseContrastListActivity.class));
			}
		});
	}

	/**
	 * 判断是否收藏
	 */
	public void isFavorite() {
		// When logged out, no request is sent, so flag and the star icon keep their current
		// values.
		if (App.loginStatus) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "isFavorite");
			map.put("house_id", houseId);
			map.put("uid", App.getUserInfo().getUid());
			new HttpInterface().httpRequest(this, new HttpListener() {

				@Override
				public void successListener(String result) {
					Gson gson = new Gson();
					BaseFavorite fromJson = gson.fromJson(result, BaseFavorite.class);
					// A stag of "1" means the house is already a favorite. Any other value,
					// including null, counts as not a favorite.
					if ("1".equals(fromJson.stag)) {
						flag = true;
						viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc_s);
					} else {
						flag = false;
						viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc);
					}
				}

				@Override
				public void errorListener(VolleyError error) {
				}

				@Override
				public void endListener() {
				}
			}, map, "http://mobile2.api.listings.example/houseSearch.app?");
		}
	}

	/**
	 * Gson target for the isFavorite reply. Only stag is read.
	 */
	public class BaseFavorite extends BaseHttpBean {
		public String stag;
	}

	/**
	 * True while the current house is a favorite. It is set by isFavorite replies and by the
	 * confirmation callbacks in httpShoucang, and click sends the opposite value.
	 */
	boolean flag = false;

	/**
	 * 收藏
	 */
	private void httpShoucang(final String stag) {
		// stag "1" adds the favorite and "0" removes it. Nothing is sent unless
		// App.isLoginStatus(this) returns true.
		if (App.isLoginStatus(this)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "shoucang");
			map.put("stag", stag);
			map.put("house_id", houseId);
			map.put("uid", App.getUserInfo().getUid());
			new HttpInterface().httpRequest(this, new HttpListener() {
				@Override
				public void successListener(String result) {
					// Local state changes only when the user confirms the result popup. That
					// includes flag, the star icon and the user's favorite count, so closing the
					// popup any other way leaves them unchanged.
					if ("1".equals(stag)) {
						PopupWindowUtil.layoutOkWindowView(viewBase.view_pager, HouseDetailsOldActivity.this, new YesOrNoListener() {

							@Override
							public void yesListener() {
								flag = true;
								viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc_s);
								// The favorite count is stored as a string, so it is parsed,
								// changed by one and stored back. For example, "4" becomes "5"
								// here and "3" on removal. A non-numeric value would make
								// Integer.parseInt throw NumberFormatException.
								App.getUserInfo().setF_num(Integer.parseInt(App.getUserInfo().getF_num()) + 1 + "");
							}
						}, "已收藏");
					} else {
						PopupWindowUtil.layoutOkWindowView(viewBase.view_pager, HouseDetailsOldActivity.this, new YesOrNoListener() {

							@Override
							public void yesListener() {
								flag = false;
								viewBase.tv_sc.setBackgroundResource(R.mipmap.lp_sc);

								App.getUserInfo().setF_num(Integer.parseInt(App.getUserInfo().getF_num()) - 1 + "");
							}
						}, "已取消");
					}
				}

				@Override
				public void errorListener(VolleyError error) {
				}

				@Override
				public void endListener() {
				}
			}, map, "http://mobile2.api.listings.example/houseSearch.app?");
		}
	}

	/**
	 * 楼盘详情
	 */
	private void httpDate() {
		// The reply is handled by this activity's own successListener, which passes the data
		// object to setView.
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getHouseInfo");
		map.put("id", houseId);
		// 唯一标识符
		map.put("ukey", DeviceHelper.ObtainDeviceID(this));
		if (App.loginStatus) {
			map.put("uid", App.getUserInfo().getUid());
		}
		new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.listings.example/houseSearch.app?");
	}

	/**
	 * Gson target for the getHouseInfo reply. The house itself is under data.
	 */
	class BaseHouseInfo extends BaseHttpBean {
		public House data;
	}

	/**
	 * Gson target for the similar-house reply, read by sameHouses.
	 */
	class BaseHouse extends BaseHttpBean {
		public ArrayList<House> list;
	}

	/**
	 * A null house is ignored, so the screen keeps whatever it showed before. Otherwise the house
	 * is stored in this.base and App.house, and the static fields are overwritten.
	 */
	private void setView(House base) {
		if (base != null) {
			this.base = base;
			App.house = base;

			pano = base.getPano();
			houseLat = base.getLat();
			houseLng = base.getLng();
			address = base.getHouse_address();
			house_name = base.getHouse_name();
			pano_url = base.getPano_url();// 楼盘全景

			// 周边配套
			plazza = base.getPlazza();
			bank = base.getBank();
			school = base.getSchool();
			hospital = base.getHospital();

			bus_station = base.getBus_station();
			metro_station = base.getMetro_station();

			// The 3D count arrives as a string. For example, "2" shows the 3D marker and the
			// ico_sd icon, while null, "" or "0" hides it and uses ico_hx. A non-numeric string
			// would make Float.parseFloat throw.
			String sd = base.getH3d_count();
			if (sd != null && !"".equals(sd) && Float.parseFloat(sd) > 0) {
				viewBase.iv_sd.setVisibility(View.VISIBLE);
				viewBase.tv_zlhx.setBackgroundResource(R.mipmap.ico_sd);
			} else {
				viewBase.iv_sd.setVisibility(View.GONE);
				viewBase.tv_zlhx.setBackgroundResource(R.mipmap.ico_hx);
			}

			String jj = base.getH_720count();
			if (jj != null && !"".equals(jj) && Float.parseFloat(jj) > 0) {
				viewBase.iv_jj.setVisibility(View.VISIBLE);
			} else {
				viewBase.iv_jj.setVisibility(View.GONE);
			}
			// The comparison icon follows AnimUtil.isOrNo(base). The same check runs again in
			// click after the compare toggle.
			if (AnimUtil.isOrNo(base)) {
				viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_delet);
			} else {
				viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_db);
			}
			if ("1".equals(base.getHouseBonus())) {
				viewBase.tv_hongbao.setVisibility(View.VISIBLE);
				viewBase.iv_hongbao.setVisibility(View.VISIBLE);
			} else {
				viewBase.tv_hongbao.setVisibility(View.GONE);
				viewBase.iv_hongbao.setVisibility(View.GONE);
			}
			viewBase.tv_close.setVisibility(View.VISIBLE);
			viewBase.tv_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			MyUtils.setTextView(viewBase.tv_close, base.getHouse_name());
			MyUtils.setTextView(viewBase.tv_averagePrice, base.getHouse_avg_price());
			// Builds the opening date followed by the remaining unit count, underlined. For
			// example, a count of 12 appends "（余12套）" with the inner part underlined.
			MyUtils.setTextView(viewBase.tv_openTime,
					Html.fromHtml(base.getHouse_opening_date_str() + "（<u>余" + base.getSale_room_count() + "套</u>）"));
			MyUtils.setTextView(viewBase.tv_address, base.getHouse_address());
			MyUtils.setTextView(viewBase.tv_text, base.getNewsTitle());
			if (base.getHouse_hotline() != null && "".equals(base.getHouse_hotline())) {
			}
			// With no news title, both the news row and its icon are hidden.
			if (base.getNewsTitle() == null || "".equals(base.getNewsTitle())) {
				viewBase.tv_text.setVisibility(View.GONE);
				viewBase.img_dz.setVisibility(View.GONE);
			}

			// The VIP entry is only ever made visible here, so a later load without VIP leaves it
			// as it was.
			if ("1".equals(base.getVip_open())) {
				viewBase.tv_vip.setVisibility(View.VISIBLE);
				viewBase.iv_vip.setVisibility(View.VISIBLE);
			}
			// The activity label is shown, but sendHouseCoupon hides it again at once. It comes
			// back only if the coupon popup is confirmed.
			if (base.getHouse_coupon() != null && !"".equals(base.getHouse_coupon())) {
				viewBase.tv_huodong.setVisibility(View.VISIBLE);
				sendHouseCoupon();// 查看活动
			}
			// Collects one high-resolution URL per image, in list order. The for-each needs
			// getImglist to return a non-null list.
			ArrayList<String> appHPhotos = new ArrayList<String>();
			ArrayList<HouseImage> imglist = this.base.getImglist();
			for (HouseImage bean : imglist) {
				appHPhotos.add(bean.getHigh_img_url());
			}
			setViewPage(appHPhotos);
		}
	}

	/**
	 * 设置头部视角动画
	 */
	public void setViewPage(ArrayList<String> appHPhotos) {
		// Inflates one page_item view per URL, so views and URLs line up by index in the adapter.
		// Each call replaces the adapter the ticker handler reads.
		List<View> list = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < appHPhotos.size(); i++) {
			item = inflater.inflate(R.layout.page_item, null);
			list.add(item);
		}
		adapter = new MyHousePageAdapter(list, this, appHPhotos);
		viewBase.view_pager.setAdapter(adapter);

		// 控制视角切换的速度
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(viewBase.view_pager);
	}

	/**
	 * 相似楼盘
	 */
	public void sameHouses() {
		// Asks for page 1 with 3 results. A null or empty list shows a toast instead of the popup.
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getSameHouses");
		map.put("ukey", DeviceHelper.ObtainDeviceID(this));
		map.put("id", houseId);
		map.put("pageno", "1");
		map.put("pagenum", "3");
		if (App.loginStatus) {
			map.put("user_id", App.getUserInfo().getUid());
		}
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String result) {
				Gson gson = new Gson();
				BaseHouse fromJson = gson.fromJson(result, BaseHouse.class);
				if (fromJson.list != null && fromJson.list.size() > 0) {
					PopupWindowUtil.layoutXiangsiWindowView(viewBase.view_pager, HouseDetailsOldActivity.this, fromJson.list);
				} else {
					ToastUtils.toastMessageView(HouseDetailsOldActivity.this, "暂无相似楼盘");
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, map, "http://mobile2.api.listings.example/houseSearch.app?");
	}

	/*************************** 优惠活动 *****************************/
	public void sendHouseCoupon() {
		// The activity label stays hidden unless the reply has at least one coupon and the user
		// confirms the coupon popup. The tv_huodong tap calls this same method.
		viewBase.tv_huodong.setVisibility(View.GONE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getHouseCoupon");
		map.put("house_id", houseId);
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String result) {
				Gson gson = new Gson();
				BaseHouseCouponBean fromJson = gson.fromJson(result, BaseHouseCouponBean.class);
				ArrayList<BaseHouseCoupon> list = fromJson.list;

				if (list != null && list.size() > 0) {
					PopupWindowUtil.layoutCouponView(viewBase.title_center, HouseDetailsOldActivity.this, new YesOrNoListener() {

						@Override
						public void yesListener() {
							// 显示活动
							viewBase.tv_huodong.setVisibility(View.VISIBLE);
						}
					}, list, houseId, house_name);
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, map, "http://mobile2.api.listings.example/houseSearch.app?");
	}

	public class BaseHouseCouponBean extends BaseHttpBean {
		public ArrayList<BaseHouseCoupon> list;
	}

	/**
	 * Reply for the detail request sent by httpDate. If data is null, setView does nothing.
	 */
	@Override
	public void successListener(String result) {
		Gson gson = new Gson();
		BaseHouseInfo base = gson.fromJson(result, BaseHouseInfo.class);
		setView(base.data);
	}

	@Override
	public void errorListener(VolleyError error) {

	}

	@Override
	public void endListener() {

	}

	/**
	 * Runs on every return to the screen, so favorite state made elsewhere, for example after
	 * logging in, is picked up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isFavorite();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * destroyed is set first so the ticker thread stops posting. Removing callbacks then drops
	 * ticks already queued, which would otherwise move the pager after the activity is gone.
	 */
	@Override
	public void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**************************** VIP *******************/
	PopupVipUtil popupVipUtil;

	/**
	 * Ignored when Utils.isFastClick() returns true. Otherwise it dispatches on the id of the
	 * tapped view.
	 */
	public void click(final View view) {
		if (!Utils.isFastClick()) {
			Intent intent;
			switch (view.getId()) {
			case R.id.tv_db:// 对比
				// After AnimUtil.setTitleCount changes the comparison state, isOrNo is read again
				// to choose the delete or add icon.
				AnimUtil.setTitleCount(view, getDuibi(), buyNumView, this, base);
				if (AnimUtil.isOrNo(base)) {
					viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_delet);
				} else {
					viewBase.tv_db.setBackgroundResource(R.mipmap.ico_house_db);
				}
				break;
			case R.id.title_right_shoucan:// 收藏
				// Sends the opposite of the current state: "0" removes when already a favorite,
				// and "1" adds otherwise.
				if (flag) {
					httpShoucang("0");
				} else {
					httpShoucang("1");
				}
				break;
			case R.id.title_right_to:// 分享
				PopupShareUtil.getInstance().layoutShareWindowView(view, this, base);
				break;
			case R.id.tv_text:// 楼盘动态
				intent = new Intent(HouseDetailsOldActivity.this, HouseDetailsNewDtActivity.class);
				intent.putExtra("house_id", houseId);
				startActivity(intent);
				break;
			case R.id.tv_close:// 关闭
				finish();
				break;
			case R.id.iv_gps:// 地图
				// Passes the user's position and address from App together with the house's
				// coordinates and address.
				PopupWindowUtil.GpsMap(this, new UrlBean(App.lat, App.lng, houseLat, houseLng, App.address, address));
				break;
			case R.id.tv_vip:// VIP
				if (App.isLoginStatus(this)) {
					// Nothing happens for a logged-out user. Otherwise getDate picks which VIP
					// popup to show.
					getDate(view);
				}
				break;
			case R.id.tv_hongbao:// 红包
				PopupWindowUtil.layoutYesNoView(view, this);
				break;
			case R.id.tv_averagePricezs:// 价格走势
				startActivity(new Intent(this, PriceTrendActivity.class));
				break;
			case R.id.tv_openTime:// 开盘
				startActivity(new Intent(this, HouseStockActivity.class));
				break;
			case R.id.tv_yykf:// 在线客服
				intent = new Intent(this, WebViewServiceActivity.class);
				intent.putExtra("title", house_name);
				intent.putExtra("url", "http://www.chat-service.example/h5/zhaofang/template_1.html?id=61&from=groupmessage&isappinstalled=0");
				startActivity(intent);

				break;
			case R.id.tv_zlhx:// 主力户型
				intent = new Intent(this, HouseDetailsXqZlhxActivity.class);
				intent.putExtra("houseId", houseId);
				startActivity(intent);
				break;
			case R.id.tv_details:// 详情图片
				startActivity(new Intent(this, HouseDetailsImgActivity.class));
				break;
			case R.id.tv_xiangsi:// 相似楼盘
				sameHouses();
				break;
			// Both ids open the recently-viewed screen with the house name.
			case R.id.tv_chak:// 查看
			case R.id.tv_num:// 查看
				intent = new Intent(this, HouseRecentlyActivity.class);
				intent.putExtra("name", house_name);
				App.MyStartActivity(this, intent);
				break;
			case R.id.tv_qx:// 取消
				// Hides the panel that httpContenDate makes visible.
				viewBase.ll_layout.setVisibility(View.INVISIBLE);
				break;
			case R.id.tv_huodong:// 活动
				sendHouseCoupon();
				break;
			case R.id.tv_jsq:// 计算器
				MobclickAgent.onEvent(this, "click_cal");
				intent = new Intent(this, WebViewServiceActivity.class);
				intent.putExtra("title", "计算器");
				intent.putExtra("url", "http://w.listings.example/user/calculator_house1");
				App.MyStartActivity(this, intent);
				break;
			case R.id.tv_bohao:// 服务热线
				// A dial is offered only when phone400 is non-null, non-empty and not "暂无资料".
				// Otherwise a toast says there is no phone number.
				if (base != null && base.getPhone400() != null && !"".equals(base.getPhone400()) && !"暂无资料".equals(base.getPhone400())) {
					PopupWindowUtil.layoutYesNoView(view, HouseDetailsOldActivity.this, new YesOrNoListener() {

						@Override
						public void yesListener() {
							// The call starts only if CALL_PHONE is already granted. Without it,
							// confirming does nothing. The dial string joins phone400 and the
							// hotline with a comma.
							if (ActivityCompat.checkSelfPermission(HouseDetailsOldActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + base.getPhone400() + "," + base.getHouse_hotline())));
							}
						}
					}, "确定拨打售楼热线", (base.getPhone400() + " 转 " + base.getHouse_hotline()));
				} else {
					ToastUtils.toastMessageView(HouseDetailsOldActivity.this, "该楼盘暂无客服电话");
				}
				break;
			case R.id.tv_dai:// 贷款
				Intent recommend1 = new Intent(this, WebViewServiceActivity.class);
				recommend1.putExtra("url", "http://m.listings.example/frs_loan/dk1");
				startActivity(recommend1);
				break;
			case R.id.tv_zx:// 装修
				Intent recommend2 = new Intent(this, WebViewServiceActivity.class);
				recommend2.putExtra("url", "http://m.listings.example/frs_decoration/zx1");
				startActivity(recommend2);
				break;
			case R.id.tv_dp:// 点评
				startActivity(new Intent(this, HouseDpActivity.class));
				break;
			case R.id.tv_pt:// 配套
				// The whole House is passed as a Serializable inside a Bundle. Both the bundle key
				// and the extra name are "house".
				intent = new Intent(this, GPSActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("house", base);
				intent.putExtra("house", bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Gson target for the same-view reply. num is the reported viewer count.
	 */
	public class BaseSameUserInfo extends BaseHttpBean {
		public ArrayList<SameUserInfo> list;
		public int num;
	}

	/**
	 * Fetches the server's time and shows one of two VIP popups based on its hour.
	 */
	private void getDate(final View parent) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getdate");
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String result) {
				Gson gson = new Gson();
				BaseDate fromJson = gson.fromJson(result, BaseDate.class);
				// The hour is cut from a "yyyy-MM-dd HH:mm:ss" string. For example, "…10:05:00"
				// gives 10, which opens the bait view. Hours 9 and 22 fall outside 10–21 and open
				// the window view.
				String hh = DataUtils.formatDate(fromJson.date, "yyyy-MM-dd HH:mm:ss", "HH");
				int anInt = Integer.parseInt(hh);
				// An open VIP popup is closed before a new one is shown. The util object is
				// created only on first use and reused after that.
				if (popupVipUtil != null && popupVipUtil.popupwindow != null) {
					popupVipUtil.closePopupWindow(popupVipUtil.popupwindow, HouseDetailsOldActivity.this);
				} else {
					popupVipUtil = new PopupVipUtil();
				}
				if (anInt > 9 && anInt < 22) {
					popupVipUtil.layoutVipBaitView(parent, HouseDetailsOldActivity.this, houseId);
				} else {
					popupVipUtil.layoutVipWindowView(parent, HouseDetailsOldActivity.this, houseId);
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, map, "http://member.api.listings.example/domain?");
	}

	/**
	 * Gson target for the getdate reply. date holds the server time string.
	 */
	class BaseDate extends BaseHttpBean {
		public String date;
	}

	private void httpContenDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getSameViewUserInfo");
		map.put("id", houseId);
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String result) {
				Gson gson = new Gson();
				BaseSameUserInfo fromJson = gson.fromJson(result, BaseSameUserInfo.class);
				// The reported count is lowered by one before display. For example, num 5 shows
				// "4人同时浏览", while num 1 or less leaves the panel hidden.
				int num = fromJson.num;
				--num;
				if (num > 0) {
					viewBase.ll_layout.setVisibility(View.VISIBLE);
					MyUtils.setTextView(viewBase.tv_num,
							Html.fromHtml("<font color='#0062A9'> " + num + "人同时浏览</font>，这些人有可<br/>能会成为您的邻居哦~<br/>是否加入群聊？"));
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, map, "http://mobile2.api.listings.example/houseSearch.app?");
	}

	/**
	 * view_pager, ll_layout and tv_sc have no click binding. They are only read and changed by
	 * code.
	 */
	public class ViewBase {

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView img_dz;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_zx;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_bohao, tv_jsq, tv_xiangsi, tv_pt, tv_dp, tv_dai, tv_averagePricezs;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_close;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_num, tv_chak, tv_address;;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		RelativeLayout title_center, title_right_shoucan, title_right_to;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_zlhx, tv_qx, tv_hongbao, tv_averagePrice, tv_openTime, tv_yykf, tv_huodong;// 活动
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_db, tv_jiej, tv_js, tv_details, tv_vip;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_text;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_gps, iv_sd, iv_jj;

		ViewPager view_pager;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_vip, iv_hongbao;

		LinearLayout ll_layout;
		TextView tv_sc;
	}
}
