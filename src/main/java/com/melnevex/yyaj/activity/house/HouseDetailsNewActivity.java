/*
 * Shows the detail screen for one property. At startup, initView reads the house id and
 * coordinates from the launching intent, sends the detail request and draws a fixed trend chart.
 * When the request succeeds, successListener takes the first returned YyajHouse and groups its
 * photos by type for the album pager. It then fills, in order, the info text fields, the latest
 * news item, the unit-type grid, the comment list and the nearby-houses list. A failed request
 * shows a toast, and click sends each bound view to its own screen.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.MyPageAdapter;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.AppContentExt;
import com.melnevex.yyaj.bean.AppHComment;
import com.melnevex.yyaj.bean.AppHPhoto;
import com.melnevex.yyaj.bean.AppHType;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.HouseBean;
import com.melnevex.yyaj.bean.MaxMin;
import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.bean.YyajHouse;
import com.melnevex.yyaj.bean.ZhouYyajHouse;
import com.melnevex.yyaj.interfacehttp.HouseHttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.MyGridView;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.ZhuCharsNewView;
import com.melnevex.yyaj.view.ZhuCharsStaticNewView;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @describe 楼盘详情页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_house_details)
public class HouseDetailsNewActivity extends BaseActivity implements
		HouseHttpInterface.yyajHouseHttpListener {
	@InjectAll
	ViewBase viewBase;
	ArrayList<HouseBean> arrayList = new ArrayList<>();
	String[] urls = { "http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg",
			"http://a.hiphotos.baidu.com/image/pic/item/3bf33a87e950352ad6465dad5143fbf2b2118b6b.jpg",
			"http://f.hiphotos.baidu.com/image/pic/item/7aec54e736d12f2ecc3d90f84dc2d56285356869.jpg",
			"http://e.hiphotos.baidu.com/image/pic/item/9c16fdfaaf51f3de308a87fc96eef01f3a297969.jpg",
			"http://d.hiphotos.baidu.com/image/pic/item/f31fbe096b63f624b88f7e8e8544ebf81b4ca369.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/11385343fbf2b2117c2dc3c3c88065380cd78e38.jpg",
			"http://c.hiphotos.baidu.com/image/pic/item/3801213fb80e7bec5ed8456c2d2eb9389b506b38.jpg"};

	private LayoutInflater inflater;
	/**
	 * Holds only the last page view inflated in setViewPage, because each loop pass overwrites it.
	 */
	private View item;
	private MyPageAdapter adapter;

	@InjectInit
	private void initView() {
		showRightL("", R.mipmap.lp_sc);
		setTopTitle("中星美华村");
		viewBase.sc_view.setFocusable(true);
		viewBase.sc_view.setFocusableInTouchMode(true);
		viewBase.sc_view.requestFocus();
		Intent intent = getIntent();
		String houseId = intent.getStringExtra("houseId");
		// Both coordinates arrive as string extras and must parse as numbers. A missing or
		// non-numeric extra makes parseDouble throw before the request is sent.
		double latitude = Double.parseDouble(intent.getStringExtra("latitude"));
		double longitude = Double.parseDouble(intent.getStringExtra("longitude"));
		/*设置数据*/
		HouseHttpInterface httpInterface = new HouseHttpInterface();
		// Passing this activity as the listener routes the response to successListener or
		// errorListener below.
		httpInterface.setyyajHouseDetailsHttpListener(this, this, houseId);
		/*设置地图*/
		intiMap(latitude, longitude);
		/*效果走势图*/
		setData();
	}
	/*为视图填充数据*/
	private void setViewData(YyajHouse houseBean) {
		int houseState = houseBean.getHouseState();
		// Maps state 1, 2 and 3 to not-yet-on-sale, on sale and sold out; any other value gives an
		// empty label. For example, state 2 is shown in the brackets after the opening date.
		final String HouseState = houseState == 1 ? "待售" : houseState == 2 ? "在售" : houseState == 3 ? "售完" : "";
		// The int cast drops the fraction, so an average price of 8650.7 is shown as 8650元/㎡.
		MyUtils.setTextView(viewBase.tv_averagePrice, ((int)houseBean.getAveragePrice()) + "元/㎡");
		// formatDate rewrites the server's "yyyy-MM-dd HH:mm:ss" time as a Chinese-style date
		// before the state label is appended.
		MyUtils.setTextView(viewBase.tv_openTime, DataUtils.formatDate(houseBean.getOpenTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日") + "(" + HouseState + ")");
		MyUtils.setTextView(viewBase.tv_address, houseBean.getAddress());
		MyUtils.setTextView(viewBase.tv_houseType, "物业类别：" + houseBean.getHouseType());
		MyUtils.setTextView(viewBase.tv_openTimes, "开盘时间：" + DataUtils.formatDate(houseBean.getOpenTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
		MyUtils.setTextView(viewBase.tv_receiveTime, "入住时间：" + DataUtils.formatDate(houseBean.getReceiveTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
		MyUtils.setTextView(viewBase.tv_propertyFee, "物业费：" + houseBean.getPropertyFee());
		MyUtils.setTextView(viewBase.tv_developer, "开发商：" + houseBean.getDeveloper());
		MyUtils.setTextView(viewBase.tv_preSaleCode, "销售许可：" + houseBean.getPreSaleCode());
		MyUtils.setTextView(viewBase.tv_rightLife, "产权年限：" + houseBean.getRightLife());
		MyUtils.setTextView(viewBase.tv_buildArea, "建筑面积：" + houseBean.getBuildArea());
		MyUtils.setTextView(viewBase.tv_coverArea, "占地面积：" + houseBean.getCoverArea());
		MyUtils.setTextView(viewBase.tv_household, "总户数：" + houseBean.getHousehold());
		MyUtils.setTextView(viewBase.tv_park, "车位数：" + houseBean.getPark());
		MyUtils.setTextView(viewBase.tv_buildType, "建筑类别：" + houseBean.getBuildType());
		// Only the value 1 means a finished fit-out; every other value, including 0, is shown as
		// bare shell.
		MyUtils.setTextView(viewBase.tv_fixtureType, "装修状况：" + (houseBean.getFixtureType() == 1 ? "金装" : "毛胚"));
		MyUtils.setTextView(viewBase.tv_plotRate, "容积率：" + houseBean.getPlotRate());
		MyUtils.setTextView(viewBase.tv_greenRate, "绿化率：" + houseBean.getGreenRate());
		MyUtils.setTextView(viewBase.tv_propertyCompany, "物业公司：" + houseBean.getPropertyCompany());
	}

	public class ViewBase {
		ScrollView sc_view;
		MapView mMapView;
		TextView title_center_text, tv_count,
		tv_averagePrice,/* 均价 */
		tv_openTime,/* 开盘时间 */
		tv_address,/* 楼盘地址 */
		tv_houseType,/* 物业类别 */
		tv_openTimes,/* 开盘时间 */
		tv_receiveTime,/* 入住时间 */
		tv_propertyFee,/* 物业费 */
		tv_developer,/* 开发商 */
		tv_preSaleCode,/* 销售许可 */
		tv_rightLife,/* 产权年限 */
		tv_buildArea,/* 建筑面积 */
		tv_coverArea,/* 占地面积 */
		tv_household,/* 总户数 */
		tv_park,/* 车位数 */
		tv_buildType,/* 建筑类别 */
		tv_fixtureType,/* 装修状况 */
		tv_plotRate,/* 容积率 */
		tv_greenRate,/* 绿化率 */
		tv_propertyCompany,/* 物业公司 */
		tv_dt_title, tv_dt_content;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_yykf, tv_zlhx, tv_zbpt;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_gps;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_dp;
		@InjectBinder(listeners = OnClick.class, method = "click")
		LinearLayout ll_dp, ll_lpdt;
		MyListView lv_house, lv_listView;
		ViewPager view_pager;
		ZhuCharsNewView healthView;
		ZhuCharsStaticNewView healthStaticView;
		MyGridView gv_view;
	}
	/*楼盘相册页面*/
	public void setViewPage(ArrayList<AppHPhoto> houseBeans,
			final ArrayList<AppHPhoto> addressHouses,
			final Map<Integer, MaxMin> maps, final ArrayList<String> counts) {
		// One pager page is inflated per distinct photo type, because addressHouses holds only the
		// first photo of each type.
		List<View> myPageItems = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < addressHouses.size(); i++) {
			item = inflater.inflate(R.layout.page_item, null);
			myPageItems.add(item);
		}
		// The adapter gets the full photo list, the per-type index ranges and the type names, so
		// each page can show its own slice of photos.
		adapter = new MyPageAdapter(myPageItems, this, houseBeans, addressHouses, maps, counts);
		viewBase.view_pager.setAdapter(adapter);
		// The page listener gets the indicator view, an empty ImageView array sized to the page
		// count, and tv_count.
		viewBase.view_pager.setOnPageChangeListener(new MyPageListener(this,
				findViewById(R.id.indicator),
				new ImageView[addressHouses.size()], viewBase.tv_count));
	}

	/**
	 * Routes a click by view id. Only the GPS case passes data on; the other cases open their
	 * screens with an empty intent.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_gps:
			// Reuses the raw coordinate strings from the intent and the address already shown on
			// screen, rather than the parsed doubles.
			House house = new House();
			house.setLat(getIntent().getStringExtra("latitude"));
			house.setLng(getIntent().getStringExtra("longitude"));
			house.setHouse_address(viewBase.tv_address.getText().toString());
			Bundle bundle = new Bundle();
			bundle.putSerializable("house", house);
			// The House object is wrapped in a Bundle under "house", and that Bundle is itself put
			// as the "house" extra, so the receiver must unwrap both levels.
			startActivity(new Intent(this, GPSActivity.class).putExtra("house", bundle));
			break;
		case R.id.tv_yykf:
			startActivity(new Intent(this, HouseYyActivity.class));
			break;
		case R.id.ll_lpdt:
			startActivity(new Intent(this, HouseDetailsNewDtActivity.class));
			break;
		case R.id.tv_zlhx:
			startActivity(new Intent(this, HouseDetailsXqZlhxActivity.class));
			break;
		case R.id.ll_dp:
			startActivity(new Intent(this, HouseDpActivity.class));
			break;
		case R.id.bt_dp:
			startActivity(new Intent(this, HouseMyDpActivity.class));
			break;
		case R.id.tv_zbpt:
			startActivity(new Intent(this, ZbptActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the chart from seven fixed dates and one series of seven fixed values, not from the
	 * server response.
	 */
	private void setData() {
		String[] x = { "2015-07-14", "2015-07-15", "2015-07-16", "2015-07-17",
				"2015-07-18", "2015-07-19", "2015-07-20" };

		ArrayList<String[]> jihe = new ArrayList<String[]>();
		String[] s = { "5496", "5305", "5734", "5322", "4764", "4710", "506" };
		jihe.add(s);
		TestObj heigetObj = new TestObj(x, null, "效果走势图", true, jihe);
		// The width argument is never below 7. With five dates it would still pass 7; here it
		// passes x.length, which is 7.
		viewBase.healthView.setInfo(heigetObj, x.length < 7 ? 7 : x.length, true);
		viewBase.healthStaticView.setInfo(heigetObj, "", "", false);
	}

	private void intiMap(double myLatitude, double myLongitude) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void mapZoom(float zoom, double myLatitude, double myLongitude) {

		goneMaxMin();
	}
	/* 隐藏放大缩小按钮 */
	private void goneMaxMin() {
		// Looks for the first ZoomControls child of the map view and hides only that one. The map
		// must contain such a child, or zoom is still null when setVisibility runs.
		int childCount = viewBase.mMapView.getChildCount();
		android.view.View zoom = null;
		for (int i = 0; i < childCount; i++) {
			android.view.View child = viewBase.mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	private void setListHouseDate(YyajHouse yyajHouse) {
		ArrayList<ZhouYyajHouse> appHZhouHouse = yyajHouse.getAppHZhouHouse();
		// Binds the nearby-houses list without a null or size check, unlike the comment list
		// below.
		viewBase.lv_house.setAdapter(new CommonAdapter<ZhouYyajHouse>(
				HouseDetailsNewActivity.this, appHZhouHouse,
				R.layout.fragment_house_item) {

			@Override
			public void convert(ViewHolder helper, ZhouYyajHouse item, int position) {
				// Each row shows the name, the average price with its unit, the address, the city,
				// and a photo loaded from its URL.
				helper.setText(R.id.tv_name, item.getHouseName())
						.setText(R.id.tv_size, item.getAveragePrice() + "元/㎡")
						.setText(R.id.tv_dz, item.getAddress())
						.setText(R.id.tv_qu, item.getCity())
						.setImageByUrl(R.id.row_icon, item.getHousePhotoUrl());
				helper.getView(R.id.ll_layout).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
			}
		});
	}

	private void setListViewDate(YyajHouse yyajHouse) {
		/*点评列表*/
		ArrayList<AppHComment> appHComment = yyajHouse.getAppHComment();
		// The comment list gets an adapter only when at least one comment exists. Otherwise
		// lv_listView keeps whatever adapter it had.
		if (appHComment != null && appHComment.size() > 0) {
			viewBase.lv_listView.setAdapter(new CommonAdapter<AppHComment>(HouseDetailsNewActivity.this, appHComment,
					R.layout.house_item_xdp) {
				
				@Override
				public void convert(ViewHolder helper, AppHComment item, int position) {
					// Concatenating with "" turns the updating user's id into text, so each row
					// shows that id.
					helper.setText(R.id.tv_name, "" + item.getUpdateUId())
							.setText(R.id.tv_data, DataUtils.formatDate(item.getUpdateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"))
							.setText(R.id.tv_pf, item.getDistrict())
							.setText(R.id.tv_pj, item.getContent())
							.setImageByUrl(R.id.iv_image, item.getPhotoUrl());
				}
			});
		}
	}

	private void setAppContentExt(YyajHouse yyajHouse) {
		/*楼盘动态*/
		ArrayList<AppContentExt> appContentExt = yyajHouse
				.getAppContentExt();
		if (appContentExt != null && appContentExt.size() >0) {
			// Only the first news item is shown; the rest of the list is ignored here.
			AppContentExt appContentExt2 = appContentExt.get(0);
			MyUtils.setTextView(viewBase.tv_dt_title, appContentExt2.getTitle());
			MyUtils.setTextView(viewBase.tv_dt_content, appContentExt2.getDescription());
		}
	}

	private void setGridViewDate(YyajHouse yyajHouse) {
		/*楼盘全部户型*/
		ArrayList<AppHType> appHType = yyajHouse.getAppHType();
		viewBase.gv_view.setAdapter(new CommonAdapter<AppHType>(HouseDetailsNewActivity.this, appHType,
				R.layout.house_item_hx) {
			
			@Override
			public void convert(ViewHolder helper, AppHType item, int position) {
				helper.setText(R.id.tv_hx, item.getHouseType())
						.setText(R.id.tv_js, item.getFixture())
						.setText(R.id.tv_size, item.getDistrict())
						.setImageByUrl(R.id.iv_hx, item.getPhotoUrl());
			}
		});
	}

	@Override
	public void errorListener(VolleyError error) {
		// Only shows a toast; the request is not retried.
		Toast.makeText(this, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void successListener(ArrayList<YyajHouse> yyajHouse) {
		// Only the first house in the response is used. A null or empty response leaves the screen
		// unfilled.
		if (yyajHouse !=null && yyajHouse.size() >0) {
			YyajHouse yyajHouse2 = yyajHouse.get(0);
			ArrayList<AppHPhoto> appHPhoto = yyajHouse2.getAppHPhoto();
			int count = 0, num_face = 0;
			ArrayList<String> counts = new ArrayList<String>();
			Map<Integer, MaxMin> maps = new HashMap<Integer, MaxMin>();
			ArrayList<AppHPhoto> appHPhotos = new ArrayList<AppHPhoto>();
			// Assumes photos of one type are listed together, since a type is recorded only the
			// first time it appears. Tracing types A,A,B,C,C,C: i=2 stores 0→(0,1), i=3 stores
			// 1→(2,2), and the line after the loop stores 2→(3,5). If a type appears again later,
			// those photos fall into the range of the type before it.
			for (int i = 0; i < appHPhoto.size(); i++) {
				if (!counts.contains(appHPhoto.get(i).getPhotoType())) {
					counts.add(appHPhoto.get(i).getPhotoType());
					appHPhotos.add(appHPhoto.get(i));
					if (count != 0) {
						maps.put(count - 1, new MaxMin(num_face, i - 1));
						num_face = i;
					}
					count += 1;
				}
			}
			// Closes the last group. With no photos at all, count is 0, so key -1 is stored with
			// the range (0,-1).
			maps.put(count - 1, new MaxMin(num_face, appHPhoto.size() - 1));
			/*相册*/
			setViewPage(appHPhoto, appHPhotos, maps, counts);
			/*楼盘相关信息*/
			setViewData(yyajHouse2);
			/*楼盘动态*/
			setAppContentExt(yyajHouse2);
			/*楼盘全部户型*/
			setGridViewDate(yyajHouse2);
			/*楼盘点评*/
			setListViewDate(yyajHouse2);
			/*周边楼盘*/
			setListHouseDate(yyajHouse2);
		}
	}
}
