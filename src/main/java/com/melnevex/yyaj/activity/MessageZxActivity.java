/*
 * Shows a news list filtered by label, with pull-to-refresh and paged loading. initView wires up
 * the list, its header view and the adapter, then httpTypeDate fetches the labels, builds one
 * radio button per label and selects the first, which triggers httpDate for that label's first
 * page. The activity itself receives the news responses: successListener appends rows and moves
 * the first row of page 1 into the header view. pageno, isLoad and label_id are shared between
 * refresh, load-more and label clicks, each of which resets or advances them before calling
 * httpDate.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.NewLabel;
import com.melnevex.yyaj.bean.NewsBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.MyListView;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_mag_zx)
public class MessageZxActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,HttpInterface.HttpListener ,RefreshLayout.OnLoadListener {

	@InjectAll
	ViewBase viewBase;

	CommonAdapter<NewsBean> adapter;
	/**
	 * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
	 * so the ListView stays in step.
	 */
	ArrayList<NewsBean> list = new ArrayList<>();
	private String label_id = "";
	/**
	 * pageno is the 1-based page that httpDate requests; pagenum is the page size, and it is also
	 * compared with the reply size to decide whether isLoad stays true.
	 */
	private int pageno = 1;
	private int pagenum = 10;
	private boolean isLoad = true;
	private ImageView iv_image;
	private TextView tv_title;
	/**
	 * Row taken out of page 1 and shown in the header view; a click on the header opens its url.
	 */
	NewsBean headerBean;

	@InjectInit
	private void initView(){
		setTopTitle("资讯");
		viewBase.swipeLayout.setOnRefreshListener(this);
		viewBase.swipeLayout.setOnLoadListener(this);
		viewBase.lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MessageZxActivity.this,WebViewServiceActivity.class);
				intent.putExtra("title","资讯详情");
				// The header view occupies position 0, so list rows start at 1 and map to adapter
				// item position-1. A header click before any page 1 has loaded does nothing.
				if(position <= 0){
					if(headerBean == null){
						return;
					}
					intent.putExtra("url",headerBean.getUrl());
				}else{
					intent.putExtra("url",adapter.getItem(position-1).getUrl());
				}
				startActivity(intent);
			}
		});

		View  view = LayoutInflater.from(this).inflate(R.layout.layout_zx_title,null);
		iv_image = (ImageView)view.findViewById(R.id.iv_image);
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		viewBase.lv_house.addHeaderView(view);
		// The adapter must exist before httpTypeDate runs, because label clicks and news replies
		// call adapter.notifyDataSetChanged.
		setRoomsData();
		httpTypeDate();

	}

	public void httpTypeDate() {
		Map<String, String> map = new HashMap<>();
		map.put("do","getNewsLabels");
		map.put("pageno", pageno+ "");
		map.put("pagenum", pagenum+"");
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {

			@Override
			public void successListener(String response) {
				BaseNewsLabelBean labelBean = new Gson().fromJson(response, BaseNewsLabelBean.class);
				// An empty or missing label list leaves the radio group empty and never calls
				// httpDate, so no news is loaded.
				if (labelBean.data != null && labelBean.data.size() > 0) {
					final ArrayList<NewLabel> types = labelBean.data;
					LayoutInflater layoutInflater = LayoutInflater.from(MessageZxActivity.this);
							for(int i =0;i<types.size();i++){
									RadioButton radio = (RadioButton)layoutInflater.inflate(R.layout.radio_button, null);
									RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT ,RadioGroup.LayoutParams.WRAP_CONTENT);
									params.setMargins(15, 5, 15, 5);
									radio.setText("  "+types.get(i).getLabel_content()+"  ");
									final int index = i;
										radio.setOnClickListener(new View.OnClickListener() {
										int pos = index;
										@Override
										public void onClick(View v) {
											// Switching label clears the header and the list, then
											// restarts at page 1 with isLoad true before
											// requesting news for the chosen label.
											label_id = types.get(pos).getLabel_id();
											MobclickAgent.onEvent(MessageZxActivity.this,"view_news");
											setTitle("","");
											list.clear();
											adapter.notifyDataSetChanged();
											pageno = 1;
											isLoad = true;
											httpDate();
										}
									});
									viewBase.radioGroup.addView(radio,params);
							}
						// Checking the first button through setChecked does not fire its
						// OnClickListener, so the single httpDate call here is the only request
						// for the initial label.
						label_id = types.get(0).getLabel_id();
						httpDate();
						if (viewBase.radioGroup.getChildCount() > 0) {
							RadioButton mRadio = (RadioButton)viewBase.radioGroup.getChildAt(0);
							mRadio.setChecked(true);
						}
				}

			}

			@Override
			public void errorListener(VolleyError error) {

			}

			@Override
			public void endListener() {

			}
		}, map, "http://api.host.example/news.app?");
	}

	private void setRoomsData() {
		viewBase.lv_house.setAdapter(adapter = new CommonAdapter<NewsBean>(MessageZxActivity.this,list, R.layout.layout_zx_item) {
			@Override
			public void convert(ViewHolder helper, NewsBean item, int position) {
				helper.setText(R.id.tv_hx, item.getNews_title())
						.setText(R.id.tv_hx_s,item.getNews_summary())
						.setText(R.id.tv_date,item.getNews_date())
						.setImageByUrl(R.id.iv_image,item.getNews_img_list());
			}
		});
	}

	public class ViewBase {

		@InjectBinder(listeners = OnClick.class, method = "click")
		RelativeLayout title_right;
		RefreshLvLayout swipeLayout;
		RadioGroup radioGroup;
		TextView tv_count;
		MyListView lv_house;

	}

	private void setTitle(String iv,String content){
		MyUtils.setTextView(tv_title,content);
		ImageLoader.getInstance().displayImage(iv, iv_image);
		if(content != null && !"".equals(content)){
			tv_title.setVisibility(View.VISIBLE);
		}else{
			tv_title.setVisibility(View.GONE);
		}
	}
	@Override
	public void successListener(String response) {
		BaseNewsBean baseQuestion = new Gson().fromJson(response, BaseNewsBean.class);
		if (baseQuestion.data != null) {
			list.addAll(baseQuestion.data);
			adapter.notifyDataSetChanged();
			// A short page ends paging: with pagenum 10, a reply of 7 rows sets isLoad false, and
			// later onLoad calls only stop the spinner. The count is taken before the header row
			// is removed below.
			if(baseQuestion.data.size()<pagenum){
				isLoad = false;
			}
			// On page 1 the first row moves to the header, so a reply of 10 rows gives one header
			// plus 9 list rows.
			if(list.size()>0 && pageno == 1){
				NewsBean newsBean = list.get(0);
				setTitle(newsBean.getNews_img_list(),newsBean.getNews_title());
				headerBean = list.get(0);
				list.remove(0);
				adapter.notifyDataSetChanged();
			}
		}else{
			isLoad = false;
		}
	}


	@Override
	public void errorListener(VolleyError error) {
		// Rolls back the page that onLoad advanced, so the next load retries the same page; page 1
		// is never decremented.
		if (pageno > 1) {
			pageno--;
		}
	}

	@Override
	public void endListener() {
		// Runs after every news request, success or failure, to stop both the refresh and the
		// load-more indicators.
		viewBase.swipeLayout.setRefreshing(false);
		viewBase.swipeLayout.setLoading(false);
	}

	@Override
	public void onLoad() {
		if(isLoad){
			pageno++;
			httpDate();
		}else{
			viewBase.swipeLayout.setLoading(false);
		}
	}

	class BaseNewsLabelBean extends BaseHttpBean{
		public ArrayList<NewLabel> data ;
	}
	class BaseNewsBean extends BaseHttpBean{
		public ArrayList<NewsBean> data ;
	}


	// 点击事件
	public void click(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
	@Override
	public void onRefresh() {
		MobclickAgent.onEvent(this,"view_news");
		list.clear();
		pageno = 1;
		isLoad = true;
		adapter.notifyDataSetChanged();
		httpDate();
	}

	/**
	 * Requests one page of news for label_id; the reply goes to this activity's successListener,
	 * errorListener and endListener.
	 */
	private void httpDate(){

		Map<String, String> map = new HashMap<>();
		map.put("do", "getNews");
		map.put("label", label_id);
		map.put("pageno", pageno+ "");
		map.put("pagenum", pagenum+"");
		new HttpInterface().httpRequest(this, this, map, "http://api.host.example/news.app?");
	}


}
