/*
 * Lets the user choose five home-buying preferences from wheel pickers and posts them to the
 * member API. On init it fetches four option lists and one district list, caches each in a static
 * App field, and preselects the entry whose id matches the current user's stored value. Tapping an
 * icon opens a picker from the cached list, or fetches with flag true so that the response opens
 * the picker. The picker callback writes the chosen item's id into one of five string fields,
 * using the url string passed to setDate as its key. Submitting requires all five to be non-empty,
 * posts them as a multipart form, and on success copies them into App's MemberInfo once the user
 * confirms, then finishes.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.WheelBaseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.IntentionBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 意向
 * 
 */
@InjectLayer(value = R.layout.activity_intention, parent = R.id.common)
public class IntentionActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;
	/**
	 * These five hold the selected option ids, not the labels. Each is empty until it is
	 * preselected from the user's profile or picked. updateUsers refuses to submit while any of
	 * them is null or empty.
	 */
	private String buyer_purpose = "";
	private String buyer_house_price = "";
	private String buyer_house_category = "";
	private String buyer_house_date = "";
	/**
	 * Holds a district_id; it is sent under the key buyer_district.
	 */
	private String buyer_city = "";
	/**
	 * The currently shown picker. setDate dismisses it before making a new one, so only one picker
	 * stays open.
	 */
	WheelBaseAdapter wheelBaseAdapter;

	/**
	 * Each annotated ImageView opens a picker, and the matching TextView shows the chosen label.
	 */
	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button bt_ok;
		TextView tv_gfmd;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_gfmd;
		TextView tv_jzrk;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_jzrk;
		TextView tv_gzdd;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_gzdd;
		TextView tv_jtsr;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_jtsr;
		TextView tv_yxqy;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_yxqy;
	}

	/**
	 * Starts five independent requests with flag false, so each response only preselects. They
	 * complete asynchronously in any order, and each one fills only its own App list and field.
	 */
	@InjectInit
	private void initView() {
		setTopTitle("购房意向");
		type("http://resource.house.example/json/member_buyers_cfg_11.json", false);
		type("http://resource.house.example/json/member_buyers_cfg_21.json", false);
		type("http://resource.house.example/json/member_buyers_cfg_31.json", false);
		type("http://resource.house.example/json/member_buyers_cfg_41.json", false);		
		city(false);
	}

	/**
	 * For each icon, the App cache is used when it has items; otherwise a fetch runs with flag
	 * true. Example: the first tap on iv_jzrk with an empty App.jzrkList calls type(url, true),
	 * which stores the list and then calls setDate itself.
	 */
	public void click(View view) {
		if (Utils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.bt_ok:
			updateUsers();
			break;
		case R.id.iv_gfmd:
			if (App.gfmdList != null && App.gfmdList.size() > 0) {
				// Labels are copied in list order, so picker position i maps back to
				// App.gfmdList.get(i) inside setDate.
				String[] src = new String[App.gfmdList.size()];
				for (int i = 0; i < App.gfmdList.size(); i++) {
					src[i] = App.gfmdList.get(i).getContent();
				}
				setDate(src,"http://resource.house.example/json/member_buyers_cfg_11.json");
			}else{
				type("http://resource.house.example/json/member_buyers_cfg_11.json", true);
			}
			break;
		case R.id.iv_yxqy:
			if (App.quyu != null && App.quyu.size() > 0) {
				selectQuyu(App.quyu);
			}else{
				city(true);
			}
			break;
		case R.id.iv_jzrk:
			if (App.jzrkList != null && App.jzrkList.size() > 0) {
				String[] src = new String[App.jzrkList.size()];
				for (int i = 0; i < App.jzrkList.size(); i++) {
					src[i] = App.jzrkList.get(i).getContent();
				}
				setDate(src,"http://resource.house.example/json/member_buyers_cfg_21.json");
			}else{
				type("http://resource.house.example/json/member_buyers_cfg_21.json", true);
			}
			break;
		case R.id.iv_gzdd:
			if (App.gzddList != null && App.gzddList.size() > 0) {
				String[] src = new String[App.gzddList.size()];
				for (int i = 0; i < App.gzddList.size(); i++) {
					src[i] = App.gzddList.get(i).getContent();
				}
				setDate(src,"http://resource.house.example/json/member_buyers_cfg_31.json");
			}else{
				type("http://resource.house.example/json/member_buyers_cfg_31.json", true);
			}
			break;
		case R.id.iv_jtsr:
			if (App.jtsrList != null && App.jtsrList.size() > 0){
				String[] src = new String[App.jtsrList.size()];
				for (int i = 0; i < App.jtsrList.size(); i++) {
					src[i] = App.jtsrList.get(i).getContent();
				}
				setDate(src,"http://resource.house.example/json/member_buyers_cfg_41.json");
			}else{
				type("http://resource.house.example/json/member_buyers_cfg_41.json", true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a wheel picker; the url tells which field the chosen item fills ("sss" is the district list).
	 */
	private void setDate(String[] src,final String url) {
		// Closes any picker left open before the reference is replaced.
		if(wheelBaseAdapter != null){
			wheelBaseAdapter.dismiss();
		}
		wheelBaseAdapter = new WheelBaseAdapter(IntentionActivity.this, src, 0, "");
		wheelBaseAdapter.setItems(new WheelBaseAdapter.Items() {
			@Override
			public void itemP(int position,String[] date) {
				if(url.equals("http://resource.house.example/json/member_buyers_cfg_11.json")){
					MyUtils.setTextView(viewBase.tv_gfmd, date[position]);
					buyer_purpose = App.gfmdList.get(position).getId();
				}else if(url.equals("http://resource.house.example/json/member_buyers_cfg_21.json")){
					MyUtils.setTextView(viewBase.tv_jzrk, date[position]);
					buyer_house_price = App.jzrkList.get(position).getId();
				}else if(url.equals("http://resource.house.example/json/member_buyers_cfg_31.json")){
					MyUtils.setTextView(viewBase.tv_gzdd, date[position]);
					buyer_house_category = App.gzddList.get(position).getId();
				}else if(url.equals("http://resource.house.example/json/member_buyers_cfg_41.json")){
					MyUtils.setTextView(viewBase.tv_jtsr, date[position]);
					buyer_house_date = App.jtsrList.get(position).getId();
				}else if(url.equals("sss")){
					MyUtils.setTextView(viewBase.tv_yxqy, date[position]);
					buyer_city = App.quyu.get(position).getDistrict_id();
				}
			}

		});
	}

	/**
	 * Gson target for an option-list response; only its data array is read.
	 */
	class BaseIntentionBean {
		public ArrayList<IntentionBean> data;
	}

	/**
	 * Fetches one option list and stores it in the App field chosen by url. With flag false, it
	 * looks for the item whose id equals the user's saved value for that field, then fills the
	 * field and label. With flag true, it opens the picker on the full list.
	 */
	private void type(final String url, final boolean flag) {
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String reqJson) {
				try {
					// Turns each char back into its ISO-8859-1 byte and decodes those bytes as
					// UTF-8. Example: a two-char string built from bytes C3 A9 becomes the single
					// char é.
					reqJson = new String(reqJson.getBytes("ISO-8859-1"),"UTF-8");
					L.i("house.req" + reqJson);
					Gson gson = new Gson();
					BaseIntentionBean bean = gson.fromJson(reqJson,
							BaseIntentionBean.class);
					ArrayList<IntentionBean> list = bean.data;
					if(url.equals("http://resource.house.example/json/member_buyers_cfg_11.json")){
						App.gfmdList = list;
					}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_21.json")){
						App.jzrkList = list;
					}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_31.json")){
						App.gzddList = list;
					}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_41.json")){
						App.jtsrList = list;
					}
					// Preselect mode stops at the first matching id. With no match, the field
					// stays empty and the label is left unchanged.
					if (!flag) {
						for (IntentionBean inten : list) {
							if(url.equals("http://resource.house.example/json/member_buyers_cfg_11.json")){
								if (inten.getId().equals(App.getUserInfo().getBuyer_purpose())) {
									buyer_purpose = inten.getId();
									MyUtils.setTextView(viewBase.tv_gfmd, inten.getContent());
									return;
								}
							}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_21.json")){
								if (inten.getId().equals(App.getUserInfo().getBuyer_house_price())) {
									buyer_house_price = inten.getId();
									MyUtils.setTextView(viewBase.tv_jzrk, inten.getContent());
									return;
								}
							}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_31.json")){
								if (inten.getId().equals(App.getUserInfo().getBuyer_house_category())) {
									buyer_house_category = inten.getId();
									MyUtils.setTextView(viewBase.tv_gzdd, inten.getContent());
									return;
								}
							}else  if(url.equals("http://resource.house.example/json/member_buyers_cfg_41.json")){
								if (inten.getId().equals(App.getUserInfo().getBuyer_house_date())) {
									buyer_house_date = inten.getId();
									MyUtils.setTextView(viewBase.tv_jtsr, inten.getContent());
									return;
								}
							}
						}
					} else {
						// Same label-building as in click, so positions line up with the list just
						// stored in App.
						String[] src = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							src[i] = list.get(i).getContent();
						}
						setDate(src,url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, url);
	}

	/**
	 * 城市 省解析
	 * 
	 */
	class CityDateBean {
		/**
		 * Root key of the district JSON; city() reads only its first entry.
		 */
		public LinkedList<ShenBean> province;
	}

	/**
	 * Loads the districts of the first city of the first province.
	 * 
	 * @param flag true to show the picker, false to preselect the user's district
	 */
	private void city(final boolean flag) {
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

			@Override
			public void successListener(String reqJson) {
				try {
					reqJson = new String(reqJson.getBytes("ISO-8859-1"),
							"UTF-8");
					L.i("house.req" + reqJson);
					Gson gson = new Gson();
					CityDateBean city = gson.fromJson(reqJson,
							CityDateBean.class);
					// Only the first city of the first province is read, so both of those lists
					// must be non-empty.
					LinkedList<DistrictBean> lists = city.province
							.get(0).getCity().get(0).getDistrict();
					App.quyu = lists;
					if (!flag) {
						for (DistrictBean district : lists) {
							String district_id = district.getDistrict_id();
							// equals is called on the user's saved buyer_district, so that value
							// must be non-null here.
							if (App.getUserInfo().getBuyer_district().equals(district_id)) {
								buyer_city = district_id;
								MyUtils.setTextView(viewBase.tv_yxqy, district.getDistrict_name());
								return;
							}
						}
					} else {
						// Reached from a click made while App.quyu was empty. App.quyu has just
						// been set to this same list, which the picker callback reads.
						selectQuyu(lists);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, "http://resource.house.example/json/circle.json");
	}

	/**
	 * 修改信息
	 */
	private void updateUsers() {
		// The checks run in a fixed order and return at the first empty field, so each tap shows
		// at most one toast.
		if (buyer_purpose == null || "".equals(buyer_purpose)) {
			new ToastShow(this, "请选择购房目的");
			return;
		}
		if (buyer_house_price == null || "".equals(buyer_house_price)) {
			new ToastShow(this, "请选择意向总价");
			return;
		}
		if (buyer_house_category == null || "".equals(buyer_house_category)) {
			new ToastShow(this, "请选择意向户型");
			return;
		}
		if (buyer_house_date == null || "".equals(buyer_house_date)) {
			new ToastShow(this, "请选择几年内买房");
			return;
		}
		if (buyer_city == null || "".equals(buyer_city)) {
			new ToastShow(this, "请选择意向区域");
			return;
		}

		loadWaitProgressBar();
		// A new queue using MultiPartStack is made for each submission. It is stopped in both the
		// success and error listeners.
		final RequestQueue mSingleQueue = Volley.newRequestQueue(
				this, new MultiPartStack());
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String reqJson) {
				mSingleQueue.stop();
				closeWaitPanel();
				L.i("\n" + reqJson.toString());
				Gson gson = new Gson();
				BaseHttpBean baseHttpBean = gson.fromJson(reqJson,
						BaseHttpBean.class);
				// Only a result of "1" opens the success popup; any other value shows the server's
				// message as a toast.
				if ("1".equals(baseHttpBean.result)) {
					PopupWindowUtil.layoutOkWindowView(viewBase.bt_ok, IntentionActivity.this, new PopupWindowUtil.YesOrNoListener() {
						@Override
						public void yesListener() {
							// The local MemberInfo is changed only after the user confirms the
							// popup. Preselection on a later visit then reads these values.
							MemberInfo info = App.getUserInfo();
							info.setBuyer_purpose(buyer_purpose);
							info.setBuyer_house_price(buyer_house_price);
							info.setBuyer_house_date(buyer_house_date);
							info.setBuyer_house_category(buyer_house_category);
							info.setBuyer_district(buyer_city);
							finish();
						}
					}, "提交成功");
				} else {
					new ToastShow(IntentionActivity.this, baseHttpBean.message);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mSingleQueue.stop();
				closeWaitPanel();
			}
		};
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				Request.Method.POST, "http://member.api.house.example/domain", listener, errorListener) {
			/**
			 * @return files to upload (none)
			 */
			@Override
			public Map<String, File> getFileUploads() {
				Map<String, File> fileMap = new HashMap<String, File>();
				return fileMap;
			}

			@Override
			public Map<String, String> getStringUploads() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("do", "perfectInfo");
				map.put("account", App.getUserInfo().getAccount());
				map.put("ipaddress", MyUtils.getLocalHostIp());
				map.put("buyer_province", App.city);
				map.put("buyer_purpose", buyer_purpose);
				map.put("buyer_house_price", buyer_house_price);
				map.put("buyer_district", buyer_city);
				map.put("buyer_house_date", buyer_house_date);
				map.put("buyer_house_category", buyer_house_category);
				LinkedHashMap<String, String> params = HttpInterface.sortMap(map);
				return params;
			}
		};
		mSingleQueue.add(multiPartRequest);
	}

	/**
	 * Builds labels from district names in list order and tags the picker with "sss". The choice
	 * then stores App.quyu.get(position)'s district_id.
	 */
	private void selectQuyu(LinkedList<DistrictBean> quyu) {
		String[] src = new String[quyu.size()];
		for (int i = 0; i < quyu.size(); i++) {
			DistrictBean districtBean = quyu.get(i);
			String name = districtBean.getDistrict_name();
			src[i] = name;
		}
		setDate(src, "sss");
	}
}
