/*
 * Shows stock figures from one request as two lists, one row per room model and one per room type,
 * each with derived numbers. The activity is its own HttpListener: initView calls httpDate, and
 * successListener parses the response with Gson. For each list it stores the data and builds its
 * adapter only when the list is non-empty. Errors and the end callback do nothing.
 */
package com.melnevex.yyaj.activity.house;

import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.RoomModelBean;
import com.melnevex.yyaj.bean.RoomTypeBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.layout_house_stock)
// 楼盘存量
public class HouseStockActivity extends BaseActivity implements HttpInterface.HttpListener {

	@InjectAll
	ViewBase viewBase;
	CommonAdapter<RoomModelBean> roomModeAdapter;
	CommonAdapter<RoomTypeBean> roomTypeAdapter;
	/**
	 * Start empty and are replaced as a whole by successListener, never appended to.
	 */
	private ArrayList<RoomModelBean> roomModelList = new ArrayList<RoomModelBean>();
	private ArrayList<RoomTypeBean> roomTypeList = new ArrayList<RoomTypeBean>();

	@InjectInit
	private void initView() {
		setTopTitle("楼盘存量");
		httpDate();
	}

	private void httpDate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("do", "getHouseRoomSalesInfo"); // 获取楼盘存量信息
		// Passes this activity as both the context and the listener, so the response comes back to
		// successListener below.
		new HttpInterface().httpRequest(HouseStockActivity.this, HouseStockActivity.this, params, "http://mobile2.api.homeapp.example/houseSearch.app?");
	}

	/**
	 * 设置户型数据
	 */
	private void setModeAdapter() {
		viewBase.lv_list_s.setAdapter(roomModeAdapter = new CommonAdapter<RoomModelBean>(this, roomModelList, R.layout.stock_item) {

			@Override
			public void convert(ViewHolder helper, RoomModelBean item, int position) {
				// Average area is s_room_area / s_room_count cut to an int, so "250" over "3"
				// gives 83.33 and shows "83". The rate is m_room_count / s_room_count × 100 cut to
				// an int, so "2" over "3" gives "66%". A null or non-numeric string throws. A
				// count of "0" gives Infinity, which casts to Integer.MAX_VALUE, or NaN (0/0),
				// which casts to 0.
				helper.setText(R.id.room_model, item.getRoom_model()).setText(R.id.room_fanwei, (int) (Float.parseFloat(item.getS_room_area()) / Float.parseFloat(item.getS_room_count())) + "") // 面积范围
						.setText(R.id.s_room_count, item.getS_room_count()).setText(R.id.m_room_count, item.getM_room_count()).setText(R.id.n_room_count, item.getN_room_count()).setText(R.id.tv_xsl, (int) (Float.parseFloat(item.getM_room_count()) / Float.parseFloat(item.getS_room_count()) * 100) + "%");
			}
		});
	}

	/**
	 * 设置面积类型数据
	 */
	private void setTypeAdapter() {
		viewBase.lv_list.setAdapter(roomTypeAdapter = new CommonAdapter<RoomTypeBean>(this, roomTypeList, R.layout.layout_stock_item) {

			@Override
			public void convert(ViewHolder helper, RoomTypeBean item, int position) {
				// Same rate formula as the room-model rows, without the area column.
				helper.setText(R.id.room_type, item.getRoom_type()).setText(R.id.s_room_count, item.getS_room_count()).setText(R.id.m_room_count, item.getM_room_count()).setText(R.id.n_room_count, item.getN_room_count()).setText(R.id.tv_xsl, (int) (Float.parseFloat(item.getM_room_count()) / Float.parseFloat(item.getS_room_count()) * 100) + "%");
			}
		});
	}

	public class ViewBase {
		MyListView lv_list;
		MyListView lv_list_s;
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		// No view ids are handled, so every call falls to default.
		switch (view.getId()) {
		default:
			break;
		}

	}

	public void successListener(String response) {
		RoomSalesInfoBean bean = new Gson().fromJson(response, RoomSalesInfoBean.class);
		// These locals shadow the fields. An empty or null list leaves the field at its initial
		// empty list with no adapter set.
		ArrayList<RoomModelBean> roomModelList = bean.roomModelList;
		ArrayList<RoomTypeBean> roomTypeList = bean.roomTypeList;
		if (roomModelList != null && roomModelList.size() > 0) {
			this.roomModelList = roomModelList;
			setModeAdapter();
		}
		if (roomTypeList != null && roomTypeList.size() > 0) {
			this.roomTypeList = roomTypeList;
			setTypeAdapter();
		}
	}

	@Override
	public void errorListener(VolleyError error) {
	}

	@Override
	public void endListener() {

	}

	/**
	 * Gson target; the two list fields are read from the response keys of the same names.
	 */
	class RoomSalesInfoBean extends BaseHttpBean {
		public ArrayList<RoomModelBean> roomModelList;
		public ArrayList<RoomTypeBean> roomTypeList;
	}

}
