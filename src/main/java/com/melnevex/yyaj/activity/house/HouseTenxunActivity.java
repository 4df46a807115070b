/*
 * Shows new-house listings either as map markers or as a paged list, with one toggle switching
 * between them. The filter state lives in bean, plus minprice, maxprice and the 3D and street-view
 * flags read from the intent. It feeds two requests: httpByMap draws markers at a maplevel of "1",
 * "2" or "3", and httpListDate loads list pages whose reply returns through this activity's own
 * listener methods. Filter popups, EventBus events and camera moves all write the filters and then
 * call mapToList or httpByMap to fetch again. A header inside the list holds an auto-advancing
 * banner and category shortcuts. init must obtain mMap before Location, onRefresh and the
 * lifecycle callbacks use it.
 */
package com.melnevex.yyaj.activity.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.StockHouseListActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.HouseAdapter;
import com.melnevex.yyaj.adapter.HouseMapSelectTypeAdapter;
import com.melnevex.yyaj.adapter.HouseSelectTypeAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewPagerAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.AdvertBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.ByMapBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.ItudeBean;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.RoomShiBean;
import com.melnevex.yyaj.bean.SearchHousesbean;
import com.melnevex.yyaj.bean.SelectType;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DisplayUtil;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.InitAttribute;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupCtiySelect;
import com.melnevex.yyaj.utils.PopupHouse;
import com.melnevex.yyaj.utils.PopupSelectUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomProgressDialog;
import com.melnevex.yyaj.view.RecycleViewDivider;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.melnevex.yyaj.view.ViewPagerScroller;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The layout comes from the annotation. The listener interfaces implemented here are attached in
 * different places: the map listeners in setUpMap, the refresh listener in init, and load-more in
 * setNewDate.
 */
@InjectLayer(R.layout.activity_house_tencen)
@SuppressLint("NewApi")
public class HouseTenxunActivity extends BaseActivity implements
		TencentMap.OnMarkerClickListener, TencentMap.OnCameraChangeListener,
		SwipeRefreshLayout.OnRefreshListener,
		HttpInterface.HttpListener, BaseQuickAdapter.RequestLoadMoreListener,TencentMap.ScreenShotReadyCallback,View.OnClickListener,
PopupSelectUtil.SelectCondition{
	/**
	 * Fields that are injected by id, except the *_p fields, ll_layout_head, ll_page_p, pageView
	 * and tv_count. headerView assigns those from the inflated list header.
	 */
	@InjectAll
	ViewBase viewBase;
	// vp
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Created on the main thread, so page changes run there. It steps the banner one page forward
	 * and wraps after the last one: with 3 pages, current item 2 is at least 3-1, so it goes back
	 * to 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Handler 处理
			if (viewBase.pageView == null || viewPagerAdapter == null) {
				return;
			}
			if (viewBase.pageView.getCurrentItem() >= viewPagerAdapter
					.getCount() - 1) {
				// 最后一页后跳到第一页
				viewBase.pageView.setCurrentItem(0);
			} else {
				// 播放到下一页
				viewBase.pageView.setCurrentItem(viewBase.pageView
						.getCurrentItem() + 1);
			}
		}
	};
	/**
	 * volatile because the banner thread reads it and onDestroy writes it on the main thread.
	 */
	private volatile boolean bannerRunning = true;
	/**
	 * "0" or "1"; sent as house3D or house720 in both the map and the list queries. Only init
	 * changes them, from intent extras.
	 */
	private String h3d_count = "0";
	private String h_720count = "0";
	/**
	 * Inserted into the "found N houses" messages; stays empty unless an intent flag chose 3D or
	 * street view.
	 */
	private String tyepName = "";
	/**
	 * true means the list is shown, false means the map. staticType flips it; mapToList applies
	 * it.
	 */
	private boolean flag_house = false;
	String[] urls = {"http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg"};
    private CustomProgressDialog dialog;
	private TencentMap mMap;
	/**
	 * Natural height of the list header, set in headerView. The scroll listener and onClick
	 * compare scroll offsets against it.
	 */
	int heightHead;
	HouseAdapter mHouseAdapter;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * Uses the map screenshot as the background of the map container, with a version check between
	 * setBackground and the older setBackgroundDrawable.
	 */
	@Override
	public void onScreenShotReady(Bitmap bitmap) {

		Drawable imagebakground = new BitmapDrawable(getResources(), bitmap);
		viewBase.fl_map.setBackground(new BitmapDrawable(bitmap));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			viewBase.fl_map.setBackground(imagebakground);
		} else {
			viewBase.fl_map.setBackgroundDrawable(imagebakground);
		}

	}

	@InjectInit
	private void init() {
		// Must run first: it inflates the header and fills the viewBase header fields that the
		// code below and the popup handlers use.
		setNewDate();
		// These selections are static on PopupSelectUtil and outlive this screen, so they are
		// reset on every entry.
		PopupSelectUtil.selectItemPx=0;
		PopupSelectUtil.selectItemJg=0;
		viewBase.swipeLayout.setOnRefreshListener(this);
		MyUtils.setVisibleGone(viewBase.ll_list, View.GONE);
		EventBus.getDefault().register(this);
		String h_720 = getIntent().getStringExtra("h_720count");
		String h3d_ = getIntent().getStringExtra("h3d_count");
		if ("1".equals(h_720)) {
			h_720count = h_720;
			tyepName = "街景";
		}
		// If both extras are "1", both flags are set but tyepName ends as "3D", because this check
		// runs last.
		if ("1".equals(h3d_)) {
			h3d_count = h3d_;
			tyepName = "3D";
		}
		// Preloads favourites and room-model data; onClick reloads them before each header filter
		// popup.
		InitAttribute.httpShoucang(this);
		InitAttribute.httpRoommodel(this);
		// Must come before Location, which calls mMap.moveCamera.
		setUpMapIfNeeded();
		Location();
		// Stored inverted because staticType flips it again. With "flag" false: flag_house becomes
		// true, staticType turns it false, and the map is shown. With "flag" true, the list is
		// shown. When flag_select skips staticType, the inverted value stays.
		flag_house= !getIntent().getBooleanExtra("flag", false);

		boolean flag_select = getIntent().getBooleanExtra("flag_select", false);
		if (flag_select) {
			Intent intent = new Intent(this, SeekActivity.class);
			intent.putExtra("name", getSearchtext());
			startActivityForResult(intent, 1);
			MobclickAgent.onEvent(this, "click_search");
		}else{
			staticType();
		}


		// Clears the selection marks in the shared filter option lists so the popups open with
		// nothing ticked.
		if (App.lists!=null&&App.lists.size()>0){
			for (ListStringBean bean:App.lists){
				bean.setFlag(false);
				bean.setPosition(0);
				for (StringItem item:bean.getName()){
					item.setFlag(false);
				}
			}
		}
		// The district options get only position and flag reset; their items keep their own flags.
		LinkedList<ListStringBean> quyuLists= App.quyuLists;
		for (ListStringBean bean:quyuLists){
			bean.setPosition(0);
			bean.setFlag(false);
		}





	}

	/**
	 * Gets the map once from the fragment. If getMap returns null, setUpMap is skipped and mMap
	 * stays null.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the MapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Turns off the map's zoom and location buttons and registers the
	 * marker click and camera change listeners.
	 * <p>
	 * This should only be called once and when we are sure that
	 * {@link #mMap} is not null.
	 */
	private void setUpMap() {
		mMap.getUiSettings().setZoomControlsEnabled(false);

		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		mMap.setOnMarkerClickListener(this);
		mMap.setOnCameraChangeListener(this);


	}



	/**
	 * Running sum of negated scroll deltas, so its absolute value tracks how far the list has
	 * scrolled from the top. mapToList resets it to 0.
	 */
	private int totalDy = 0;

	/**
	 * 列表
	 */
	public void setNewDate() {
		// Starts empty; successListener appends each page of results.
		mHouseAdapter = new HouseAdapter(this,
				R.layout.fragment_home_house_item,
				new ArrayList<House>());
		mHouseAdapter.setOnLoadMoreListener(this);
		mHouseAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		mHouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				StartActivityUtil.startHouseDetailsActivity(HouseTenxunActivity.this,
						mHouseAdapter.getItem(position).getId(),
						mHouseAdapter.getItem(position).getSmall_img(),
						mHouseAdapter.getItem(position).getActivity_url(),
						mHouseAdapter.getItem(position).getHouse_name()
				);
			}
		});
		linearLayoutManager = new LinearLayoutManager(this);

		viewBase.rv_list.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL));
		viewBase.rv_list.setLayoutManager(linearLayoutManager);
		viewBase.rv_list.setAdapter(mHouseAdapter);
		// Shows the pinned filter bar ll_select only after the list has scrolled past the header.
		viewBase.rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Example: heightHead 600 after scrolling down 400 px in total gives totalDy -400,
				// and 400 < 600 hides ll_select. Past 600 px it is shown.
				totalDy = totalDy-dy;
				if (Math.abs(totalDy)<heightHead){
					viewBase.ll_select.setVisibility(View.GONE);

				}else{
					viewBase.ll_select.setVisibility(View.VISIBLE);
				}

			}
		});

		// Inflated with no parent and added as the adapter header, so it scrolls with the list
		// rows.
		View inflate = LayoutInflater.from(this).inflate(R.layout.house_tencen_head, null);
		mHouseAdapter.addHeaderView(inflate);
		headerView(inflate);


	}

	/**
	 * Looks up the header's views in the inflated header and attaches click handlers. It builds
	 * the shortcut lists and the banner, then measures the header and starts the banner loop.
	 */
	private void headerView(View inflate) {

		viewBase.ll_qy_p= (LinearLayout) inflate.findViewById(R.id.ll_qy);
		viewBase.ll_px_p= (LinearLayout) inflate.findViewById(R.id.ll_px);
		viewBase.ll_jg_p= (LinearLayout) inflate.findViewById(R.id.ll_jg);
		viewBase.ll_sx_p= (LinearLayout) inflate.findViewById(R.id.ll_sx);
		viewBase.ll_qy_p.setOnClickListener(this);
		viewBase.ll_px_p.setOnClickListener(this);
		viewBase.ll_jg_p.setOnClickListener(this);
		viewBase.ll_sx_p.setOnClickListener(this);
		viewBase.iv_qy_p= (ImageView) inflate.findViewById(R.id.iv_qy);
		viewBase.iv_px_p= (ImageView) inflate.findViewById(R.id.iv_px);
		viewBase.iv_jg_p= (ImageView) inflate.findViewById(R.id.iv_jg);
		viewBase.iv_sx_p= (ImageView) inflate.findViewById(R.id.iv_sx);
		viewBase.tv_qy_p= (TextView)inflate.findViewById(R.id.tv_qy);
		viewBase.tv_px_p= (TextView)inflate.findViewById(R.id.tv_px);
		viewBase.tv_jg_p= (TextView)inflate.findViewById(R.id.tv_jg);
		viewBase.tv_count= (TextView) inflate.findViewById(R.id.tv_count);



		viewBase.pageView = (ViewPager) inflate.findViewById(R.id.pageView);
		viewBase.ll_page_p = (LinearLayout) inflate.findViewById(R.id.ll_page);
		selectType(inflate);
		setViewPage();
		viewBase.ll_layout_head = (LinearLayout) inflate.findViewById(R.id.ll_layout_head);
		// A measure spec of 0 with UNSPECIFIED lets the header report its natural height before
		// layout, because heightHead is read right away.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		viewBase.ll_layout_head.measure(w, h);
		heightHead = viewBase.ll_layout_head.getMeasuredHeight();





		// 轮播：每 2.5 秒切换一页
		new Thread(new Runnable() {
			public void run() {
				// Ends after its current sleep once onDestroy clears bannerRunning. It only posts
				// a message, so the page change itself runs on the main thread.
				while (bannerRunning) {
					SystemClock.sleep(2500);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

		// Keeps the banner at a 1080:377 ratio of the screen width. Width 720 gives 720/1080*377 =
		// 251.33, so 251 px; width is a double, so nothing is lost to integer division.
		double width = displayWidth;// 屏幕宽度
		int imageH = 377;
		int imageW = 1080;
		DisplayUtil.setViewHeight(viewBase.pageView, (int) (width / imageW * imageH));

	}



	/**
	 * Builds the three fixed header shortcuts. Each opens the stock list with a "type" extra
	 * chosen by position: 0 → house3D, 1 → house720, 2 → house_preferential. It ends by building
	 * the same shortcuts for the map.
	 */
	private void selectType(View inflate) {
		RecyclerView rv_head_list= (RecyclerView) inflate.findViewById(R.id.rv_head_list);
		ArrayList<SelectType> selectList = new ArrayList<>();
		SelectType type = new SelectType(R.mipmap.select_sd, "3D找房");
		selectList.add(type);
		SelectType type2 = new SelectType(R.mipmap.select_jj, "街景找房");
		selectList.add(type2);
		SelectType type3 = new SelectType(R.mipmap.select_yh, "优惠楼盘");
		selectList.add(type3);



		HouseSelectTypeAdapter mTypeAdapter=new HouseSelectTypeAdapter(this,selectList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_head_list.setLayoutManager(linearLayoutManager);
		rv_head_list.setAdapter(mTypeAdapter);
		mTypeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(HouseTenxunActivity.this,
						StockHouseListActivity.class);
				if (position == 0) {
					intent.putExtra("type", "house3D");
				} else if (position == 1) {
					intent.putExtra("type", "house720");
				} else if (position == 2) {
					intent.putExtra("type",
							"house_preferential");
				}
				App.MyStartActivity(HouseTenxunActivity.this, intent);

			}
		});
		selectMapType();



	}

	/**
	 * Same three shortcuts and the same extras, shown in the horizontal list over the map instead
	 * of the list header.
	 */
	private void selectMapType() {
		ArrayList<SelectType> mapTypeList = new ArrayList<>();
		SelectType type = new SelectType(R.mipmap.select_sd, "3D找房");
		mapTypeList.add(type);
		SelectType type2 = new SelectType(R.mipmap.select_jj, "街景找房");
		mapTypeList.add(type2);
		SelectType type3 = new SelectType(R.mipmap.select_yh, "优惠楼盘");
		mapTypeList.add(type3);

		HouseMapSelectTypeAdapter mTypeAdapter=new HouseMapSelectTypeAdapter(this,mapTypeList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mTypeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(HouseTenxunActivity.this,
						StockHouseListActivity.class);
				if (position == 0) {
					intent.putExtra("type", "house3D");
				} else if (position == 1) {
					intent.putExtra("type", "house720");
				} else if (position == 2) {
					intent.putExtra("type",
							"house_preferential");
				}
				App.MyStartActivity(HouseTenxunActivity.this, intent);
			}
		});
		viewBase.rv_map_list.setLayoutManager(linearLayoutManager);
		viewBase.rv_map_list.setAdapter(mTypeAdapter);
	}

	/**
	 * Gson target for the banner JSON; only data is read.
	 */
	class AdvertBeanBase {
		ArrayList<AdvertBean> data;
	}

	// banner
	private void setViewPage() {

		// The banner source is a per-city JSON file, keyed by App.city.
		String url_advt = "http://resource.house-search.example/json/advt_mobile_latout_40_"
				+ App.city + ".json";
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String data) {
				AdvertBeanBase base = new Gson().fromJson(data,
						AdvertBeanBase.class);
				final ArrayList<AdvertBean> adverts = base.data;
				// Without a data array, no adapter is set and the banner thread's ticks keep being
				// ignored.
				if (adverts != null) {
					ArrayList<ImageView> images = new ArrayList<ImageView>();
					LayoutInflater from = LayoutInflater
							.from(HouseTenxunActivity.this);
					for (int i = 0; i < adverts.size(); i++) {
						final AdvertBean advertBean = adverts.get(i);
						ImageView image = (ImageView) from.inflate(
								R.layout.viewpage_imageview_item, null);
						Glide.with(HouseTenxunActivity.this)
								.load(advertBean.getAdvtimg()).crossFade()
								.into(image);
						// Each listener captures its own advert's category and URL when it is
						// created.
						image.setOnClickListener(new View.OnClickListener() {
							String advturl ;
							String advtCategory = advertBean.getAdvtCategory();
							{
								this.advturl= advertBean.getAdvturl();
							}
							@Override
							public void onClick(View v) {
								// Category "1" opens house details, using advturl as the house
								// key. "2" and "3" both open the web view with the URL. Any other
								// category does nothing.
								if ("1".equals(advtCategory)) {
									StartActivityUtil.startHouseDetailsActivity(HouseTenxunActivity.this,
											advturl
									);


								} else if ("2".equals(advtCategory)) {
									Intent intent = new Intent(
											HouseTenxunActivity.this,
											WebViewServiceActivity.class);
									intent.putExtra("title", "房产助手");
									intent.putExtra("url", advturl);
									startActivity(intent);
								} else if ("3".equals(advtCategory)) {
									Intent intent = new Intent(
											HouseTenxunActivity.this,
											WebViewServiceActivity.class);
									intent.putExtra("title", "房产助手");
									intent.putExtra("url", advturl);
									startActivity(intent);
								}
							}
						});

						images.add(image);
					}
					viewPagerAdapter = new ViewPagerAdapter(images);
					viewBase.pageView.setAdapter(viewPagerAdapter);// 设置适配器

					// The page listener gets an empty ImageView array sized to the page count,
					// together with the ll_page_p container.
					viewBase.pageView
							.setOnPageChangeListener(new MyPageListener(
									HouseTenxunActivity.this,
									viewBase.ll_page_p, new ImageView[images
											.size()], null));
					ViewPagerScroller scroller = new ViewPagerScroller(
							HouseTenxunActivity.this);
					// A 1000 ms scroll duration makes each automatic page change animate slowly.
					scroller.setScrollDuration(1000);// 设置滑动时间
					scroller.initViewPagerScroll(viewBase.pageView);
				}
			}

			@Override
			public void errorListener(VolleyError volleyError) {

			}

			@Override
			public void endListener() {

			}
		}, url_advt);

	}

	/**
	 * Acts only when both coordinates are non-empty. It asks for level-1 markers, then moves to
	 * zoom 10.5. httpByMap(false) sends no viewport bounds, so requesting before the camera moves
	 * does not change the query.
	 */
	public void Location() {
		if (App.lat != null && App.lng != null && !"".equals(App.lng)
				&& !"".equals(App.lat)) {
			maplevel = "1";
			httpByMap(false);
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(Float.parseFloat(App.lat), Float
							.parseFloat(App.lng)), 10.5f));
		}
	}

	/**
	 * Last whole-number zoom seen. onCameraChange compares against it to tell zooming in from
	 * zooming out; httpByMap reuses it as the zoom when it re-centres.
	 */
	int positionZoom = 14;
	/**
	 * Mirrors the markers on the map; clearOverlay empties both together.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Id of the house whose summary is open, drawn red by createAddOld. houseSelectList collects
	 * every opened id, repeats included, and those are drawn blue.
	 */
	private String houseSelectId = "";
	private ArrayList<String> houseSelectList = new ArrayList<String>();


	/**
	 * Finds the tapped entry of list_map by exact coordinate match; entries without a latitude
	 * have no marker and are skipped. At integer zoom 13 or below a tap zooms to 15 at
	 * level 3. Above 13 it loads the house summary and marks that id as current and visited.
	 * Returning false keeps the map's default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		LatLng latLng = marker.getPosition();
		int lev = (int) mMap.getCameraPosition().zoom;
		for (int i = 0; i < list_map.size(); i++) {
			String lat_arr = list_map.get(i).getLat();
			// Exact double comparison works because addMarker placed each marker from
			// Double.parseDouble of these same strings.
			if (lat_arr != null && !"".equals(lat_arr) && latLng.latitude == Double.parseDouble(lat_arr)
					&& latLng.longitude == Double.parseDouble(list_map.get(i).getLng())) {
				if (lev <= 13) {
					maplevel = "3";
					mapZoom(15, latLng);
				} else {// 查询详情
					// Dismissed in httpDate's endListener once the summary request finishes.
					dialog=new CustomProgressDialog(this, "正在加载中", R.drawable.frame);
					dialog.show();
					houseSelectId = list_map.get(i).getId();
					houseSelectList.add(list_map.get(i).getId());

					httpDate(list_map.get(i).getId());

				}
				break;
			}
		}
		return false;
	}

	/**
	 * Reacts only while no map request is running (typeBon) and there is no search text. Going
	 * from 14 to 13 reloads district-level markers if no district is chosen; going from 12 to 13
	 * does not. Reaching 15 from below switches to level "3", which onCameraChangeFinished then
	 * fetches.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

		int zoom = (int) cameraPosition.zoom;
		if (typeBon) {
			if ("".equals(bean.getSearchtext()) ) {
				if (zoom == 13 && positionZoom > zoom) {
					if ("".equals(bean.getHouse_district())) {
						maplevel = "1";
						httpByMap(false);

					}
				}
				if (zoom == 15 &&positionZoom < zoom) {
					maplevel = "3";
					bean.setSearchtext("");
				}
			}
		}
		positionZoom = zoom;


	}

	@Override
	public void onCameraChangeFinished(CameraPosition cameraPosition) {

		int zoom = (int) cameraPosition.zoom;
		// At house level, with no request running and no district filter, reloads markers for the
		// visible area (is = true).
		if ("3".equals(maplevel) && typeBon ) {
			if ("".equals(bean.getHouse_district())){
				httpByMap(true);
			}



		}
		positionZoom = zoom;

		// positionZoom was just set to the truncated zoom, so this holds only for a whole-number
		// zoom: 15.0 logs "zoom_map1", and 14.6 logs "zoom_map".
		if (cameraPosition.zoom ==positionZoom  ){

			MobclickAgent.onEvent(this, "zoom_map1");
		}else{
			MobclickAgent.onEvent(this, "zoom_map");

		}




	}

	/**
	 * Converts the centre pixel of the map container into a coordinate through the map projection.
	 */
	private LatLng getCentenLog() {
		int x = viewBase.fl_map.getWidth() / 2;
		int y = viewBase.fl_map.getHeight() / 2;
		Point point = new Point(x, y);

		LatLng fromScreenLocation = mMap.getProjection().fromScreenLocation(
				point);
		return fromScreenLocation;
	}

	/**
	 * //true 隐藏 地图 显示列表 //false 显示 地图 隐藏列表
	 *
	 * @param housetype
	 */
	public void mapToList(boolean housetype) {
		totalDy = 0;
		// List branch: onRefresh reloads from page 1 with the current filters.
		if (housetype) {
			MyUtils.setVisibleGone(viewBase.fl_map, View.GONE);
			MyUtils.setVisibleGone(viewBase.ll_list, View.VISIBLE);
			viewBase.tv_right.setBackgroundResource(R.mipmap.lp_dt);
			viewBase.ll_select.setVisibility(View.GONE);
			onRefresh();

		} else {

			viewBase.tv_right.setBackgroundResource(R.mipmap.lp_liebiao);
			viewBase.ll_select.setVisibility(View.VISIBLE);
			MyUtils.setVisibleGone(viewBase.ll_list, View.GONE);
			MyUtils.setVisibleGone(viewBase.fl_map, View.VISIBLE);
			String house_district = bean.getHouse_district();
			// Re-centres on the first marker from the last map result only when there is no search
			// text. Otherwise it requests with viewport bounds.
			if (list_map != null&&list_map.size()>0&&"".equals(bean.getSearchtext())
					 ) {// 列表跳地图定位


				String lat = list_map.get(0).getLat();
				String lng = list_map.get(0).getLng();
				LatLng latLng = new LatLng(Float.parseFloat(lat), Float.parseFloat(lng));

				// A district of "0" is treated like an empty one. With no district, the map shows
				// level 1 at zoom 11 with no bounds; with a district, level 3 at zoom 15 with
				// bounds.
				if (house_district == null ||  "0".equals(house_district) ||"".equals(house_district)) {//未筛选 区域
					maplevel = "1";


					mapZoom(11, latLng);
					httpByMap(false);
					// Stays false until the response sets it back, so onCameraChange and
					// onCameraChangeFinished ignore camera changes that arrive before then.
					typeBon=false;
				} else {// 已筛选 区域

					maplevel = "3";
					mapZoom(15, latLng);
					httpByMap(true);
					typeBon=false;
				}

			}else{
				httpByMap(true);
			}

		}
	}

	/**
	 * Animates to the target at the given zoom, with rotation and skew reset to 0.
	 */
	private void mapZoom(int zoom, LatLng latLng) {
		try {
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(latLng)
							.zoom(zoom)
							.rotate(0).skew(0).build()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Turns an inflated view into a bitmap marker icon. Types 0 and 1 use the name-and-count
	 * bubble; every other type uses the detailed house view. Markers are draggable and have no
	 * info window.
	 */
	private void fuGaiWuNew(ItudeBean itudeBean) {

		LatLng point = new LatLng(itudeBean.getMyLatitude(),
				itudeBean.getMyLongitude());

		BitmapDescriptor descriptor;
		if (itudeBean.getType() == 0) {
			View addView = createAddView(itudeBean.getName(),
					itudeBean.getCount());

			descriptor = BitmapDescriptorFactory.fromBitmap(ImageTools
					.getViewBitmap(addView));


		} else if (itudeBean.getType() == 1) {

			View addView = createAddView(itudeBean.getName(),
					itudeBean.getCount());
			descriptor = BitmapDescriptorFactory.fromBitmap(ImageTools
					.getViewBitmap(addView));

		} else {
			View addView = createAddOld(itudeBean.getName(), itudeBean.getSd(), itudeBean.getJj(),itudeBean.getId(),itudeBean.getIcon_status());
			descriptor = BitmapDescriptorFactory.fromBitmap(ImageTools
					.getViewBitmap(addView));

		}
		MarkerOptions markerOptions = new MarkerOptions().icon(descriptor)
				.position(point).draggable(true).infoWindowEnable(false);

		Marker marker = mMap.addMarker(markerOptions);
		// Keeps markers free of duplicate entries.
		if (!markers.contains(marker)) {
			markers.add(marker);
		}
	}
	/**
	 * Called before each map request and again on each response, so a new result never shows on
	 * top of the old one.
	 */
	public void clearOverlay() {
		markers.clear();
		mMap.clear();
	}

	/**
	 * Bubble view showing an area name and its house count.
	 */
	private View createAddView(String name, String count) {
		LayoutInflater.from(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.baidu_item, null, false);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_name.setText(name);
		tv_count.setText(count);
		return view;
	}

	/**
	 * 地图 详情 覆盖物
	 *
	 * @param name
	 * @param s
	 * @param j
	 * @param id
	 * @param icon_status
	 * @return
	 */
	private View createAddOld(String name, String s, String j,String id,String icon_status) {
		LayoutInflater.from(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.baidu_item_old, null, false);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_count.setText(name);

		ImageView iv_sd = (ImageView) view.findViewById(R.id.iv_sd);
		// s and j must be null, empty or numeric; a value above 0 shows the 3D icon or the
		// street-view icon.
		if (s != null && !"".equals(s) && (Float.parseFloat(s)) > 0) {
			iv_sd.setVisibility(View.VISIBLE);
		} else {
			iv_sd.setVisibility(View.GONE);
		}
		ImageView iv_jj = (ImageView) view.findViewById(R.id.iv_jj);
		if (j != null && !"".equals(j) && (Float.parseFloat(j)) > 0) {
			iv_jj.setVisibility(View.VISIBLE);
		} else {
			iv_jj.setVisibility(View.GONE);
		}

		ImageView iv_hui = (ImageView) view.findViewById(R.id.iv_hui);
		// icon_status is read as a string of flags. A "1" at index 5 shows iv_hui and a "1" at
		// index 4 shows iv_hb, so "000011" shows both. Strings shorter than 6 characters leave
		// both at the layout default.
		if ( icon_status!=null&&icon_status.length()>=6){
			String yhStatus=icon_status.substring(5, 6);
			if ("1".equals(yhStatus)){
				iv_hui.setVisibility(View.VISIBLE);

			}
		}
		ImageView iv_hb = (ImageView) view.findViewById(R.id.iv_hb);
		if ( icon_status!=null&&icon_status.length()>=6){
			String yhStatus=icon_status.substring(4, 5);
			if ("1".equals(yhStatus)){
				iv_hb.setVisibility(View.VISIBLE);

			}
		}


		LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);

		// Red for the open house, blue for any house opened earlier, plain otherwise.
		if (houseSelectId.equals(id)) {
			ll_bg.setBackgroundResource(R.drawable.house_bg_red);
		} else if (houseSelectList.contains(id)) {
			ll_bg.setBackgroundResource(R.drawable.house_bg_bule);
		}else{
			ll_bg.setBackgroundResource(R.drawable.house_bg);
		}



		return view;
	}

	////////////////////////////////////筛选//////////////////////////////////////
	private void selectQuyu(View view) {
		// The chosen id is expected as "circle,district": "12,3" sets circle 12 and district 3.
		// Fewer than two parts leave the filters unchanged, but the data is still reloaded.
		PopupSelectUtil.quyuPopupWindowView(view, this, R.layout.pop_list_quyu, App.quyu, new PopupSelectUtil.SelectListener() {
			@Override
			public void SelectListener(String id, String name) {
				String[] split = id.split(",");

				if (split.length>=2){
					bean.setHouse_circle(split[0]);
					bean.setHouse_district(split[1]);
				}


				mapToList(flag_house);




			}

			@Override
			public void dismiss() {

				viewBase.iv_qy_p.setImageResource(R.mipmap.xiala);
			}
		}, this);
	}
	/////////////////////////////////////////////////////////////////////
	SearchHousesbean bean = new SearchHousesbean();

	/**
	 * Click handler for the injected views. Utils.isFastClick drops rapid repeat taps. The filter
	 * cases anchor their popups on ll_gone.
	 */
	public void click(View view) {
		if (Utils.isFastClick()){
			return;
		}

		switch (view.getId()) {

			case R.id.tv_location://
				// Animates back to the stored user position, only when both coordinates are
				// present.
				if (App.lat != null && App.lng != null && !"".equals(App.lng)
						&& !"".equals(App.lat)) {
					changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
									.target(new LatLng(Float.parseFloat(App.lat), Float.parseFloat(App.lng)))
									.rotate(0).skew(0).build()));

				}
				break;
			case R.id.tv_text:// 搜索
				Intent seekIntent = new Intent(this, SeekActivity.class);
				seekIntent.putExtra("name", getSearchtext());
				// Request code 1; the search screen gets the current search text.
				startActivityForResult(seekIntent, 1);
				MobclickAgent.onEvent(this, "click_search");
				break;


			case R.id.tl_right:// 列表 显示
				staticType();
				break;
			case R.id.tv_select:
				// Hands the current price and area bounds to the select screen; its result comes
				// back through onEventMainThread(SearchHousesbean).
				Intent intent = new Intent(this, SelectActivity.class);
				intent.putExtra("Minprice", bean.getMinprice());
				intent.putExtra("Maxprice", bean.getMaxprice());


				intent.putExtra("Minroomarea", bean.getMinroomarea());
				intent.putExtra("Maxroomarea", bean.getMaxroomarea());
				startActivity(intent);

				overridePendingTransition(R.anim.home_right_in, 0);

				break;

			case R.id.ll_qy:
				qyHouse(viewBase.ll_gone);
				break;
			case R.id.ll_jg:
				jgHouse(viewBase.ll_gone);
				break;
			case R.id.ll_px:
				pxHouse(viewBase.ll_gone);
				break;
			case R.id.ll_sx:
				selectHouse(viewBase.ll_gone);
				break;
			case R.id.iv_duibi://对比
				startActivity(new Intent(this, HouseContrastListActivity.class));
				break;


			default:
				break;
		}
	}
	/**
	 * Click handler for the filter row inside the list header.
	 */
	@Override
	public void onClick(View v) {
		if (Utils.isFastClick()){
			return;
		}

		// Scrolls so the header is fully off screen before the popup opens. With heightHead 600
		// and the first child's top at -100, it scrolls another 500.
		View firstVisibleItem = linearLayoutManager.getChildAt(0);//第一个可见的
		int top = firstVisibleItem.getTop();

		viewBase.rv_list.scrollBy(0, heightHead - Math.abs(top));
		InitAttribute.httpShoucang(this);
		InitAttribute.httpRoommodel(this);
		switch (v.getId()) {
			case R.id.ll_qy:
				qyHouse(viewBase.ll_gone);
				break;
			case R.id.ll_jg:
				jgHouse(viewBase.ll_gone);
				break;
			case R.id.ll_px:
				pxHouse(viewBase.ll_gone);
				break;
			case R.id.ll_sx:
				selectHouse(viewBase.ll_gone);
				break;

			default:
				break;
		}

	}



	/**
	 * District popup. Its choice writes district, distance and subway into bean and updates both
	 * the header label and the pinned label. A null, empty or catch-all choice resets the labels.
	 */
	@Override
	public void qyHouse(View view) {

		viewBase.iv_qy_p.setImageResource(R.mipmap.xialaf);
		PopupCtiySelect.shaixPopupWindowView(view, this, R.layout.pop_list_quyu, new PopupSelectUtil.SelectSearchListener() {

			@Override
			public void SelectSearchListener(SearchHousesbean search, String text) {

				if (text != null && !"".equals(text) && !"不限".equals(text)) {
					MyUtils.setTextView(viewBase.tv_qy_p, text);
					MyUtils.setTextView(viewBase.tv_qy,text);
				}else {
					MyUtils.setTextView(viewBase.tv_qy_p, "区域");
					MyUtils.setTextView(viewBase.tv_qy, "区域");

				}
				bean.setHouse_district(search.getHouse_district());
				bean.setDistance(search.getDistance());
				bean.setHousesubway(search.getHousesubway());
				mapToList(flag_house);
			}

			@Override
			public void dismiss() {
				viewBase.iv_qy_p.setImageResource(R.mipmap.xiala);

			}
		}, this);

	}

	/**
	 * Room-type popup. An empty id resets the labels, and the id is stored as roommodel as it is,
	 * empty included.
	 */
	@Override
	public void pxHouse(View view) {
		viewBase.iv_px_p.setImageResource(R.mipmap.xialaf);

		PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_left_to, App.hxList, new PopupSelectUtil.SelectListener() {
			@Override
			public void SelectListener(String id, String name) {

				if (id != null && !"".equals(id)) {
					MyUtils.setTextView(viewBase.tv_px_p, name);
					MyUtils.setTextView(viewBase.tv_px, name);

				}else {
					MyUtils.setTextView(viewBase.tv_px_p, "户型");
					MyUtils.setTextView(viewBase.tv_px, "户型");
				}
				bean.setRoommodel(id);
				mapToList(flag_house);


			}

			@Override
			public void dismiss() {
				viewBase.iv_px_p.setImageResource(R.mipmap.xiala);

			}
		}, 1, this);

	}

	/**
	 * Price popup. The id is "min,max": "100,200" sets minprice 100 and maxprice 200. "0,0" resets
	 * the labels.
	 */
	@Override
	public void jgHouse(View view) {
		viewBase.iv_jg_p.setImageResource(R.mipmap.xialaf);


		PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_right_to, App.jgList, new PopupSelectUtil.SelectListener() {
			@Override
			public void SelectListener(String id, String name) {
				if (id != null && !"".equals(id) && !"0,0".equals(id)) {//0,0 不限
					MyUtils.setTextView(viewBase.tv_jg_p, name);
					MyUtils.setTextView(viewBase.tv_jg, name);

				} else {
					MyUtils.setTextView(viewBase.tv_jg_p, "价格");
					MyUtils.setTextView(viewBase.tv_jg, "价格");
				}
				String[] split = id.split(",");
				if (split != null && split.length >= 0) {
					// An id with one part sets minprice and then throws on split[1]; the exception
					// is caught, so maxprice keeps its old value.
					try {
						minprice=Integer.parseInt(split[0]);
						maxprice=Integer.parseInt(split[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mapToList(flag_house);

			}

			@Override
			public void dismiss() {
				viewBase.iv_jg_p.setImageResource(R.mipmap.xiala);

			}
		}, 2, this);
	}

	/**
	 * More-filters popup. It copies area bounds, labels, decoration, house type and sales status
	 * into bean, then reloads.
	 */
	@Override
	public void selectHouse(View view) {

		viewBase.iv_sx_p.setImageResource(R.mipmap.xialaf);
		PopupSelectUtil.shaixPopupWindowView(view, this, R.layout.pop_list_right_and_left, new PopupSelectUtil.SelectSearchListener() {

			@Override
			public void SelectSearchListener(SearchHousesbean search, String text) {
				bean.setMinroomarea(search.getMinroomarea());
				bean.setMaxroomarea(search.getMaxroomarea());
				bean.setHouseLable(search.getHouseLable());
				bean.setDecoration_model(search.getDecoration_model());
				bean.setHousetype(search.getHousetype());
				bean.setSalestatus(search.getSalestatus());
				mapToList(flag_house);
			}

			@Override
			public void dismiss() {
				viewBase.iv_sx_p.setImageResource(R.mipmap.xiala);

			}
		}, this);

	}






	/**
	 * Flips between list and map and applies the new state.
	 */
	private void staticType() {
		if (flag_house) {
			flag_house = false;
		} else {
			flag_house = true;
		}
		mapToList(flag_house);
	}


	/**
	 * Draws one marker per entry of list_map that has a latitude. maplevel "1" and "2" draw count
	 * bubbles with the "个" suffix; "3" draws detailed house markers. Any other level draws
	 * nothing.
	 */
	private void addMarker() {


		for (ByMapBean boj : list_map) {
			if (boj.getLat() != null && !"".equals(boj.getLat())) {

				if ("1".equals(maplevel)) {
					fuGaiWuNew(new ItudeBean(boj.getName(), 0, boj.getCount()+"个",
							"",Double.parseDouble(boj.getLat()), Double.parseDouble(boj.getLng())));

				} else if ("2".equals(maplevel)) {
					fuGaiWuNew(new ItudeBean(boj.getName(), 1, boj.getCount()+"个",
							"",Double.parseDouble(boj.getLat()), Double.parseDouble(boj.getLng())));
				}else if ("3".equals(maplevel)) {

					fuGaiWuNew(new ItudeBean(boj.getName(),2,boj.getName(),Double.parseDouble(boj.getLat()),Double.parseDouble(boj.getLng()),boj.getH3d_count(),boj.getH_720count(),boj.getId(),boj.getIcon_status()));
				}
			}

		}
		
	}

	/**
	 * Gson target for one list page.
	 */
	class BaseHouse extends BaseHttpBean {
		public int housecount;
		public ArrayList<House> list;

	}

	/**
	 * Reply to httpListDate. The count label updates at once; the data changes are posted to
	 * rv_list.
	 */
	@Override
	public void successListener(String data) {
		final BaseHouse base = new Gson().fromJson(data, BaseHouse.class);
		MyUtils.setTextView(viewBase.tv_count, "一共为您找到 " + base.housecount + " 个"+tyepName+"新房楼盘");

		viewBase.rv_list.post(new Runnable() {
			@Override
			public void run() {

				// A housecount of 0 clears the list. Otherwise the page is appended.
				if (base.housecount == 0) {
					mHouseAdapter.getData().clear();

				} else {
					if (base.list != null && base.list.size() > 0) {
						mHouseAdapter.getData().addAll(base.list);
					}
				}

				// More pages are allowed only after a full page: with pagenum 10, a page of 10
				// enables load-more and a page of 7 disables it.
				if (base.list != null && base.list.size() >= pagenum) {
					mHouseAdapter.isNextLoad(true);
				} else {
					mHouseAdapter.isNextLoad(false);
				}
			}
		});


	}

		/**
		 * Undoes the increment from onLoadMoreRequested so the next try asks for the same page;
		 * page 1 is never lowered.
		 */
		@Override
	public void errorListener(VolleyError volleyError) {
		if (pageno > 1) {
			pageno--;
		}
		mHouseAdapter.isNextLoad(false);
	}

	/**
	 * Runs after success or error and stops the pull-to-refresh spinner.
	 */
	@Override
	public void endListener() {
		viewBase.swipeLayout.setRefreshing(false);

	}

	@Override
	public void onPause() {
		// The map view is paused before the activity's own pause.
		mMap.getMapView().onPause();
		super.onPause();
	}

	public void setTile(int viewi) {
		viewBase.ll_title.setVisibility(viewi);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Message 1 shows the title bar; other codes do nothing.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					break;
				case 1:
					viewBase.ll_title.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 由 @InjectAll 注入的控件
	 *
	 */
	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_location, tv_text, tv_select, tv_count, tv_house_count;
		TextView tv_right;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RelativeLayout tl_right;

		// qy
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_qy, ll_px, ll_jg, ll_sx, ll_page;

		// 下拉 筛选
		FrameLayout ll_layout;
		LinearLayout ll_gone,ll_select,ll_layout_head,ll_list,ll_qy_p, ll_px_p, ll_jg_p, ll_sx_p, ll_title, ll_page_p;
		ImageView iv_qy, iv_px, iv_jg, iv_sx,iv_qy_p, iv_px_p, iv_jg_p, iv_sx_p;
		TextView tv_qy, tv_px, tv_jg,tv_qy_p, tv_px_p, tv_jg_p;
		RecyclerView rv_list,rv_map_list;


		ViewPager pageView;

		RefreshLvLayout swipeLayout;
		FrameLayout fl_map;

	}

	public String getSearchtext() {
		return bean.getSearchtext();
	}

	/**
	 * Moves to the next page before requesting it; errorListener moves it back on failure.
	 */
	@Override
	public void onLoadMoreRequested() {
		pageno ++;
		httpListDate();

	}
	/**
	 * Restarts the list from page 1 with load-more enabled, then requests. It also calls onRestart
	 * on the map view.
	 */
	@Override
	public void onRefresh() {
		mMap.getMapView().onRestart();
		mHouseAdapter.getData().clear();
		pageno = 1;
		mHouseAdapter.isNextLoad(true);
		httpListDate();
	}




	@Override
	public void onResume() {
		super.onResume();
		mMap.getMapView().onResume();
		mHandler.sendEmptyMessageDelayed(0, 300);

	}


	@Override
	public void onDestroy() {
		// The flag ends the banner loop and the next line drops queued page messages. Then
		// EventBus and the map view are released.
		bannerRunning = false;
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		mMap.getMapView().onDestroy();
		super.onDestroy();
	}

	private void changeCamera(CameraUpdate update) {
		changeCamera(update, null);
	}

	/**
	 * Animates the camera; a null callback means no completion notice.
	 */
	private void changeCamera(CameraUpdate update, TencentMap.CancelableCallback callback) {
		mMap.animateCamera(update, callback);
	}

	/**
	 * Last non-empty marker result. An empty reply clears the markers but leaves this list as it
	 * was. onMarkerClick, mapToList and addMarker read it.
	 */
	public ArrayList<ByMapBean> list_map = new ArrayList<ByMapBean>();

	class BaseByMapBean extends BaseHttpBean {
		public String housecount;
		public ArrayList<ByMapBean> list;

	}
	/**
	 * "1", "2" or "3". It chooses the marker style in addMarker and is sent as the maplevel query
	 * parameter.
	 */
	private String maplevel = "1";
	boolean intiflag=false;


	private int maxprice = 0;
	private int minprice = 0;
	private int pageno = 1;
	private int pagenum = 10;
	/**
	 * false while a map request is running. The camera listeners check it before fetching.
	 */
	private boolean typeBon = true;

	/**
	 * Requests markers using the current filters. With is = true and no search text, district,
	 * distance or subway, it adds the visible area taken from the top-right and bottom-left pixel
	 * corners of the map container.
	 */
	private void httpByMap(boolean is) {
		clearOverlay();
// With no map, nothing is requested, although clearOverlay has already run.
if (mMap!=null) {
	typeBon = false;

	int x = viewBase.fl_map.getWidth();
	int y = viewBase.fl_map.getHeight();
	LatLng fromScreenOne = mMap.getProjection().fromScreenLocation(new Point(x, 0));//右上角
	LatLng fromScreenLocation = mMap.getProjection().fromScreenLocation(new Point(0, y));//左下角
	Map<String, String> map = new HashMap<String, String>();
	map.put("do", "searchHousesByMap");
	map.put("house_city", App.city);
	map.put("house_district", bean.getHouse_district());
	map.put("house_circle", bean.getHouse_circle());
	map.put("house3D", h3d_count);
	map.put("house720", h_720count);
	map.put("maplevel", maplevel);
	map.put("minprice", minprice + "");
	map.put("maxprice", maxprice + "");
	map.put("minroomarea", bean.getMinroomarea() + "");
	map.put("maxroomarea", bean.getMaxroomarea() + "");
	map.put("roommodel", bean.getRoommodel());
	map.put("housetype", bean.getHousetype());
	map.put("housesubway", bean.getHousesubway());
	map.put("salestatus", bean.getSalestatus());
	map.put("searchtext", bean.getSearchtext());
	map.put("decoration_model", bean.getDecoration_model());
	map.put("houselable", bean.getHouseLable());
	//筛选
	map.put("radius", bean.getDistance());
	map.put("districtid", bean.getHouse_district());
	map.put("housesubway", bean.getHousesubway());
	map.put("latlng", App.lat + "," + App.lng);

	if (is) {
		if ("".equals(bean.getSearchtext())
				&& "".equals(bean.getHouse_district())
				&& "".equals(bean.getDistance()) && "".equals(bean.getHousesubway()) )
		{// 无搜索和筛选条件时按可视范围查询
			map.put("eastnorthlat", "" + fromScreenOne.latitude);
			map.put("eastnorthlng", "" + fromScreenOne.longitude);
			map.put("westsouthlat", "" + fromScreenLocation.latitude);
			map.put("westsouthlng", "" + fromScreenLocation.longitude);
		}
	}

	new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
		@Override
		public void successListener(String data) {

			clearOverlay();
			BaseByMapBean base = new Gson().fromJson(data,
					BaseByMapBean.class);
			// On a non-empty result, list_map is replaced, the markers are drawn and the count is
			// shown both as a label and as a toast.
			if (base.list != null && base.list.size() > 0) {
				list_map = base.list;
				addMarker();

				MyUtils.setTextView(viewBase.tv_house_count, "一共为您找到 " + base.housecount + " 个"+tyepName+"新房楼盘");
				ToastUtils.toastMessageView(HouseTenxunActivity.this,"一共为您找到 " + base.housecount + " 个"+tyepName+"新房楼盘");

				// Re-centres on the first result when is was false or a district is set. The local
				// bean here shadows the filter field. With no search text it keeps positionZoom;
				// with search text it uses 14.
				if (!is || !"".equals(bean.getHouse_district())) {
					ByMapBean bean = base.list.get(0);
					LatLng latLng = new LatLng(Float.parseFloat(bean
							.getLat()), Float.parseFloat(bean
							.getLng()));
					if ("".equals(map.get("searchtext"))) {

						mapZoom(positionZoom, latLng);
					} else {
						mapZoom(14, latLng);
					}
				}

			} else {
				MyUtils.setTextView(viewBase.tv_house_count, "暂无此条件楼盘");
				ToastUtils.toastMessageView(HouseTenxunActivity.this,"暂无此条件楼盘");
			}
			// Set back here and also in both other callbacks, so any outcome lets the camera
			// listeners fetch again.
			typeBon = true;

		}

		@Override
		public void errorListener(VolleyError volleyError) {
			typeBon = true;

		}

		@Override
		public void endListener() {
			typeBon = true;

		}
	}, map, "http://mobile2.api.house-search.example/houseSearch.app?", "2.0.0");

}


	}

	class CityDateBean{
		public LinkedList<ShenBean> province;

	}


	/**
	 * Builds a list-page query from the same filters as httpByMap plus page, room, specials and
	 * sort type. This activity's own success, error and end listeners handle the reply.
	 */
	private void httpListDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "searchHouses");
		map.put("pageno", pageno + "");
		map.put("pagenum", pagenum + "");
		map.put("house_city", App.city);
		map.put("house3D", h3d_count);
		map.put("house720", h_720count);
		map.put("roommodel", bean.getRoommodel());
		map.put("housetype", bean.getHousetype());
		map.put("housesubway", bean.getHousesubway());
		map.put("salestatus", bean.getSalestatus());
		map.put("minroomarea", bean.getMinroomarea() + "");
		map.put("maxroomarea", bean.getMaxroomarea() + "");
		map.put("house_district", bean.getHouse_district());
		map.put("house_circle", bean.getHouse_circle());
		map.put("searchtext", bean.getSearchtext());
		map.put("room", bean.getRoom());
		map.put("specials", bean.getSpecials());
		map.put("sorttype", bean.getSorttype());
		map.put("minprice", minprice + "");
		map.put("maxprice", maxprice + "");
		map.put("decoration_model", bean.getDecoration_model());
		map.put("houselable", bean.getHouseLable());
		map.put("radius", bean.getDistance());
		map.put("house_district", bean.getHouse_district());
		map.put("housesubway", bean.getHousesubway());
		map.put("latlng", App.lat + "," + App.lng);

		new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.house-search.example/houseSearch.app?", "2.0.0");
	}

	/**
	 * Gson target for one house summary.
	 */
	class HouseBean extends BaseHttpBean {
		public House list;
		public ArrayList<RoomShiBean> roommodel_data;

	}

	/**
	 * Loads one house summary. On success it stores the house in App.house, opens the house popup
	 * anchored on rv_list, and redraws the markers so the selected one turns red. Confirming the
	 * popup clears the selection and redraws again.
	 */
	private void httpDate(final String houseid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getsimpleHouseInfo");
		map.put("id", houseid);
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String data) {
				HouseBean base = new Gson()
						.fromJson(data, HouseBean.class);
				final House house = base.list;

				if (house != null) {//显示 楼盘
					App.house=house;
					ArrayList<House> houses = new ArrayList<>();
					houses.add(house);
					PopupHouse.layoutHouseHxWindowViewBgImage(viewBase.rv_list, HouseTenxunActivity.this, house, new PopupWindowUtil.YesOrNoListener() {
						@Override
						public void yesListener() {
							houseSelectId="";
							clearOverlay();
							addMarker();
						}
					});
					clearOverlay();
					addMarker();
				}

			}

			@Override
			public void errorListener(VolleyError volleyError) {

			}

			@Override
			public void endListener() {
				// Closes the dialog that onMarkerClick opened, whether or not the request
				// succeeded.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}, map, "http://mobile2.api.house-search.example/houseSearch.app?");
	}

	/**
	 * Result of the select screen. Prices are multiplied by 10000, so 150 becomes 1500000, and are
	 * copied into minprice and maxprice for the queries. Then it reloads whichever view is
	 * visible.
	 */
	public void onEventMainThread(final SearchHousesbean houseBean) {


		bean.setRoommodel(houseBean.getRoommodel());
		bean.setHousetype(houseBean.getHousetype());
		bean.setSalestatus(houseBean.getSalestatus());
		bean.setMaxprice(houseBean.getMaxprice()*10000);
		bean.setMinprice(houseBean.getMinprice()*10000);
		maxprice = bean.getMaxprice();
		minprice = bean.getMinprice();
		bean.setMinroomarea(houseBean.getMinroomarea());
		bean.setMaxroomarea(houseBean.getMaxroomarea());
		if (viewBase.ll_list.getVisibility() == View.VISIBLE) {
			onRefresh();
		} else {
			httpByMap(false);
		}

	}


	/**
	 * New search text: every filter and every shared popup selection is reset, and both label sets
	 * go back to their defaults.
	 */
	public void onEventMainThread(FirstEvent event) {
		if (event.getMsg() == null) {// 切换城市、选图的事件不带搜索词
			return;
		}
		// Set to true here, so this handler always shows the list.
		flag_house = true;
		bean.ccHousesbean();
		minprice = 0;
		maxprice = 0;
		//排序 
		PopupSelectUtil.selectPx="";
		PopupSelectUtil.selectItemPx=0;
		PopupSelectUtil.selectJg="";
		PopupSelectUtil.selectItemJg=0;
		PopupSelectUtil.select=0;
		PopupSelectUtil.selectItem=0;
		if (App.lists!=null&&App.lists.size()>0){
			for (ListStringBean bean:App.lists){
				bean.setFlag(false);
				bean.setPosition(0);
				for (StringItem item:bean.getName()){
					item.setFlag(false);
				}
			}
		}
		MyUtils.setTextView(viewBase.tv_jg_p, "价格");
		MyUtils.setTextView(viewBase.tv_jg, "价格");

		MyUtils.setTextView(viewBase.tv_px_p, "户型");
		MyUtils.setTextView(viewBase.tv_px, "户型");

		MyUtils.setTextView(viewBase.tv_qy_p, "区域");
		MyUtils.setTextView(viewBase.tv_qy, "区域");
		// Spaces are removed from the search text, so "a b" becomes "ab".
		bean.setSearchtext(event.getMsg().replace(" ", ""));

		MyUtils.setTextView(viewBase.tv_text, event.getMsg().replace(" ", ""));
		maplevel="1";
		mHouseAdapter.getData().clear();
		pageno = 1;
		mHouseAdapter.isNextLoad(true);

		// Any search text selects house-level markers ("3"); otherwise the level stays "1".
		if (!"".equals(bean.getSearchtext())){
			maplevel="3";
		}
		if (flag_house) {
			MyUtils.setVisibleGone(viewBase.fl_map, View.GONE);
			MyUtils.setVisibleGone(viewBase.ll_list, View.VISIBLE);
			viewBase.tv_right.setBackgroundResource(R.mipmap.lp_dt);
			viewBase.ll_select.setVisibility(View.GONE);
			onRefresh();

		}else{
			viewBase.tv_right.setBackgroundResource(R.mipmap.lp_liebiao);
			viewBase.ll_select.setVisibility(View.VISIBLE);
			MyUtils.setVisibleGone(viewBase.ll_list, View.GONE);
			MyUtils.setVisibleGone(viewBase.fl_map, View.VISIBLE);
			httpByMap(false);
		}

	}
}
