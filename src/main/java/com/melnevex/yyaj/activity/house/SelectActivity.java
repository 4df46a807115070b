/*
 * Shows a house-search filter screen with two range sliders, one for price and one for area, and
 * three single-choice button groups for room model, house type and sale status. init positions the
 * sliders from intent extras and builds the button groups from the shared App.lists entries; when
 * an entry has no items yet, type() downloads them, fills the entry and rebuilds that group. Each
 * button click records its index in the shared entry and its id in the screen's SearchHousesbean.
 * On confirm, the slider values are copied into that bean, which is posted on the EventBus before
 * the screen closes.
 */
package com.melnevex.yyaj.activity.house;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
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
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.Roommodel;
import com.melnevex.yyaj.bean.RoomtypebBean;
import com.melnevex.yyaj.bean.SalestatusBean;
import com.melnevex.yyaj.bean.SearchHousesbean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.view.FlowRadioGroup;
import com.melnevex.yyaj.view.SeekBarPressures;
import com.melnevex.yyaj.view.TextMoveLayout;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

@InjectLayer(value = R.layout.select_layout)
public class SelectActivity extends BaseActivity {
	/**
	 * Holds the views that init, the button groups and the animations work on; title_back and
	 * title_ok send their clicks to click().
	 */
	@InjectAll
	ViewBase viewBase;
	/**
	 * Pixels that the price labels shift per price-slider unit; set in init before any slider
	 * listener runs.
	 */
	private float moveStep = 0;
	/**
	 * Pixels that the area labels shift per area-slider unit; 300 units span the bar.
	 */
	private  float moveStep_mj = 0;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Five sixths of the display width, used as the label width and as the base for both move
	 * steps.
	 */
	private int screenWidth;
	/**
	 * Floating value labels: text1 and text2 follow the low and high price thumbs, and text3 and
	 * text4 follow the low and high area thumbs.
	 */
	TextView text1, text2, text3, text4;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Must run after view injection, because it adds labels to viewBase layouts and reads
	 * App.lists indices 0 to 4, which must already exist.
	 */
	@InjectInit
	void init() {
		int minprice = getIntent().getIntExtra("Minprice", 0);
		int maxprice = getIntent().getIntExtra("Maxprice", 10000000);
		// A maximum below 9999 is treated as no limit, so the high price thumb ends up at 6, the
		// "不限" end.
		if (maxprice < 9999)
			maxprice = 100000;
		int minroomarea = getIntent().getIntExtra("Minroomarea", 0);
		int maxroomarea = getIntent().getIntExtra("Maxroomarea", 10000000);
		text1 = new TextView(SelectActivity.this);
		text1.setTextColor(Color.rgb(0, 98, 169));
		text1.setTextSize(16);
		text2 = new TextView(SelectActivity.this);
		text2.setTextColor(Color.rgb(0, 98, 169));
		text2.setTextSize(16);

		text3 = new TextView(SelectActivity.this);
		text3.setTextColor(Color.rgb(0, 98, 169));
		text3.setTextSize(16);
		text4 = new TextView(SelectActivity.this);
		text4.setTextColor(Color.rgb(0, 98, 169));
		text4.setTextSize(16);
		// Integer division happens before the multiply: a 1080-pixel display gives 1080/6 = 180,
		// then 900.
		screenWidth = (int) ((SelectActivity.this.getWindowManager()
				.getDefaultDisplay().getWidth()) / 6 * 5);
		layoutParams = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewBase.textMoveLayout.addView(text1, layoutParams);
		text1.layout(0, 0, screenWidth, 100);
		viewBase.textMoveLayout.addView(text2, layoutParams);
		text2.layout(0, 0, screenWidth, 100);
		// With screenWidth 900 this is 900/7*0.8 ≈ 102.9, so a low price of 3 puts text1 at
		// (3-1)*102.9 ≈ 205 pixels.
		moveStep = (float) (((screenWidth / 7f)) * 0.8);
		 viewBase.barPressure.setOnSeekBarChangeListener(new SeekBarPressures.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBarPressures seekBar,
					double progressLow, double progressHigh, int mprogressLow,
					int mprogressHigh, double max2, double min2) {
				// The price slider's first stop is 1, hence the minus one; values under 1.1 or
				// over 7.9 are shown as "不限" instead of a number of 万.
				text1.layout((int)((progressLow-1) * moveStep), 0, screenWidth, 100);
				if(progressLow<1.1){
					text1.setText("不限");
				}else{
					text1.setText((int)progressLow+"万");
				}
				
				text2.layout((int)((progressHigh-1) * moveStep), 0, screenWidth, 100);
				if(progressHigh>7.9){
					text2.setText("不限");
				}else{
					text2.setText((int)progressHigh+"万");
				}
				
			}
		});
		 
		// Prices arrive in raw units and become stops by dividing by 10000 and subtracting one:
		// 30000 gives 3-1 = 2, and anything up to 9999 gives stop 0.
		if(minprice<=9999){
			viewBase.barPressure.setProgressLowInt(0);
		}else if(minprice/10000==1){
			viewBase.barPressure.setProgressLowInt(1);
		}else{
			viewBase.barPressure.setProgressLowInt(minprice/10000-1);
		}
		// 70001 or more, including the 10000000 default, gives stop 6; exactly 70000 gives 5;
		// 50000 gives 5-1 = 4.
		if(maxprice>=70001){
			viewBase.barPressure.setProgressHighInt(6);
		}else if(maxprice/10000==7){
			viewBase.barPressure.setProgressHighInt(5);
		}else{
			viewBase.barPressure.setProgressHighInt(maxprice/10000-1);
		}
		
		
		viewBase.text_move_mj.addView(text3, layoutParams);
		text3.layout(0, 0, screenWidth, 100);
		viewBase.text_move_mj.addView(text4, layoutParams);
		text4.layout(0, 0, screenWidth, 100);
		// With screenWidth 900 this is 900/300*0.8 = 2.4, so an area value of 150 puts text3 at
		// 360 pixels.
		moveStep_mj = (float) (((screenWidth / 300f)) * 0.8);
		 viewBase.bar_pressures.setOnSeekBarChangeListener(new SeekBarPressures.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBarPressures seekBar,
					double progressLow, double progressHigh, int mprogressLow,
					int mprogressHigh, double max2, double min2) {
				text3.layout((int)(progressLow * moveStep_mj), 0, screenWidth, 100);
				if(progressLow<=1){
					text3.setText("不限");
				}else{
					text3.setText((int)progressLow+"/㎡");
				}
				
				text4.layout((int)(progressHigh * moveStep_mj), 0, screenWidth, 100);
				if(progressHigh>=299){
					text4.setText("不限");
				}else{
					text4.setText((int)progressHigh+"/㎡");
				}
				
			}
		});
	
		
		 // Areas fall into 50-wide buckets that give stops 0 to 5; a minimum of 300 or more makes
		 // no call and keeps the slider's own low value.
		 if (minroomarea < 50){
			 viewBase.bar_pressures.setProgressLowInt(0);
		 }else if (minroomarea < 100){
			 viewBase.bar_pressures.setProgressLowInt(1);
		 }else if (minroomarea < 150){
			 viewBase.bar_pressures.setProgressLowInt(2);
		 }else if (minroomarea < 200){
			 viewBase.bar_pressures.setProgressLowInt(3);
		 }else if (minroomarea < 250){
			 viewBase.bar_pressures.setProgressLowInt(4);
		 }else if (minroomarea < 300){
			 viewBase.bar_pressures.setProgressLowInt(5);
		 }
		 
		 // A maximum under 50 maps to stop 6, like a maximum above 300, while exactly 300 makes no
		 // call.
		 if (maxroomarea < 50){
			 viewBase.bar_pressures.setProgressHighInt(6);
		 }else if (maxroomarea < 100){
			 viewBase.bar_pressures.setProgressHighInt(1);
		 }else if (maxroomarea < 150){
			 viewBase.bar_pressures.setProgressHighInt(2);
		 }else if (maxroomarea < 200){
			 viewBase.bar_pressures.setProgressHighInt(3);
		 }else if (maxroomarea < 250){
			 viewBase.bar_pressures.setProgressHighInt(4);
		 }else if (maxroomarea < 300){
			 viewBase.bar_pressures.setProgressHighInt(5);
		 }
		 if(maxroomarea > 300){
			 viewBase.bar_pressures.setProgressHighInt(6);
		 }
		
		// Replaces the field's initial bean with one rebuilt from the positions stored in
		// App.lists, so earlier choices carry over into the result.
		bean = inItBean();
		// App.lists: 1 = room model, 3 = house type, 4 = sale status
		LinkedList<ListStringBean> lists = App.lists;
		huxingView(lists.get(1));
		leixingView(lists.get(3));
		xiaoshouztView(lists.get(4));

	}

	/**
	 * Loop counters for the three button builders; each listener copies the current value into its
	 * own pot field when it is created.
	 */
	private int k;
	private int i;
	private int j;
	private SearchHousesbean bean = new SearchHousesbean();
	/**
	 * With an empty list it only starts a download, and type() calls this method again once items
	 * have been added.
	 */
	public void huxingView( ListStringBean listStringBean) {
		LinkedList<StringItem> name = listStringBean.getName();
		if(name.size()<=0){
			type(this, "http://resource.houseapp.example/json/roommodel1.json", 1);
		}else{
		for (k = 0; k < name.size(); k++) {
			RadioButton rdbtn = (RadioButton) LayoutInflater.from(SelectActivity.this)
					.inflate(R.layout.layout_rediobutton, null);
			rdbtn.setText(name.get(k).getName());
			viewBase.radioGroup_hx.addView(rdbtn);
			if (listStringBean.getPosition() == k) {
				rdbtn.setChecked(true);
			}
			rdbtn.setOnClickListener(new View.OnClickListener() {
				// Set when the listener is created, so each button keeps its own index even after
				// k moves on.
				int pot = k;

				@Override
				public void onClick(View v) {
					listStringBean.setPosition(pot);
					// Index 0 is the "不限" item that type() inserts, so the flag is true only for a
					// real choice.
					if (pot != 0) {
						listStringBean.setFlag(true);
					} else {
						listStringBean.setFlag(false);
					}
					bean.setRoommodel(name.get(pot).getId());
				}
			});
		}
		}
	}
	
	/**
	 * Works like huxingView for house types, using list index 3 and radioGroup_lx.
	 */
	public void leixingView( ListStringBean listStringBean) {
		LinkedList<StringItem> name = listStringBean.getName();
		if(name.size()<=0){
			type(this, "http://resource.houseapp.example/json/roomtype1.json", 3);
		}else{
		for (i = 0; i < name.size(); i++) {
			RadioButton rdbtn = (RadioButton) LayoutInflater.from(SelectActivity.this)
					.inflate(R.layout.layout_rediobutton, null);
			rdbtn.setText(name.get(i).getName());
			viewBase.radioGroup_lx.addView(rdbtn);
			if (listStringBean.getPosition() == i) {
				rdbtn.setChecked(true);
			}
			rdbtn.setOnClickListener(new View.OnClickListener() {
				int pot = i;

				@Override
				public void onClick(View v) {
					listStringBean.setPosition(pot);
					if (pot != 0) {
						listStringBean.setFlag(true);
					} else {
						listStringBean.setFlag(false);
					}
					bean.setHousetype(name.get(pot).getId());
				}
			});
		}
		}
	}
	
	/**
	 * Works like huxingView for sale status, using list index 4 and radioGroup_xxzt.
	 */
	public void xiaoshouztView( ListStringBean listStringBean) {
		LinkedList<StringItem> name = listStringBean.getName();
		if(name.size()<=0){
			type(this, "http://resource.houseapp.example/json/salestatus1.json", 4);
		}else{
		for (j = 0; j < name.size(); j++) {
			RadioButton rdbtn = (RadioButton) LayoutInflater.from(SelectActivity.this)
					.inflate(R.layout.layout_rediobutton, null);
			rdbtn.setText(name.get(j).getName());
			viewBase.radioGroup_xxzt.addView(rdbtn);
			if (listStringBean.getPosition() == j) {
				rdbtn.setChecked(true);
			}
			rdbtn.setOnClickListener(new View.OnClickListener() {
				int pot = j;

				@Override
				public void onClick(View v) {
					listStringBean.setPosition(pot);
					if (pot != 0) {
						listStringBean.setFlag(true);
					} else {
						listStringBean.setFlag(false);
					}
					bean.setSalestatus(name.get(pot).getId());
				}
			});
		}
		}
	}
	
	/**
	 * Reads list indices 0 to 4 of App.lists; each field is set only if the stored position lies
	 * inside that list's items.
	 */
	private static SearchHousesbean inItBean() {
		SearchHousesbean beanH = new SearchHousesbean();
		LinkedList<ListStringBean> lists = App.lists;
		ListStringBean dtLists = lists.get(0);
		ListStringBean hxLists = lists.get(1);
		ListStringBean mjLists = lists.get(2);
		ListStringBean lxLists = lists.get(3);
		ListStringBean xxztLists = lists.get(4);
		
		// A position past the end, for example any position in a list that is still empty, leaves
		// the field unset.
		if (dtLists.getName().size() > dtLists.getPosition()) {
			beanH.setHousesubway(dtLists.getName()
					.get(dtLists.getPosition()).getId());
		}
		if (hxLists.getName().size() > hxLists.getPosition()) {
			beanH.setRoommodel(hxLists.getName()
					.get(hxLists.getPosition()).getId());
		}
		if (lxLists.getName().size() > lxLists.getPosition()) {
			beanH.setHousetype(lxLists.getName()
					.get(lxLists.getPosition()).getId());
		}

		if (xxztLists.getName().size() > xxztLists.getPosition()) {
			beanH.setSalestatus(xxztLists.getName()
					.get(xxztLists.getPosition()).getId());
		}
		if (mjLists.getName().size() > mjLists
				.getPosition()) {
			int mjPos = mjLists
					.getPosition();
			// Maps the area position to a range in 50-unit steps: position 3 gives 100 to 150,
			// position 7 gives 300 to 10000, and position 0 gives 0 and 0.
			if ("0".equals("" + mjPos)) {
				beanH.setMinroomarea(0);
				beanH.setMaxroomarea(0);
			} else if ("1".equals("" + mjPos)) {
				beanH.setMinroomarea(0);
				beanH.setMaxroomarea(50);
			} else if ("2".equals("" + mjPos)) {
				beanH.setMinroomarea(50);
				beanH.setMaxroomarea(100);
			} else if ("3".equals("" + mjPos)) {
				beanH.setMinroomarea(100);
				beanH.setMaxroomarea(150);
			} else if ("4".equals("" + mjPos)) {
				beanH.setMinroomarea(150);
				beanH.setMaxroomarea(200);
			} else if ("5".equals("" + mjPos)) {
				beanH.setMinroomarea(200);
				beanH.setMaxroomarea(250);
			} else if ("6".equals("" + mjPos)) {
				beanH.setMinroomarea(250);
				beanH.setMaxroomarea(300);
			}  else if ("7".equals("" + mjPos)) {
				beanH.setMinroomarea(300);
				beanH.setMaxroomarea(10000);
			}
		}
		return beanH;
	}

	/**
	 * Slides the title bar and content in using one shared animation.
	 */
	private void animationIn() {
		Animation animation = AnimationUtils.loadAnimation(SelectActivity.this,
				R.anim.slide_right_in);
		viewBase.ll_title.startAnimation(animation);
		viewBase.sc_content.startAnimation(animation);

	}

	/**
	 * Slides both views out and finishes the activity only when the animation ends.
	 */
	private void animationOut() {
		Animation animation = AnimationUtils.loadAnimation(SelectActivity.this,
				R.anim.slide_right_out);
		viewBase.ll_title.startAnimation(animation);
		viewBase.sc_content.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				viewBase.ll_title.setVisibility(View.GONE);
				viewBase.sc_content.setVisibility(View.GONE);
				finish();
			}
		});
	}
	
	/**
	 * posi is the App.lists index to fill, and it also selects both the JSON wrapper type and
	 * which view method rebuilds afterwards.
	 */
	private void type(BaseActivity activity, String url, final int posi) {
		new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String data) {
				try {
					// response arrives as ISO-8859-1, re-decode as UTF-8
					String data1 = new String(data.getBytes("ISO-8859-1"), "UTF-8");
					L.i("houseapp.req" + data1);
					// Items are appended to the shared list, so they remain there for later
					// openings of the screen.
					ListStringBean listStringBean = App.lists.get(posi);
					LinkedList<StringItem> name = listStringBean.getName();
					
					if (posi == 1) {
						Gson gson = new Gson();
						BaseRoommodel bean = gson.fromJson(data1, BaseRoommodel.class);
						// Puts an id "0" "不限" entry at index 0; it also keeps the list non-empty,
						// so the rebuilding call shows buttons instead of downloading again.
						name.add(new StringItem("0","不限"));
						for (Roommodel b : bean.data) {
									name.add(new StringItem(b.getId(),
											b.getRoom_model()));
						}
						huxingView(App.lists.get(posi));
					} else if (posi == 3) {
						Gson gson = new Gson();
						BaseRoomtypebBean bean = gson.fromJson(data1,
								BaseRoomtypebBean.class);
						name.add(new StringItem("0","不限"));
						for (RoomtypebBean b : bean.data) {
							name.add(new StringItem(b.getId(),
											b.getRoom_type()));
						}
						leixingView(App.lists.get(posi));
					} else if (posi == 4) {
						Gson gson = new Gson();
						BaseSalestatusBean bean = gson.fromJson(data1,
								BaseSalestatusBean.class);
						name.add(new StringItem("0","不限"));
						for (SalestatusBean b : bean.data) {
							name.add(new StringItem(b.getId(), b
									.getSale_status()));
						}
						xiaoshouztView(App.lists.get(posi));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// On failure the list stays empty, so no buttons appear and the next opening tries to
			// download again.
			@Override
			public void errorListener(VolleyError volleyError) {
			}

			@Override
			public void endListener() {

			}
		}, url);
	}

	/**
	 * title_back closes the screen without posting anything; title_ok posts the bean and then
	 * closes.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_ok:
			// On confirm, a high area of 299 or more is sent as 1000000, and a low area of 1 or
			// less as 0.
			bean.setMaxroomarea((viewBase.bar_pressures.getProgressHigh()>=299) ? 1000000:((int)viewBase.bar_pressures.getProgressHigh()));
			bean.setMinroomarea(viewBase.bar_pressures.getProgressLow()<=1?0:((int)viewBase.bar_pressures.getProgressLow()));
			// Price is sent in slider units, matching the "万" labels: a high thumb above 7.9 is
			// sent as 100, and 5.4 is sent as 5.
			bean.setMaxprice((viewBase.barPressure.getProgressHigh()>7.9) ? 100:((int)viewBase.barPressure.getProgressHigh()));
			bean.setMinprice(viewBase.barPressure.getProgressLow()<=1?0:((int)viewBase.barPressure.getProgressLow()));
			// Any EventBus subscriber for SearchHousesbean receives the finished filter.
			EventBus.getDefault().post(bean);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The field names must match the layout's view ids for the injection to fill them.
	 */
	public class ViewBase {
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		View title_back;
		@InjectBinder(listeners = {OnClick.class}, method = "click")
		TextView title_ok;

		LinearLayout ll_title;
		ScrollView sc_content;
		FlowRadioGroup radioGroup_hx;
		FlowRadioGroup radioGroup_lx;
		FlowRadioGroup radioGroup_xxzt;
		
		TextMoveLayout textMoveLayout;
		SeekBarPressures barPressure;
		
		 TextMoveLayout text_move_mj;
		 SeekBarPressures bar_pressures;
		
	}

	/**
	 * Gson targets: the JSON response needs a top-level "data" array with items of the matching
	 * bean type.
	 */
	public class BaseRoommodel {
		public LinkedList<Roommodel> data;
	}

	public class BaseRoomtypebBean {
		public LinkedList<RoomtypebBean> data;
	}

	public class BaseSalestatusBean {
		public LinkedList<SalestatusBean> data;
	}
}
