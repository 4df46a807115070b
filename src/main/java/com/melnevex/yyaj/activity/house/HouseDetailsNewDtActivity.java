/*
 * Shows a paged news list for one property. initView reads house_id, hooks pull-to-refresh and
 * load-more on the swipe layout, binds the adapter over the shared list, and requests page 1. Each
 * JSON response is parsed with Gson and appended to that list, and a page shorter than pagenum, or
 * an empty one, stops further loading. onLoad raises pageno before it requests, errorListener
 * lowers it again, and onRefresh clears the list and starts over from page 1. endListener stops
 * both spinners after every request.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.HouseNewsBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * @describe 楼盘动态页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_house_details_new_dt)
public class HouseDetailsNewDtActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,HttpInterface.HttpListener, RefreshLayout.OnLoadListener{
	CommonAdapter<HouseNewsBean> adapter;
	String house_id;
	@InjectAll
	ViewBase viewBase;
	ArrayList<HouseNewsBean> list = new ArrayList<HouseNewsBean>();
	/**
	 * pagenum is never sent to the server. It is only the size below which a page is taken to be
	 * the last one.
	 */
	private int pageno = 1, pagenum = 9;
	private boolean isLoad = true;
	@InjectInit
	private void initView() {
		setTopTitle("楼盘动态");
		house_id = getIntent().getStringExtra("house_id");
		viewBase.swipeLayout.setOnRefreshListener(this);
		viewBase.swipeLayout.setOnLoadListener(this);
		viewBase.lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HouseDetailsNewDtActivity.this,
						WebViewServiceActivity.class);
				intent.putExtra("title", "动态详情");
				// The row position indexes straight into list, which is the same list the adapter
				// shows.
				intent.putExtra("url", list.get(position).getUrl());
				startActivity(intent);

			}
		});
		// The adapter must be bound before the first request, because successListener calls
		// adapter.notifyDataSetChanged.
		setListViewDate();
		httpDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When App.flag is set, every resume reloads the list from page 1.
		if (App.flag) {
			onRefresh();
		}

	}
	
	private void setListViewDate() {
		viewBase.lv_house.setAdapter(adapter = new CommonAdapter<HouseNewsBean>(
				HouseDetailsNewDtActivity.this, list,
				R.layout.activity_house_details_dt_item) {

			@Override
			public void convert(ViewHolder helper, HouseNewsBean item,
					int position) {
				helper.setText(R.id.tv_title, item.getNews_title())
						.setText(R.id.tv_data, item.getCreate_time())
						.setText(R.id.tv_ly, "来源：" + item.getNews_source())
						.setText(R.id.tv_content, item.getNews_summary());
			}
		});
	}

	@Override
	public void successListener(String data) {
		BaseHouseNewsBean bean = new Gson().fromJson(data,
				BaseHouseNewsBean.class);
		if (bean.list.data != null && bean.list.data.size() > 0) {
			list.addAll(bean.list.data);
			adapter.notifyDataSetChanged();
			// For example, a page of 5 items is fewer than 9, so no further onLoad request is
			// sent.
			if(bean.list.data.size()<pagenum){
				isLoad =false;
			}
		}else{
			isLoad =false;
		}
	}

	@Override
	public void errorListener(VolleyError volleyError) {
		// Undoes the increment made in onLoad, so the next load retries the same page. Page 1 is
		// never lowered.
		if (pageno > 1) {
			pageno--;
		}
	}

	@Override
	public void endListener() {
		viewBase.swipeLayout.setRefreshing(false);
		viewBase.swipeLayout.setLoading(false);
	}

	public class ViewBase {
		RefreshLvLayout swipeLayout;
		MyListView lv_house;
	}

	/**
	 * The JSON must be shaped as {"list":{"page":...,"data":[...]}} for Gson to fill these fields.
	 */
	public class BaseHouseNewsBean extends BaseHttpBean{
		public BaseListBean list ;
	}
	public class BaseListBean{
		public String page;
		public ArrayList<HouseNewsBean> data;
	}

	@Override
	public void onLoad() {
		if (isLoad) {
			pageno++;
			httpDate();
		} else {
			viewBase.swipeLayout.setLoading(false);
		}
	}

	@Override
	public void onRefresh() {
		// Clears the list and notifies the adapter before the request, so stale rows vanish right
		// away and new data is not appended behind them.
		list.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		isLoad =true;
		httpDate();
	}
	
	private void httpDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getHouseNews");
		map.put("pageno", pageno + "");
		map.put("house_id", house_id);
		HttpInterface httpInterface = new HttpInterface();
		httpInterface.httpRequest(this, this, map,
				"http://mobile2.api.homeapp.example/houseSearch.app?");
	}
}
