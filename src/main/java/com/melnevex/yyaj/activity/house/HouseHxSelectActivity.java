/*
 * Shows a paged, filterable list of rooms for one house and opens a room's detail screen when a
 * row is tapped. Startup reads the house id and an optional room type from the intent, binds the
 * adapter, requests page 1, and separately fetches building names and room types that fill the
 * building radio row and the layout popup. Every filter change and pull-to-refresh goes through
 * onRefresh, which clears the list and restarts at page 1. Load-more raises pageno, and the shared
 * success, error and end callbacks append rows, roll the page back on failure and stop the
 * spinners. The filter fields hold the current query and are sent with every room request.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.RoomFangyBean;
import com.melnevex.yyaj.bean.RoomShiBean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.PopupSelectUtil;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.house_hx_select_layout)
public class HouseHxSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
	@InjectAll
	ViewBase viewBase;

	private CommonAdapter<RoomFangyBean> adapter;
	private ArrayList<RoomFangyBean> list = new ArrayList<RoomFangyBean>();
	private LinkedList<String> buildingNames = new LinkedList<String>();
	ArrayList<String> hxlist = new ArrayList<String>();
	private LinkedList<RoomShiBean> roomTypes = new LinkedList<RoomShiBean>();

	private String houseId;
	private String building_name = "";
	private String room_type_id = "";// 房型筛选，可不填

	private String room_status = "";// 状态筛选，可不填
	private String room_direction = "";// 朝向筛选，可不填
	private String room = "";// 户型筛选，可不填
	private String room_floor = "";// 楼层筛选，可不填

	private int pageno = 1;// 页码
	private int pagenum = 10;// 每页获取的数目；
	private boolean isLoad = true;

	@InjectInit
	private void initView() {
		// These are static fields shared by every user of the popup helper, so values left by an
		// earlier screen are zeroed before this screen's popups open.
		PopupSelectUtil.selectItemPx = 0;
		PopupSelectUtil.selectItemJg = 0;
		houseId = getIntent().getStringExtra("houseId");
		String houseName = getIntent().getStringExtra("houseName");
		// Becomes null when the intent has no such extra; httpDate then leaves room_type_id out of
		// the request.
		room_type_id = getIntent().getStringExtra("room_type_id");
		setTopTitle(houseName + "房源");
		viewBase.swipeLayout.setOnRefreshListener(this);
		viewBase.swipeLayout.setOnLoadListener(this);
		// Must run before httpDate, because successListener calls adapter.notifyDataSetChanged and
		// the adapter is only created here.
		setNewDate();
		httpDate();
		getRoomSearch();
	}

	/**
	 * Builds the room query from pageno and the current filters, sending unset filters as empty
	 * strings; the reply goes to this activity's own successListener, errorListener and
	 * endListener.
	 */
	private void httpDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getRooms");
		map.put("id", houseId);
		map.put("pageno", "" + pageno);
		map.put("pagenum", "" + pagenum);
		map.put("room_direction", room_direction);
		map.put("room", room);
		map.put("room_floor", room_floor);
		map.put("room_status", room_status);
		map.put("building_name", building_name);
		if (room_type_id != null) {
			map.put("room_type_id", room_type_id);
		}
		new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.example/houseSearch.app?");
	}

	/** 获取栋数,户型 */
	private void getRoomSearch() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "getRoomSearch");
		map.put("house_id", houseId);
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

			@Override
			public void successListener(String data) {
				// Both parts of the reply are optional and are handled independently, so a missing
				// building list still lets the room types load.
				RoomBase bean = new Gson().fromJson(data, RoomBase.class);
				if (bean != null && bean.bnls != null) {
					buildingNames = bean.bnls;
					// The blank head entry keeps radio index i equal to buildingNames index i. Index 0 is
					// "全部", which sets building_name to "" (all buildings).
					buildingNames.addFirst("");
					LayoutInflater inflater = LayoutInflater.from(HouseHxSelectActivity.this);
					for (int i = 0; i < buildingNames.size(); i++) {
						RadioButton radio = (RadioButton) inflater.inflate(R.layout.radio_hx_select_button, null);
						RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(15, 5, 15, 5);
						if (i == 0) {
							radio.setText("  全部  ");
						} else {
							radio.setText("  " + buildingNames.get(i) + "  ");
						}
						// The loop index is copied to a final local so the click listener can keep
						// its own position.
						final int j = i;
						radio.setOnClickListener(new View.OnClickListener() {
							int pos = j;

							@Override
							public void onClick(View view) {
								// Index 0 yields the blank head entry, so "全部" clears the building
								// filter; any other index picks that building's name, then the
								// list reloads from page 1.
								building_name = "" + buildingNames.get(pos);
								HouseHxSelectActivity.this.onRefresh();
							}
						});

						viewBase.radioGroup.addView(radio, layoutParams);
					}
					((RadioButton) viewBase.radioGroup.getChildAt(0)).setChecked(true);
				}
				if (bean != null && bean.data != null) {
					roomTypes = bean.data;
					// "全部" sits at hxlist index 0, matching the blank placeholder at roomTypes
					// index 0.
					hxlist.add("全部");
					// The blank head entry lines roomTypes indexes up with popup ids, so id "2" reads
					// roomTypes.get(2) and "0" means all types.
					roomTypes.addFirst(new RoomShiBean("", "", ""));

					if (roomTypes != null) {
						// Starts at 1 to skip the placeholder, so for any i, hxlist.get(i) is the
						// name of roomTypes.get(i) and popup id i maps straight back to it.
						for (int i = 1; i < roomTypes.size(); i++) {
							RoomShiBean roomShiBean = roomTypes.get(i);
							hxlist.add(roomShiBean.getType_name());
						}
					}
				}

			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, map, "http://mobile2.api.example/houseSearch.app?");
	}

	@Override
	public void successListener(String data) {
		// Rows are appended to the existing list, so page 2 follows page 1 on screen.
		RoomFangyBeanBase base = new Gson().fromJson(data, RoomFangyBeanBase.class);
		// An empty or missing page also ends paging, so a later onLoad only hides the loading
		// footer.
		if (base.list != null && base.list.size() > 0) {
			list.addAll(base.list);
			adapter.notifyDataSetChanged();
			// 不足一页时不再加载更多
			if (base.list.size() < pagenum) {
				isLoad = false;
			}
		} else {
			isLoad = false;
		}
	}

	@Override
	public void errorListener(VolleyError error) {
		// A failed load-more gives back its page number so the next load asks for it again.
		if (pageno > 1) {
			pageno--;
		}
	}

	@Override
	public void endListener() {
		// Both indicators are cleared because the same callback finishes both pull-to-refresh and
		// load-more requests.
		viewBase.swipeLayout.setRefreshing(false);
		viewBase.swipeLayout.setLoading(false);
	}

	@Override
	public void onLoad() {
		// With 10 rows per page, a page of 7 rows has already set isLoad to false, so no request
		// is made for page 3 or beyond.
		if (isLoad) {
			pageno++;
			httpDate();
		} else {
			viewBase.swipeLayout.setLoading(false);
		}
	}

	@Override
	public void onRefresh() {
		// Paging is re-enabled and the old rows are cleared before the request, so the new results
		// start from an empty list at page 1.
		isLoad = true;
		list.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		httpDate();
	}

	public void setNewDate() {
		// The adapter keeps a reference to list, which is only changed in place (addAll, clear);
		// replacing the field would leave the adapter showing the old object.
		viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<RoomFangyBean>(this, list,
				R.layout.layout_hux_fangy_item) {
			@Override
			public void convert(ViewHolder helper, RoomFangyBean item, int position) {
				helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
				// For example, 3, 2, 1, 2 and 120 give "3室2厅1厨2卫120㎡".
				helper.setText(R.id.tv_mc, item.getRoom_location())
						.setText(R.id.total_price, item.getTotal_price() + item.getTotal_price_unit())
						.setText(R.id.tv_hx, item.getRoom() + "室" + item.getTing() + "厅" + item.getChu() + "厨" + item.getWei() + "卫" + item.getRoom_area() + "㎡")
						.setImageByUrl(R.id.iv_image, item.getSmall_img());
			}
		});
		viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(HouseHxSelectActivity.this, HouseDetailsFyZlhxActivity.class);
				// The tapped position indexes the same list the adapter draws from.
				intent.putExtra("room_id", list.get(position).getRoom_id());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 全局点击事件 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.ll_hx:// 户型
			PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_left_to, items(hxlist),
					new PopupSelectUtil.SelectListener() {
						@Override
						public void SelectListener(String id, String name) {
							// Popup ids are list positions from items(), so "0" is always the "全部"
							// entry.
							if ("0".equals(id)) {
								room = "";
							} else {
								// id is a position in roomTypes; position 0 is the blank placeholder
								// and is handled above.
								RoomShiBean roomShiBean = roomTypes.get(Integer.parseInt(id));
								// The filter sends the room type's id, not the name shown in the
								// popup.
								room = roomShiBean.getType_id();
							}
							onRefresh();
						}

						@Override
						public void dismiss() {
						}
					}, 1, null);
			break;
		case R.id.ll_lc:// 楼层
			ArrayList<String> lclist = new ArrayList<String>();
			lclist.add("全部");
			lclist.add("七层以下");
			lclist.add("七-十四层");
			lclist.add("十四层以上");
			PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_left_to, items(lclist),
					new PopupSelectUtil.SelectListener() {
						@Override
						public void SelectListener(String id, String name) {
							if ("0".equals(id)) {
								room_floor = "";
							} else {
								// The floor filter sends the popup position itself: "1" for below
								// seven floors, "2" for seven to fourteen, "3" for above fourteen.
								room_floor =id;
							}
							onRefresh();
						}

						@Override
						public void dismiss() {
						}
					}, 2, null);
			break;
		case R.id.ll_cx:// 方向
			ArrayList<String> cxlist = new ArrayList<String>();
			cxlist.add("全部");
			cxlist.add("东");
			cxlist.add("南");
			cxlist.add("西");
			cxlist.add("北");
			PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_left_to, items(cxlist),
					new PopupSelectUtil.SelectListener() {
						@Override
						public void SelectListener(String id, String name) {
							// The direction filter sends the Chinese direction text, not its
							// position.
							if ("0".equals(id)) {
								room_direction = "";
							} else if ("1".equals(id)) {
								room_direction = "东";
							} else if ("2".equals(id)) {
								room_direction = "南";
							} else if ("3".equals(id)) {
								room_direction = "西";
							} else if ("4".equals(id)) {
								room_direction = "北";
							}
							onRefresh();
						}

						@Override
						public void dismiss() {
						}
					}, 3, null);
			break;
		case R.id.ll_zt://全部,可售，已售，已预订
			ArrayList<String> qblist = new ArrayList<String>();
			qblist.add("全部");
			qblist.add("可售");
			qblist.add("已售");
			qblist.add("已预订");
			PopupSelectUtil.housePopupWindowView(view, this, R.layout.pop_list_left_to, items(qblist),
					new PopupSelectUtil.SelectListener() {
						@Override
						public void SelectListener(String id, String name) {
							// Like the direction filter, the status filter sends the label text,
							// and "0" clears it.
							if ("0".equals(id)) {
								room_status = "";
							} else if ("1".equals(id)) {
								room_status = "可售";
							} else if ("2".equals(id)) {
								room_status = "已售";
							} else if ("3".equals(id)) {
								room_status = "已预订";
							}
							onRefresh();
						}

						@Override
						public void dismiss() {
						}
					}, 4, null);
			break;
		default:
			break;
		}
	}

	/** The popup's items: each name with its position as id. */
	private ArrayList<StringItem> items(ArrayList<String> names) {
		ArrayList<StringItem> items = new ArrayList<StringItem>();
		// For example, ["全部","东"] becomes items with ids "0" and "1", which the listeners above
		// parse back into positions.
		for (int i = 0; i < names.size(); i++) {
			items.add(new StringItem("" + i, names.get(i)));
		}
		return items;
	}

	/**
	 * Gson target for the getRooms reply; only its list of rooms is read.
	 */
	class RoomFangyBeanBase extends BaseHttpBean {
		ArrayList<RoomFangyBean> list;
	}

	/**
	 * Gson target for the getRoomSearch reply; both fields are LinkedLists so a placeholder can be
	 * inserted with addFirst.
	 */
	class RoomBase extends BaseHttpBean {
		public LinkedList<String> bnls;
		public LinkedList<RoomShiBean> data;
	}

	public class ViewBase {
		RefreshLvLayout swipeLayout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_count;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView ll_hx;//户型
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView ll_lc;//楼层
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView ll_cx;//朝向
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView ll_zt;//全部状态
		RadioGroup radioGroup;
		ListView lv_listView;
	}
}
