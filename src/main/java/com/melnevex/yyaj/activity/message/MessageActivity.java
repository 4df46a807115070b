/*
 * Shows the logged-in user's messages in a pull-to-refresh list that loads further pages on
 * scroll, ten per request. onRefresh clears the list and restarts at page 1, onLoad asks for the
 * next page, and the HttpListener callbacks append results, use isLoad to record whether more
 * pages exist, roll the page number back on failure and stop the indicators. Tapping a row opens a
 * web page or a detail screen, greys the row and reports it read to the server. pageno, isLoad and
 * list are shared by these callbacks, and setAnswerData must create the adapter before any refresh
 * runs.
 */
package com.melnevex.yyaj.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.melnevex.yyaj.activity.MsgDetailsActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MsgBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.fragment_msg, parent = R.id.common)
public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , HttpInterface.HttpListener, RefreshLayout.OnLoadListener{

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		RefreshLvLayout swipeLayout;
		ListView lv_listask;
		LinearLayout ll_layout;
		/**
		 * Both text views send their taps to click.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_tiwen,tv_count;

	}

	private CommonAdapter<MsgBean> adapter;

	@InjectInit
	private void init() {
		setTopTitle("消息");

		// 为SwipeRefreshLayout设置监听事件
		viewBase.swipeLayout.setOnRefreshListener(this);
		viewBase.swipeLayout.setOnLoadListener(this);
		viewBase.lv_listask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent;
				// A message with a non-empty URL opens in WebViewServiceActivity with the URL
				// passed through App.getUrlH; any other opens MsgDetailsActivity with title, date
				// and content as extras.
				if(!"".equals(list.get(arg2).getMessage_url())) {
					intent= new Intent(MessageActivity.this,
							WebViewServiceActivity.class);
							intent.putExtra("url", App.getUrlH(list.get(arg2).getMessage_url(),MessageActivity.this));
							startActivity(intent);
				}else{
					intent= new Intent(MessageActivity.this,
							MsgDetailsActivity.class);
					intent.putExtra("title", list.get(arg2).getMessage_title());
					intent.putExtra("date", list.get(arg2).getMessage_create_date());
					intent.putExtra("content", list.get(arg2).getMessage_content());
					startActivity(intent);
				}
				// Marking the row read locally and repainting first lets the title turn grey at
				// once, without waiting for the server call below, whose result is ignored.
				list.get(arg2).setMessage_status("1");
				adapter.notifyDataSetChanged();
				//消息消息已读
				updateMessageByType(list.get(arg2).getMessage_id());
			}
		});
		// The adapter must exist before onRefresh runs, because onRefresh calls
		// adapter.notifyDataSetChanged; onResume triggers that refresh.
		setAnswerData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AskFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AskFragment");
		// Every resume reloads from page 1, dropping any extra pages the user had scrolled to.
		onRefresh();
		
		
	}

	/**
	 * Gson target for one page response: its data array becomes the list of MsgBean, and any other
	 * fields map onto BaseHttpBean's.
	 */
	class BaseQuestion extends BaseHttpBean {
		public ArrayList<MsgBean> data;
	}

	private ArrayList<MsgBean> list = new ArrayList<MsgBean>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	
		}
	};
	private void setAnswerData() {
		viewBase.lv_listask.setAdapter(adapter = new CommonAdapter<MsgBean>(
				this, list, R.layout.message_item) {
			@Override
			public void convert(ViewHolder helper, MsgBean item, int position) {
				helper.setText(R.id.tv_name, item.getMessage_title()).setText(
						R.id.tv_content, item.getMessage_content()).setText(
						R.id.tv_data, item.getMessage_create_date());
				// Message type codes 1 to 5 each pick an icon; any other code sets none here.
				if("1".equals(item.getMessage_type())) {
					helper.setImageResource(R.id.iv_image, R.mipmap.msg_zntz);
				}else if("2".equals(item.getMessage_type())) {
					helper.setImageResource(R.id.iv_image, R.mipmap.msg_xtxx);
				}else if("3".equals(item.getMessage_type())) {
					helper.setImageResource(R.id.iv_image, R.mipmap.msg_yykf);
				}else if("4".equals(item.getMessage_type())) {
					helper.setImageResource(R.id.iv_image, R.mipmap.msg_qbxx);
				}else if("5".equals(item.getMessage_type())) {
					helper.setImageResource(R.id.iv_image, R.mipmap.msg_bdxx);
				}
				TextView tv_name = (TextView) helper.getView(R.id.tv_name);
				//message_status  消息状态  0未读  1已读 
				if ("0".equals(item.getMessage_status()))
					tv_name.setTextColor(Color.parseColor("#303030"));
				else
					tv_name.setTextColor(Color.parseColor("#a0a0a0"));

			}
		});
	}

	/**
	 * pageno is the 1-based page sent to the server; pagenum is both the requested page size and
	 * the threshold that marks the last page.
	 */
	private int pageno = 1;
	private int pagenum = 10;// 条数

	public void click(View view) {
		int id = view.getId();
		if (Utils.isFastClick())
			return;
		switch (id) {
	
		}
	}

/**
 * Whether another page may be requested: onRefresh and errorListener set it, successListener
 * clears it once a page comes back short or empty.
 */
private boolean isLoad = true;
	@Override
	public void successListener(String data) {
		// Example with pagenum 10: a page of 7 items is appended and isLoad turns false, so the
		// next onLoad only hides the loading indicator; a full page of 10 keeps isLoad true, and
		// the following empty page turns it off.
		BaseQuestion base = new Gson().fromJson(data, BaseQuestion.class);
		if (base.data != null
				&& base.data.size() > 0) {
			
				list.addAll(base.data);
				adapter.notifyDataSetChanged();
			if (base.data.size() < pagenum) {
				isLoad =false;
			}
		} else {
			isLoad = false;
		}
	}

	@Override
	public void errorListener(VolleyError volleyError) {
		// Rolling pageno back makes the next onLoad ask for the same page again: a failure on page
		// 3 leaves pageno at 2, and onLoad raises it back to 3. Page 1 is never decremented.
		isLoad = true;
		if (pageno > 1) {
			pageno--;
		}
	}

	@Override
	public void endListener() {
		// 更新完后调用该方法结束刷新
		viewBase.swipeLayout.setRefreshing(false);
		// Both indicators are stopped because the finished request may have come from either a
		// refresh or a load.
		viewBase.swipeLayout.setLoading(false);
	}

	@Override
	public void onLoad() {
		if(isLoad) {
			pageno +=1;
			httpDate();
		}else{
			// No request is sent here, so nothing else would stop the loading indicator.
			viewBase.swipeLayout.setLoading(false);
		}
		
	}

	@Override
	public void onRefresh() {
		isLoad = true;
		// Clearing and repainting before the request removes old rows at once; successListener
		// then appends page 1 to the empty list.
		list.clear();
		adapter.notifyDataSetChanged();
		pageno = 1;
		httpDate();
		viewBase.ll_layout.setVisibility(View.GONE);
		// 更新完后调用该方法结束刷新
		viewBase.swipeLayout.setRefreshing(false);
	}
	private void httpDate() {
        // When not logged in no request is made, so the list stays empty and none of the listener
        // callbacks run.
        if(App.loginStatus) {
	      Map<String, String> map = new HashMap<String, String>();
			map.put("do", "getMessages");
			map.put("uid", App.getUserInfo().getUid());
			map.put("pageno", pageno+"");
			map.put("pagenum", pagenum+"");
			
		  new HttpInterface().httpRequest(this, this, map,
					"http://mobile2.api.example/news.app?");
	     }
        }
	 
		/**消息消息已读
		 * @param message_id
		 */
		private void updateMessageByType(String message_id) {
			if(App.loginStatus) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("do", "updateMessageByType");
				map.put("message_id", message_id); 
				map.put("uid", App.getUserInfo().getUid());
				// The listener ignores every outcome, so a failed update leaves the server copy
				// unread while the row shows read until a later refresh reloads it.
				new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

					@Override
					public void successListener(String data) {
						 
						
					}

					@Override
					public void errorListener(VolleyError volleyError) {
						 
						
					}

					@Override
					public void endListener() {
						 
						 
					}
					
				}, map,
				"http://mobile2.api.example/news.app?");
		}
		}
	
	
}
