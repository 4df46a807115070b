/*
 * Builds a full-screen filter popup with two linked lists. The left list shows the categories in
 * App.quyuLists, and the right list shows the entries of the category at index pos. The popup is
 * stored in the shared PopupSelectUtil.popupwindow field, so opening it first closes whatever
 * popup that field holds. Picking an entry clears the selection in every category and records the
 * new one there. It then fills one SearchHousesbean field, chosen by whether the category index is
 * 0, 1 or 2, hands the bean to the listener and closes. Selection state lives in the static pos
 * and in each category's position and flag, so it carries over to the next time the popup opens.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.SearchHousesbean;
import com.melnevex.yyaj.bean.StringItem;

import java.util.LinkedList;

public class PopupCtiySelect {

	/**
	 * Index of the category shown on the right. It is static, so it survives between popups, and
	 * the item click uses it to choose which bean field to fill.
	 */
	private static int pos = 0;
	/**
	 * Both adapters are static so the click handlers can refresh them; itemAdapter is replaced
	 * whenever the category changes.
	 */
	private static CommonAdapter<ListStringBean> listAdapter;
	private static CommonAdapter<StringItem> itemAdapter;
	/**
	 *  
	 * 筛选弹出框
	 * @param activity
	 * @param layout
	 * @param listener 筛选弹出框的点击事件监听
	 */
	public static void shaixPopupWindowView(final View anchor, final BaseActivity activity, int layout, final PopupSelectUtil.SelectSearchListener listener, final PopupSelectUtil.SelectCondition condition){
		// Must run before the shared popup field is reassigned further down.
		dismiss();
		// The bean is pre-filled from earlier selections, and building it may reload the assets.
		final SearchHousesbean bean = inItBean(activity);
		View x=activity.getLayoutInflater().inflate(layout, null, false);
		// The header's four tabs route back to condition with the same anchor.
		headerView(x, condition, anchor);
		PopupSelectUtil.popupwindow=new PopupWindow(x, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		PopupSelectUtil.popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		//设置弹出窗体的背景  
		PopupSelectUtil.popupwindow.setBackgroundDrawable(dw);  
		PopupSelectUtil.popupwindow.setFocusable(true);
		final ListView lv_listView = (ListView) x.findViewById(R.id.lv_listView);
		final ListView lv_list_item = (ListView) x.findViewById(R.id.lv_list_item);
		LinearLayout ll_lauout = (LinearLayout) x.findViewById(R.id.ll_lauout);
		// Slides the panel down from 600 px above its place over 400 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -600, 0);
		animation.setDuration(400);//设置动画持续时间  
		ll_lauout.startAnimation(animation);
		listAdapter = new CommonAdapter<ListStringBean>(activity, App.quyuLists, R.layout.text_item_bg) {
			@Override
			public void convert(ViewHolder helper, ListStringBean item, int position) {
				helper.setText(R.id.tv_text, item.getKey());
				TextView text = helper.getView(R.id.tv_text);
				// The selected category's row is white and the others are grey_b. Text turns blue
				// when that category holds a choice other than its first entry.
				if (pos == position) {
					text.setBackgroundResource(R.color.white);
				} else {
					text.setBackgroundResource(R.color.grey_b);
				}
				if (item.isFlag()) {
					text.setTextColor(Color.BLUE);
				} else {
					text.setTextColor(Color.BLACK);
				}
			}
		};
		lv_listView.setAdapter(listAdapter);
		LinkedList<StringItem> linkedList = App.quyuLists.get(pos).getName();
		itemAdapter = new CommonAdapter<StringItem>(activity, linkedList, R.layout.text_item) {
			@Override
			public void convert(ViewHolder helper, StringItem item, int position) {
				helper.setText(R.id.tv_text, item.getName());
				TextView text = helper.getView(R.id.tv_text);
				// Highlights the entry at the position stored in the current category.
				if (App.quyuLists.get(pos).getPosition() == position) {
					text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
				} else {
					text.setTextColor(Color.BLACK);
				}
			}
		};
		lv_list_item.setAdapter(itemAdapter);
		lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Switching category builds a new right-hand adapter rather than swapping its
				// data, and a null entry list becomes an empty one. Refreshing the left adapter
				// moves the white highlight.
				pos = arg2;
				LinkedList<StringItem> linkedList = App.quyuLists.get(pos).getName();
				if (linkedList == null) {
					linkedList = new LinkedList<>();
				}
				itemAdapter = new CommonAdapter<StringItem>(activity, linkedList, R.layout.text_item) {
					@Override
					public void convert(ViewHolder helper, StringItem item, int position) {
						helper.setText(R.id.tv_text, item.getName());
						TextView text = helper.getView(R.id.tv_text);
						if (App.quyuLists.get(pos).getPosition() == position) {
							text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
						} else {
							text.setTextColor(Color.BLACK);
						}
					}
				};
				lv_list_item.setAdapter(itemAdapter);
				listAdapter.notifyDataSetChanged();
			}
		});
		lv_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only one category holds a choice at a time: all of them are reset to position 0
				// with flag false before the new choice is recorded. Position 0 counts as the
				// unrestricted entry, so its flag stays false. For example, with pos=1 and
				// position=3, category 1 gets position 3 and flag true, and all others go back to
				// 0/false.
				for (ListStringBean bean : App.quyuLists) {
					bean.setPosition(0);
					bean.setFlag(false);
				}
				if (position == 0) {
					App.quyuLists.get(pos).setFlag(false);
				} else {
					App.quyuLists.get(pos).setFlag(true);
				}
				App.quyuLists.get(pos).setPosition(position);
				StringItem s = App.quyuLists.get(pos).getName().get(position);

				// All three fields are cleared, so only the current category's id reaches the
				// listener, overriding the values inItBean pre-filled. A category index above 2
				// leaves all three empty.
				bean.setDistance("");
				bean.setHouse_district("");
				bean.setHousesubway("");
				if (pos == 0) {
					// Appending "" turns the id into a String, whatever its type.
					bean.setDistance(s.getId() + "");
				} else if (pos == 1) {
					bean.setHouse_district(s.getId() + "");
				} else if (pos == 2) {
					bean.setHousesubway(s.getId() + "");
				}
				itemAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
				// The listener gets the bean and the chosen label before dismiss, and dismiss in
				// turn fires onDismiss.
				listener.SelectSearchListener(bean, s.getName());
				dismiss();
			}
		});
		PopupSelectUtil.popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal: an item pick, a tap on the panel, or the back key.
				listener.dismiss();
			}
		});
		ll_lauout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(PopupSelectUtil.popupwindow!=null&&PopupSelectUtil.popupwindow.isShowing())
					PopupSelectUtil.popupwindow.dismiss();
			}
		});
		// Shown as a drop-down below the anchor.
		PopupSelectUtil.popupwindow.showAsDropDown(anchor);

	}

	/**
	 * Builds the bean from the stored positions of the first three categories. The size checks
	 * leave a field unset when a stored position is past the end of its list. For example,
	 * position 2 in a list of 2 entries sets nothing.
	 */
	private static SearchHousesbean inItBean(Activity activity) {
		SearchHousesbean bean = new SearchHousesbean();
		LinkedList<ListStringBean> lists = App.quyuLists;
		// Triggers the asset reload; at least three categories must exist afterwards for the get
		// calls below.
		if (lists == null || lists.size() < 3) {
			IntiUtil.intiView(activity);
			lists = App.quyuLists;
		}
		ListStringBean fjLists = lists.get(0);
		ListStringBean qyLists = lists.get(1);
		ListStringBean dtLists = lists.get(2);
		if (fjLists.getName().size() > fjLists.getPosition()) {
			bean.setDistance(fjLists.getName().get(fjLists.getPosition()).getId());
		}
		if (qyLists.getName().size() > qyLists.getPosition()) {
			bean.setHouse_district(qyLists.getName().get(qyLists.getPosition()).getId());
		}
		if (dtLists.getName().size() > dtLists.getPosition()) {
			bean.setHousesubway(dtLists.getName().get(dtLists.getPosition()).getId());
		}
		return bean;
	}
	/**
	 * Wires the four header tabs. It is public, so other popups that reuse this header layout can
	 * call it too.
	 */
	public static void headerView(View view, final PopupSelectUtil.SelectCondition condition, final View anchor) {
		LinearLayout ll_qy = (LinearLayout) view.findViewById(R.id.ll_qy);
		LinearLayout ll_px = (LinearLayout) view.findViewById(R.id.ll_px);
		LinearLayout ll_jg = (LinearLayout) view.findViewById(R.id.ll_jg);
		LinearLayout ll_sx = (LinearLayout) view.findViewById(R.id.ll_sx);
		ll_qy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				condition.qyHouse(anchor);
			}
		});
		ll_px.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				condition.pxHouse(anchor);
			}
		});
		ll_jg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				condition.jgHouse(anchor);
			}
		});
		ll_sx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				condition.selectHouse(anchor);
			}
		});
	}
	/**
	 * Does nothing when no popup is stored or it is already hidden.
	 */
	public static void dismiss(){
		if(PopupSelectUtil.popupwindow!=null&&PopupSelectUtil.popupwindow.isShowing())
			PopupSelectUtil.popupwindow.dismiss();
	}
}
