/*
 * Shows a panorama for one property, either as a web page or in the street view SDK's native
 * panorama view, depending on the coordinates and URL in the launching Intent. On start it
 * registers with the EventBus, positions the panorama and requests the property's panorama
 * categories. The first category's id drives a second request, and the first image link from that
 * request is kept in positionId. In click, the radio buttons switch between the coordinate
 * panorama, a web panorama built from positionId, and a details screen, while flagInt remembers
 * which view tab was last shown. While registered through setSomatosensory, the orientation
 * listener steers the panorama's tilt and bearing.
 */
package com.melnevex.yyaj.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsXqZlhxActivity;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.CategoryBean;
import com.melnevex.yyaj.bean.ImgLinkBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.ToastUtils;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(R.layout.layout_panorama)
public class PanoramaActivity extends BaseActivity {

	private SensorManager sensorManager;
	private Sensor oSensor;
	@InjectAll
	ViewBase viewBase;
	/**
	 * Stays empty until the second request returns at least one image; click treats empty as "no
	 * street view" for the introduction tab.
	 */
	private String positionId = "";
	private StreetViewPanorama mPanorama;
	/**
	 * When non-empty, the introduction tab shows the same coordinate panorama as the surroundings
	 * tab instead of the positionId page.
	 */
	private String private_street_view = "";
	private String lat;
	private String lng;
	private String house_id = "";
	private String pano;
	private String pano_url;

	/**
	 * Receives String events from the default EventBus once initView has registered and passes
	 * each one to the panorama as a position. mPanorama is assigned right after registration, on
	 * the same call path.
	 */
	public void onEventMainThread(String s) {
		mPanorama.setPosition(s);
	}

	@InjectInit
	private void initView() {
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		pano = getIntent().getStringExtra("pano");
		pano_url = getIntent().getStringExtra("pano_url");
		house_id = getIntent().getStringExtra("house_id");
		private_street_view = getIntent().getStringExtra("private_street_view");
		EventBus.getDefault().register(this);
		mPanorama = viewBase.panorama_view.getStreetViewPanorama();
		mPanorama.setStreetNamesEnabled(false);
		mPanorama.clearAllMarker();
		// With coordinates present, a non-empty pano_url wins and is loaded in the WebView;
		// otherwise the native view is shown at lat/lng with 200 as the third argument. Only lat
		// is checked, so lng must then also parse as a float.
		if (lat != null && !"".equals(lat)) {
			if (pano_url != null && !"".equals(pano_url)) {
				setWebView(pano_url);
			} else {
				viewBase.webview.setVisibility(View.GONE);
				viewBase.panorama_view.setVisibility(View.VISIBLE);
				mPanorama.setPosition(Float.parseFloat(lat),
						Float.parseFloat(lng), 200);
			}
		}
		// Runs whether or not coordinates exist; the request chain only fills positionId and does
		// not change the display.
		httpDate720Category();
	}

	/**
	 * Hides the native panorama view, drops session cookies and history, then loads url with
	 * JavaScript on and wide-viewport overview fitting. Every tab that shows web content calls it,
	 * so these settings are reapplied on each switch.
	 */
	private void setWebView(String url) {
		viewBase.webview.setVisibility(View.VISIBLE);
		viewBase.panorama_view.setVisibility(View.GONE);
		CookieSyncManager.createInstance(PanoramaActivity.this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		viewBase.webview.clearHistory();
		// 0 leaves the initial scale to the WebView default, which lets the overview-mode fitting
		// below decide the zoom.
		viewBase.webview.setInitialScale(0);
		WebSettings setting = viewBase.webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(false);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// Followed links load inside this WebView rather than leaving the screen.
		viewBase.webview.setWebViewClient(new HelloWebViewClient());
		viewBase.webview.loadUrl(url);
		viewBase.webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}

	private boolean flag = true;

	/**
	 * Maps orientation readings onto the panorama: values[1] (pitch) becomes tilt -90 - pitch, and
	 * values[0] (azimuth) becomes bearing. Example: pitch -90 gives tilt 0, and pitch 0 gives tilt
	 * -90.
	 */
	SensorEventListener sensorEventListner = new SensorEventListener() {

		// Reference readings captured on high accuracy. Because tBearing starts at -999, the first
		// bearing always differs by more than 0.1 and is applied; tPintch starts at 0.
		float tBearing = -999;
		float tPintch;
		float bearing;
		float pintch;

		@Override
		public void onSensorChanged(SensorEvent event) {

			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				pintch = event.values[1];
				// Each reading is compared with the captured reference, not with the previous
				// reading, so the panorama is updated on every event once it drifts more than 0.1
				// from that reference.
				if (Math.abs(tPintch - pintch) > 0.1f) {
					mPanorama.setPanoramaTilt(-90 - pintch);
				}
				bearing = event.values[0];
				if (Math.abs(tBearing - bearing) > 0.1f) {
					mPanorama.setPanoramaBearing(bearing);
				}
				L.d("bearing:" + bearing + " pintch:" + pintch);
				break;
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

			// On high accuracy, the latest readings become the references for the 0.1 thresholds.
			if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
				switch (sensor.getType()) {
				case Sensor.TYPE_ORIENTATION:
					tPintch = pintch;
					tBearing = bearing;
					break;
				}
			}

		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (flag) {
			flag = false;
		}
	}

	/**
	 * Must run before setSomatosensory, which uses sensorManager and oSensor.
	 */
	private void intiSensor() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		oSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	/**
	 * true registers the listener at game rate; false unregisters it for the same sensor.
	 */
	private void setSomatosensory(Boolean enable) {
		if (enable) {
			sensorManager.registerListener(sensorEventListner, oSensor,
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			sensorManager.unregisterListener(sensorEventListner, oSensor);
		}
	}

	/**
	 * The second request in the chain. It asks for the images of one category and keeps the first
	 * image's link in positionId. An empty list leaves positionId unchanged, and errors are
	 * ignored.
	 */
	private void httpDate720(String categoryId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getHouse720");
		map.put("house_id", house_id);
		map.put("category_id", categoryId);
		HttpInterface httpInterface = new HttpInterface();
		httpInterface.httpRequest(PanoramaActivity.this,
				new HttpInterface.HttpListener() {
					@Override
					public void successListener(String response) {
						// Gson fills the inner bean's list from the JSON "list" key; when the key
						// is absent, list stays null, and the check below handles that.
						BaseImgLinkBean result = new Gson().fromJson(response,
								BaseImgLinkBean.class);
						ArrayList<ImgLinkBean> list = result.list;
						if (list != null && list.size() > 0) {
							positionId = list.get(0).getImg_link();
						}
					}

					@Override
					public void errorListener(VolleyError error) {
					}

					@Override
					public void endListener() {
					}
				}, map, "http://mobile.housing.example/houseSearch.app?");
	}

	/**
	 * The first request in the chain. It fetches the house's panorama categories, and only the
	 * first category's id is passed on to httpDate720.
	 */
	private void httpDate720Category() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getHouse720Category");
		map.put("house_id", house_id);
		HttpInterface httpInterface = new HttpInterface();
		httpInterface.httpRequest(PanoramaActivity.this,
				new HttpInterface.HttpListener() {
					@Override
					public void successListener(String response) {
						BaseCategoryBean result = new Gson().fromJson(response,
								BaseCategoryBean.class);
						ArrayList<CategoryBean> list = result.list;
						if (list != null && list.size() > 0) {
							String id = list.get(0).getId();
							httpDate720(id);
						}
					}

					@Override
					public void errorListener(VolleyError error) {
					}

					@Override
					public void endListener() {
					}
				}, map, "http://mobile.housing.example/houseSearch.app?");
	}

	/**
	 * Gson target for the category response; the field name must match the JSON key "list".
	 */
	class BaseCategoryBean extends BaseHttpBean {
		public ArrayList<CategoryBean> list;
	}

	class BaseImgLinkBean extends BaseHttpBean {
		public ArrayList<ImgLinkBean> list;
	}

	/**
	 * Set to 1 when the introduction tab last showed the positionId page, otherwise 0. sdkf uses
	 * it to re-check the matching tab.
	 */
	private int flagInt = 0;

	/**
	 * Handles the back button and the radio tabs. An id with no case still reaches the transition
	 * call at the end.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回
			finish();
			break;
		case R.id.xqzb:// 小区周边
			// Same display choice as initView. flagInt is reset only when coordinates exist.
			if (lat != null && !"".equals(lat)) {
				if (pano_url != null && !"".equals(pano_url)) {
					setWebView(pano_url);
				} else {
					viewBase.webview.setVisibility(View.GONE);
					viewBase.panorama_view.setVisibility(View.VISIBLE);
					mPanorama.setPosition(Float.parseFloat(lat),
							Float.parseFloat(lng), 200);
				}
				flagInt = 0;
			}
			break;
		case R.id.xqjj:// 小区简介
			// Priority for the introduction tab: a set private_street_view shows the coordinate
			// panorama (only when lat exists); otherwise a known positionId shows the web
			// panorama; otherwise the surroundings tab is re-checked and a "no street view" toast
			// appears.
			if (private_street_view != null && !"".equals(private_street_view)) {
				if (lat != null && !"".equals(lat)) {
					if (pano_url != null && !"".equals(pano_url)) {
						setWebView(pano_url);
					} else {
						viewBase.webview.setVisibility(View.GONE);
						viewBase.panorama_view.setVisibility(View.VISIBLE);
						mPanorama.setPosition(Float.parseFloat(lat),
								Float.parseFloat(lng), 200);
					}
					flagInt = 0;
				}
			} else if (positionId != null && !"".equals(positionId)) {
				// Builds a map panorama page with positionId as pano, heading 0, pitch 0 and zoom
				// 1.
				setWebView("http://map.qq.com/#pano=" + positionId
						+ "&heading=0&pitch=0&zoom=1");
				flagInt = 1;
			} else {
				flagInt = 0;
				viewBase.xqzb.setChecked(true);
				ToastUtils.toastMessageView(this, "该楼盘暂无街景");
			}
			break;
		// Re-checks the tab matching the content last shown, then opens the details screen with
		// the house id under "houseId".
		case R.id.sdkf:
			if (flagInt == 1) {
				viewBase.xqjj.setChecked(true);
			} else {
				viewBase.xqzb.setChecked(true);
			}
			Intent intent = new Intent(this, HouseDetailsXqZlhxActivity.class);
			intent.putExtra("houseId", house_id);
			startActivity(intent);
			break;
		}
		// Runs after every handled click, including back after finish().
		overridePendingTransition(R.anim.translate_to_in,
				R.anim.translate_to_out);
	}

	public class ViewBase {
		StreetViewPanoramaView panorama_view;
		WebView webview;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView title_back;

		RadioGroup radioGroup;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton xqzb;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton xqjj;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton sdkf;
		@InjectBinder(listeners = OnClick.class, method = "click")
		RadioButton ybf;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Loads every followed URL in the same view and returns true so that the system does not also
	 * handle it.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
