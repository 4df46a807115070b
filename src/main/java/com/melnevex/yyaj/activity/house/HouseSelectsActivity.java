/*
 * Builds a house-finding home screen with an auto-advancing banner pager and two short lists,
 * activities and recommendations, each loaded from the network. On init, the ScrollView takes
 * focus, the title is set, and setViewPage starts the banner request and then the two list
 * requests. Each success callback parses JSON with Gson into a small holder class and binds an
 * adapter; errors are ignored and leave that section empty. A background ticker thread posts a
 * message every 2.5 s to a main-thread handler that moves the pager, and onDestroy sets
 * tickerStopped to end that loop. Taps on the tiles and "more" links go through click(View), which
 * opens other screens.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.melnevex.yyaj.activity.GuidePageActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.YaoHouseActivity;
import com.melnevex.yyaj.activity.YuYinHouseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.ActivitirdBean;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.interfacehttp.HttpInterface.HttpListener;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_house_select)
// 找房 （轮播图部分）
public class HouseSelectsActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	/**
	 * Written by onDestroy on the main thread and read by the ticker thread; volatile makes the
	 * write visible to the loop's next check.
	 */
	private volatile boolean tickerStopped;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * activity (the main thread). handleMessage can therefore change the pager that the ticker
	 * thread must not touch.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (viewBase.pageView != null) {
				// Wraps to page 0 from the adapter's last page (or before the banners have come).
				// Otherwise it advances one page per tick.
				if (viewBase.pageView.getAdapter() == null || viewBase.pageView.getCurrentItem() >= viewBase.pageView.getAdapter().getCount() - 1) {
					// With three banners the count is 3, so at item 2 the test 2 >= 2 holds and
					// the pager returns to 0, giving the sequence 0, 1, 2, 0.
					viewBase.pageView.setCurrentItem(0);
				} else {
					viewBase.pageView.setCurrentItem(viewBase.pageView.getCurrentItem() + 1);
				}
			}

		};

	};

	@InjectInit
	private void initView() {
		/**
		 * 不跳转
		 */
		viewBase.sc_view.setFocusable(true);
		// Giving the ScrollView itself focus in touch mode keeps initial focus on the container
		// rather than on a child view.
		viewBase.sc_view.setFocusableInTouchMode(true);
		viewBase.sc_view.requestFocus();

		/** 设置标题 */
		setTopTitle("找房");
		// 设置轮播图
		setViewPage();
		/** 轮播图时间间隔 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop runs until the activity is destroyed. It only posts a message and never
				// touches views itself.
				while (!tickerStopped) {
					// SystemClock.sleep swallows interrupts, so the only way out of this loop is
					// tickerStopped becoming true.
					SystemClock.sleep(2500);
					handler.sendEmptyMessage(0);
				}

			}
		}).start();

	}

	@Override
	public void onDestroy() {
		tickerStopped = true;
		// Drops tick messages already queued, so none of them moves the pager after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 设置轮播图片
	 */
	private void setViewPage() {
				// Banner request: a null data list skips all pager setup, and errors or the end
				// callback do nothing.
				new HttpInterface().httpRequest(this, new HttpListener() {
					
					@Override
					public void successListener(String data) {
						// Gson fills AdvertBeanBase.data from the response's top-level "data"
						// array.
						AdvertBeanBase advertBeanBase = new Gson().fromJson(data, AdvertBeanBase.class);
						ArrayList<AdvertBean> advertList = advertBeanBase.data;
						if (advertList != null) {
							final ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
							LayoutInflater mlf = LayoutInflater.from(HouseSelectsActivity.this);
							for (int i = 0; i < advertList.size(); i++) {

								final AdvertBean advertBean = advertList.get(i);
								ImageView layoutView = (ImageView) mlf.inflate(R.layout.viewpage_imageview_item, null);
								com.nostra13.universalimageloader.core.ImageLoader.getInstance()
										.displayImage(advertBean.getAdvtimg(), layoutView);
								// The listener copies the banner's url and category into its own
								// fields when it is created, so each page keeps its own target.
								layoutView.setOnClickListener(new OnClickListener() {
									String advturl = advertBean.getAdvturl();
									String advtCategory = advertBean.getAdvtCategory();

									@Override
									public void onClick(View v) {
										// 轮播图点击事件
										if ("1".equals(advtCategory)) {
											Intent intent = new Intent(HouseSelectsActivity.this,
													HouseDetailsActivity.class);
											intent.putExtra("houseId", advturl);
											App.MyStartActivity(HouseSelectsActivity.this,intent);
										} else if ("2".equals(advtCategory)) {
											Intent intent = new Intent(HouseSelectsActivity.this,
													WebViewServiceActivity.class);
											intent.putExtra("title", "好房网");
											intent.putExtra("url", advturl);
											startActivity(intent);
											
										} else if ("3".equals(advtCategory)) {
											Intent intent = new Intent(HouseSelectsActivity.this,
													WebViewServiceActivity.class);
											intent.putExtra("title", "好房网");
											intent.putExtra("url", advturl);
											startActivity(intent);
										}
									}
								});
								imagelist.add(layoutView);

							}
							// The adapter is set only after every banner view is built. Until then
							// getAdapter() is null and the handler keeps resetting to page 0.
							viewBase.pageView.setAdapter(new ViewPagerAdapter(imagelist));
							// MyPageListener receives the indicator container and an empty
							// ImageView array sized to the banner count.
							viewBase.pageView.setOnPageChangeListener(new MyPageListener(HouseSelectsActivity.this,
									viewBase.ll_page, new ImageView[imagelist.size()], null));
							// A scroll duration of 1000 is set on the pager's scroller, so each
							// slide takes less time than the 2.5 s tick interval.
							ViewPagerScroller scroller = new ViewPagerScroller(HouseSelectsActivity.this);
							scroller.setScrollDuration(1000);
							scroller.initViewPagerScroll(viewBase.pageView);
							
						}
						
					}
					
					@Override
					public void errorListener(VolleyError error) {
						
					}
					
					@Override
					public void endListener() {
						
					}
				}, "http://resource.homeapp.example/json/advt_mobile_latout_37");
		
		// These two requests are sent right after the banner request is issued, not after it
		// completes, so the three responses may arrive in any order.
		getActivities();
		getRecommends();
	}

	/**
	 * 活动列表
	 */
	public void getActivities() {
		// Asks for page 1 with 4 items. The "do" value here is the same doType passed to
		// EventHouseActivity by the activities "more" link.
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getActivities");
		map.put("pageno", "1");
		map.put("pagenum", "4");
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String data) {
				// A null data list leaves the activities list without an adapter.
				BaseHouse baseHouse = new Gson().fromJson(data, BaseHouse.class);
				ArrayList<ActivitirdBean> list_hd = baseHouse.data;
				if (list_hd != null) {
					setHdData(list_hd);
				}
			}

			@Override
			public void errorListener(VolleyError error) {

			}

			@Override
			public void endListener() {
			}
		}, map, "http://mobile2.api.homeapp.example/houseSearch.app?");

	}

	/**
	 * 推荐列表
	 */
	public void getRecommends() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getRecommends");
		map.put("pageno", "1");
		map.put("pagenum", "4");
		new HttpInterface().httpRequest(this, new HttpListener() {

			@Override
			public void successListener(String data) {
				BaseHouse baseHouse = new Gson().fromJson(data, BaseHouse.class);
				ArrayList<ActivitirdBean> list_tj = baseHouse.data;
				if (list_tj != null) {
					setTjData(list_tj);
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {

			}
		}, map, "http://mobile2.api.homeapp.example/houseSearch.app?");
	}

	/**
	 * 装推荐的数据、
	 * 
	 * @param list_tj
	 */
	private void setTjData(final ArrayList<ActivitirdBean> list_tj) {
		// Shares the row layout with activities but hides the date row, while activities show a
		// begin–end range.
		viewBase.lv_tj.setAdapter(new CommonAdapter<ActivitirdBean>(HouseSelectsActivity.this, list_tj,
				R.layout.layout_zx_hx_item) {

			@Override
			public void convert(ViewHolder helper, ActivitirdBean item, int position) {
				helper.setText(R.id.tv_hx, item.getTitle()).setText(R.id.tv_hx_s, item.getDescription())
						.setText(R.id.tv_data, "活动时间：" + item.getBegin_time())
						.setImageByUrl(R.id.iv_image, item.getTitle_img());
				helper.getView(R.id.tv_data).setVisibility(View.GONE);
				// Visibility is set in both branches so the result does not depend on the row
				// view's previous state.
				if ("1".equals(item.getIs_recommend())) {
					helper.getView(R.id.iv_tuijian).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.iv_tuijian).setVisibility(View.GONE);
				}
			}
		});

		viewBase.lv_tj.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseSelectsActivity.this, WebViewServiceActivity.class);
				// The position indexes the captured list_tj, the same list the adapter displays.
				intent.putExtra("url", list_tj.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

	/**
	 * 装活动的数据
	 * 
	 * @param list_hd
	 */
	private void setHdData(final ArrayList<ActivitirdBean> list_hd) {
		viewBase.lv_hd.setAdapter(new CommonAdapter<ActivitirdBean>(HouseSelectsActivity.this, list_hd,
				R.layout.layout_zx_hx_item) {

			@Override
			public void convert(ViewHolder helper, ActivitirdBean item, int position) {
				helper.setText(R.id.tv_hx, item.getTitle()).setText(R.id.tv_hx_s, item.getDescription())
						.setText(R.id.tv_data, "活动时间：" + item.getBegin_time() + " - " + item.getEnd_time())
						.setImageByUrl(R.id.iv_image, item.getTitle_img());

				if ("1".equals(item.getIs_recommend())) {
					helper.getView(R.id.iv_tuijian).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.iv_tuijian).setVisibility(View.GONE);
				}
			}
		});

		viewBase.lv_hd.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseSelectsActivity.this, WebViewServiceActivity.class);
				intent.putExtra("url", list_hd.get(position).getUrl());
				startActivity(intent);

			}
		});
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		// HouseTenxunActivity opens in four variants: plain, with flag true, with flag and
		// h3d_count "1", or with flag and h_720count "1". Some cases also record a MobclickAgent
		// event, sent before or after startActivity depending on the case.
		switch (view.getId()) {
		case R.id.ll_dtxf:
			startActivity(new Intent(this, HouseTenxunActivity.class));

			break;
		case R.id.ll_lbxf:
			Intent intent1 = new Intent(this, HouseTenxunActivity.class);
			intent1.putExtra("flag", true);
			startActivity(intent1);

			break;
		case R.id.ll_jzxf:
			MobclickAgent.onEvent(this, "click_type3");
			startActivity(new Intent(this, GuidePageActivity.class));

			break;
		case R.id.ll_yyxf:
			startActivity(new Intent(this, YuYinHouseActivity.class));
			MobclickAgent.onEvent(this, "click_type4");
			break;
		case R.id.ll_yyy:
			startActivity(new Intent(this, YaoHouseActivity.class));
			MobclickAgent.onEvent(this, "click_type6");
			break;
		case R.id.ll_dtqf:
			MobclickAgent.onEvent(this, "click_type2");
			startActivity(new Intent(this, QuanQuanActivity.class));

			break;
		case R.id.ll_sdxf:
			Intent intent3 = new Intent(this, HouseTenxunActivity.class);
			intent3.putExtra("flag", true);
			intent3.putExtra("h3d_count", "1");
			startActivity(intent3);

			break;
		case R.id.ll_jjxf:
			Intent panoramaIntent = new Intent(this, HouseTenxunActivity.class);
			panoramaIntent.putExtra("flag", true);
			panoramaIntent.putExtra("h_720count", "1");
			startActivity(panoramaIntent);

			break;
		case R.id.tv_hd_gd:// 活动更多
			// doType and title tell EventHouseActivity which list to load, matching the "do"
			// values used by getActivities and getRecommends.
			Intent intentActivities = new Intent(this, EventHouseActivity.class);
			intentActivities.putExtra("doType", "getActivities");
			intentActivities.putExtra("title", "活动列表");
			startActivity(intentActivities);
			break;
		case R.id.tv_tj_gd:// 推荐更多
			Intent intentRecommends = new Intent(this, EventHouseActivity.class);
			intentRecommends.putExtra("doType", "getRecommends");
			intentRecommends.putExtra("title", "推荐列表");
			startActivity(intentRecommends);

			break;

		case R.id.iv_fanhui:
			finish();
			break;

		default:
			break;
		}

	}

	public class ViewBase {

		ViewPager pageView;

		ScrollView sc_view;

		LinearLayout ll_page;

		MyListView lv_hd;
		MyListView lv_tj;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_dtxf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_lbxf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_jzxf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_yyxf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_dtqf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_sdxf;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_jjxf;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_yyy;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_fanhui;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_hd_gd;// 活动 更多

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_tj_gd;// 推荐 更多

		View rl_title_bar;

	}

	/**
	 * 广告图json解析
	 * 
	 */
	class AdvertBeanBase {
		/**
		 * Gson target for the banner response; only the "data" array is read.
		 */
		ArrayList<AdvertBean> data;
	}

	/** 活动、推荐列表json解析 */
	class BaseHouse extends BaseHttpBean {
		public ArrayList<ActivitirdBean> data;
	}

}
