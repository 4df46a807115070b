/*
 * Runs a house-search screen that shows saved search history, queries the server for matching
 * house names as the user types, and hands the chosen name to other screens through an EventBus
 * FirstEvent before closing. Typing goes from the text watcher to httpDate, which fills the
 * suggestion list lv_mohu. Picking a suggestion, a history row or the confirm button goes through
 * addString, which saves the history, and then the activity finishes. The history is kept in
 * arrayList and stored as JSON under the "seek" cache key. hxlists maps room-type ids to names so
 * that each suggestion can show its categories.
 */
package com.melnevex.yyaj.activity.house;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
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
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.Keywords;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.RoomtypebBean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.sortlistview.ClearEditText;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@InjectLayer(R.layout.seek_layout)
public class SeekActivity extends BaseActivity {

	/**
	 * Holds the injected views; title_ok and tv_claer have their clicks routed to click(View).
	 */
	@InjectAll
	ViewBase viewBase;
	
	/**
	 * Search history, newest first while shown, oldest first once stored; it backs the history
	 * adapter, so clearing it and calling notifyDataSetChanged empties the list on screen.
	 */
	private LinkedList<String> arrayList = new LinkedList<String>();
	/**
	 * The current suggestions behind lv_mohu; each response replaces it, so item clicks read the
	 * rows on screen.
	 */
	private ArrayList<House> lists = new ArrayList<House>();
	private CommonAdapter<String> adapter;
	private Gson gson;
	
	/**
	 * gson must be created before setListDate, which parses the cached history with it.
	 */
	@InjectInit
	private void init(){
		if(Build.VERSION.SDK_INT>=19){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		// The watcher is attached only after this, so prefilled text starts no search.
		String name = getIntent().getStringExtra("name");
		MyUtils.setTextView(viewBase.mClearEditText, name);
		
		gson = new Gson();
		
		viewBase.mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Non-empty text starts a request on each change; empty text hides the suggestions
				// and binds an empty adapter so no old rows remain.
				String name = MyUtils.getText(viewBase.mClearEditText);
				if(!"".equals(name)){
					httpDate(name);
				}else{
					viewBase.lv_mohu.setVisibility(View.GONE);
					lists.clear();
					viewBase.lv_mohu.setAdapter(new CommonAdapter<House>(SeekActivity.this,lists,R.layout.seek_item) {
						
						@Override
						public void convert(ViewHolder helper, House item, int position) {
							helper.setText(R.id.tv_name, item.getHouse_name());
						}
					});
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// click() reads this label to decide whether to submit the text or post an empty
				// name.
				if("".equals(MyUtils.getText(viewBase.mClearEditText))){
					viewBase.title_ok.setText("取消");
				}else{
					viewBase.title_ok.setText("确定");
				}
			}
		});
		setListDate();
		// Slot 3 of App.lists holds the room-type table; leixingView downloads it when empty.
		leixingView(App.lists.get(3));
	}
	
	private LinkedList<StringItem> hxlists;
	/**
	 * When the shared list is empty it is downloaded and this method runs again; by then the list
	 * holds at least the "不限" entry, so the second call only stores the reference.
	 */
	public void leixingView(ListStringBean leixingBean){
		LinkedList<StringItem> list = leixingBean.getName();
		if(list.size()<=0){
			type(this, "http://resource.house-app.example/json/roomtype1.json");
		}else{
			hxlists = list;
		}
	}
	
	//房源类型
	private void type(BaseActivity mActivity,String httpUrl) {
		new HttpInterface().httpRequest(mActivity, new HttpInterface.HttpListener() {
			
			@Override
			public void successListener(String str) {
				try {
					// The response text is turned back into bytes as ISO-8859-1 and decoded as
					// UTF-8, so the JSON is read as UTF-8.
					String json = new String(str.getBytes("ISO-8859-1"), "UTF-8");
					L.i("house.req"+json);
					ListStringBean leixingBean = App.lists.get(3);
					LinkedList<StringItem> list = leixingBean.getName();
					
					BaseRoomtypebBean houseTypeBean = new Gson().fromJson(json, BaseRoomtypebBean.class);
					
					// The entries go into the shared list in App.lists, with "不限" under id "0"
					// first, so later callers find it already filled.
					list.add(new StringItem("0", "不限"));
					for(RoomtypebBean bean:houseTypeBean.data){
						list.add(new StringItem(bean.getId(), bean.getRoom_type()));
					}
					leixingView(App.lists.get(3));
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
		}, httpUrl);
	}
	
	/**
	 * Sends do=searchByHouseName with the typed name and the current App.city.
	 */
	private void httpDate(final String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "searchByHouseName");
		map.put("house_name", name);
		map.put("house_city", App.city);
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String str) {
				BaseHouse mBaseHouse = new Gson().fromJson(str, BaseHouse.class);
				// A null list leaves the screen unchanged, because everything below is guarded by
				// the null check.
				lists = mBaseHouse.list;
				
				if(lists!=null){
					// An empty result gets a single placeholder row, "未搜索到结果", so the list shows a
					// message; noResult makes clicks on that row do nothing.
					final boolean noResult = lists.size()<=0;
					if(lists.size()>0){
						viewBase.lv_mohu.setVisibility(View.VISIBLE);
					}else{
						viewBase.lv_mohu.setVisibility(View.VISIBLE);
						House bean = new House();
						bean.setHouse_name("未搜索到结果");
						lists.add(bean);
					}
					viewBase.lv_mohu.setAdapter(new CommonAdapter<House>(SeekActivity.this,lists,R.layout.seek_item) {
						
						@Override
						public void convert(ViewHolder helper, House item, int position) {
							helper.setText(R.id.tv_name, item.getHouse_name());
							
							if(item.getProperty_category()==null
									||"".equals(item.getProperty_category())){
								return;
							}
							
							// property_category holds comma-separated ids; for example "1,3" with
							// hxlists {1 to A, 3 to B} shows "A,B", and an id not in hxlists is
							// shown as is.
							String[] property_category = item.getProperty_category().split(",");
							StringBuilder house_type = new StringBuilder();
							
							for(int i=0;i<property_category.length;i++){
								if(hxlists!=null){
									for(StringItem bean:hxlists){
										if(property_category[i].equals(bean.getId())){
											property_category[i] = bean.getName();
											break;
										}
									}
								}
								
								// Only the last element is written without a trailing comma.
								if(i==property_category.length-1){
									house_type.append(property_category[i]);
								}else{
									house_type.append(property_category[i]+",");
								}
							}
							helper.setText(R.id.tv_category, house_type.toString());
						}
					});
					viewBase.lv_mohu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View v, int position,
								long arg3) {
							if(noResult){
								return;
							}
							closeSoftInput();
							
							String name = lists.get(position).getHouse_name();
							addString(name);
							EventBus.getDefault().post(new FirstEvent(name));
							
							SeekActivity.this.finish();
						}
					});
				}
			}
			
			@Override
			public void errorListener(VolleyError error) {
				//网络异常
			}
			public void endListener() {
			}
		}, map,"http://mobile2.api.house-app.example/houseSearch.app?");
	}
	
	/**
	 * The JSON is parsed as a raw LinkedList; it holds plain strings, so its elements come back as
	 * Strings.
	 */
	private void setListDate() {
		String seek = App.getInstance().getCache().getAsString("seek");
		arrayList = gson.fromJson(seek, LinkedList.class);

		if (arrayList != null && arrayList.size() > 0) {
			viewBase.tv_claer.setVisibility(View.VISIBLE);
			viewBase.ll_layout.setVisibility(View.VISIBLE);
		} else {
			viewBase.ll_layout.setVisibility(View.GONE);
		}

		if (arrayList == null) {
			arrayList = new LinkedList<String>();
		}
		// At most one oldest entry (index 0, before the reversal) is dropped per load.
		if (arrayList.size() > 30) {
			arrayList.remove(0);
		}
		// Stored order is oldest first; reversing here shows the newest at the top.
		Collections.reverse(arrayList);

		viewBase.lv_listView.setAdapter(adapter = new CommonAdapter<String>(SeekActivity.this, arrayList, R.layout.seek_item) {

			@Override
			public void convert(ViewHolder helper, String item, final int position) {
				helper.setText(R.id.tv_name, item);
				// A tap on the row layout is forwarded to the list so the item listener below
				// handles it the same way.
				helper.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						viewBase.lv_listView.performItemClick(v, position, 0);
					}
				});
			}
		});
		
		viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				closeSoftInput();
				// Reads from arrayList, whose order matches the rows on screen until addString
				// reverses it.
				String name = arrayList.get(position);
				addString(name);
				EventBus.getDefault().post(new FirstEvent(name));
				
				SeekActivity.this.finish();
			}
		});
	}
	
	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView title_ok;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_claer;
		LinearLayout ll_layout;
		ListView lv_listView;
		ListView lv_mohu;
		ClearEditText mClearEditText;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Confirm saves the typed text and posts it; cancel posts an empty name; both then finish the
	 * activity.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			closeSoftInput();
			if("确定".equals(viewBase.title_ok.getText().toString())){
				String name = viewBase.mClearEditText.getText().toString();
				addString(name);
				EventBus.getDefault().post(new FirstEvent(MyUtils.getText(viewBase.mClearEditText)));
				SeekActivity.this.finish();
			}else{
				EventBus.getDefault().post(new FirstEvent(""));
				SeekActivity.this.finish();
			}
			
			break;
		case R.id.tv_claer:
			// The emptied history is written back as an empty JSON array, so the next launch also
			// shows none.
			arrayList.clear();
			
			App.getInstance().getCache().put("seek", gson.toJson(arrayList));
			adapter.notifyDataSetChanged();
			
			viewBase.tv_claer.setVisibility(View.GONE);
			viewBase.ll_layout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Reverses the shown order back to oldest first, appends the name and saves it. For example,
	 * shown ["b","a"] and the choice "c" give the stored ["a","b","c"]. Choosing "a" removes the
	 * earlier "a" first, so the stored list is ["b","a"].
	 */
	private void addString(String name) {
		if(arrayList==null)arrayList = new LinkedList<String>();
		if(arrayList.contains(name))arrayList.remove(name);
		Collections.reverse(arrayList);
		arrayList.add(name);
		App.getInstance().getCache().put("seek", gson.toJson(arrayList));
	}
	
	/**
	 * Gson response holder; the field name list is the JSON key it reads.
	 */
	public class BaseKeywords extends BaseHttpBean{
		public LinkedList<Keywords> list;
	}
	
	/**
	 * Gson holder for the search response; its list becomes the suggestion rows.
	 */
	public class BaseHouse extends BaseHttpBean{
		public ArrayList<House> list;
	}
	
	/**
	 * Gson holder for the room-type file, read from its data key.
	 */
	public class BaseRoomtypebBean{
		public LinkedList<RoomtypebBean> data;
	}
}
