/*
 * Shows a paged, pull-to-refresh list of items from a house search endpoint, and the intent's
 * "doType" extra supplies the request's "do" value, the row layout and the detail title. initView
 * builds the adapter over the shared list before the first request. httpDate sends do, pageno and
 * pagenum, and the HttpInterface callbacks append each page, roll the page number back on error
 * and clear both the refresh and load indicators. onRefresh restarts at page 1, while onLoad moves
 * on a page only while isLoad allows it. Tapping a row opens a web view with that item's url.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.ActivitirdBean;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.event_layout, parent = R.id.common)
public class EventHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
	@InjectAll
	ViewBase viewBase;
	private ArrayList<ActivitirdBean> list = new ArrayList<>();
	private CommonAdapter<ActivitirdBean> adapter;
	private String doType = "";
	/**
	 * pageno counts from 1 and is the page that the next httpDate call asks for; pagenum is the
	 * page size sent with it.
	 */
	private int pageno = 1;
	private int pagenum = 10;
	/**
	 * isLoad turns false once a page comes back empty or shorter than pagenum, which stops onLoad
	 * from asking for more; only onRefresh sets it back to true.
	 */
	private boolean isLoad = true;

	@InjectInit
	private void initView() {
		doType = getIntent().getStringExtra("doType");
		String title = getIntent().getStringExtra("title");
		setTopTitle(title);
		viewBase.swipeLayout.setOnRefreshListener(this);
		viewBase.swipeLayout.setOnLoadListener(this);
		viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EventHouseActivity.this, WebViewServiceActivity.class);
				// position indexes list directly, so rows and list entries must stay in the same
				// order.
				intent.putExtra("url", list.get(position).getUrl());
				if ("getActivities".equals(doType)){
					intent.putExtra("title", "活动详情");
				}else if ("getRecommends".equals(doType)){
					intent.putExtra("title", "推荐详情");
				}
				startActivity(intent);
			}
		});
		// The adapter must exist before httpDate runs, because successListener calls
		// adapter.notifyDataSetChanged.
		setNewDate();
		httpDate();
	}

	private void httpDate() {
		Map<String, String> map = new HashMap<>();
		map.put("do", doType);
		map.put("pageno", pageno + "");
		map.put("pagenum", pagenum + "");
		new HttpInterface().httpRequest(EventHouseActivity.this, this, map,
				"http://mobile2.api.example/houseSearch.app?");
	}

	@Override
	public void successListener(String data) {
		BaseHouse base = new Gson().fromJson(data,
				BaseHouse.class);
		// Example with pagenum 10: a page of 10 items is appended and isLoad stays true, a page of
		// 7 is appended and sets isLoad false, and an empty or missing data array only sets isLoad
		// false.
		if (base.data != null && base.data.size() > 0) {
			list.addAll(base.data);
			adapter.notifyDataSetChanged();
			if (base.data.size() < pagenum){
				isLoad = false;
			}
		} else {
			isLoad = false;
		}
	}

	@Override
	public void errorListener(VolleyError volleyError) {
		// Undoes the increment from onLoad so the next scroll asks for the same page again; page 1
		// is never lowered.
		if (pageno > 1) {
			pageno--;
		}

	}

	@Override
	public void endListener() {
		viewBase.swipeLayout.setRefreshing(false);
		viewBase.swipeLayout.setLoading(false);
	}

	@Override
	public void onLoad() {
		if (isLoad) {
			// The page is raised before the request so that httpDate sends the new value.
			pageno++;
			httpDate();
		} else {
			// No request is sent here, so endListener will not run and the loading indicator has
			// to be closed directly.
			viewBase.swipeLayout.setLoading(false);
		}
	}

	@Override
	public void onRefresh() {
		// The old rows are cleared first so that page 1 is not appended on top of earlier pages.
		list.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		isLoad = true;
		httpDate();
	}

	public void setNewDate() {
		adapter = new CommonAdapter<ActivitirdBean>(EventHouseActivity.this,
				list, R.layout.layout_zx_hx_item) {
			@Override
			public void convert(ViewHolder helper, ActivitirdBean item,
								int position) {
				helper.setText(R.id.tv_hx, item.getTitle())
						.setText(R.id.tv_hx_s, item.getDescription())
						.setText(R.id.tv_data,"活动时间："+ item.getBegin_time() + " - "+ item.getEnd_time())
						.setImageByUrl(R.id.iv_image, item.getTitle_img());
				// The date row shows for "getActivities" and hides for "getRecommends"; any other
				// doType leaves whatever visibility a recycled row already had.
				if ("getActivities".equals(doType)){
					helper.getView(R.id.tv_data).setVisibility(View.VISIBLE);
				}else if("getRecommends".equals(doType)) {
					helper.getView(R.id.tv_data).setVisibility(View.GONE);
				}
				// iv_tuijian shows only when is_recommend is exactly "1".
				if ("1".equals(item.getIs_recommend())){
					helper.getView(R.id.iv_tuijian).setVisibility(View.VISIBLE);
				}else{
					helper.getView(R.id.iv_tuijian).setVisibility(View.GONE);
				}
			}
		};
		viewBase.lv_listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void click(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}
	/**
	 * Gson target for successListener: data holds the items of one page, and the other response
	 * fields come from BaseHttpBean.
	 */
	class BaseHouse extends BaseHttpBean {
		public ArrayList<ActivitirdBean> data;
	}
	public class ViewBase {
		CustomImgContainer cc_cc;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView tv_count;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView ll_dtxf;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView ll_mfxf;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView ll_jzxf;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView tv_cl;
		RefreshLvLayout swipeLayout;
		ListView lv_listView;
	}

}
