/*
 * Shows a centered popup card for one House. The card shows the house's name, average price,
 * address, district, image and up to two feature tags, plus 3D and 720 icons only when their
 * counts are above zero. The house is also stored in App.house. Taps on the icons, the navigation
 * button and the card body open other screens with the house's data. A tap on ll_ll calls
 * listener.yesListener and closes the card. The popup is a local variable, so it is separate from
 * the shared PopupSelectUtil field.
 */
package com.melnevex.yyaj.utils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.house.GPSActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsXqZlhxActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PopupHouse {


	/***
	 * 楼盘地图弹框
	 */
	public static void layoutHouseHxWindowViewBgImage(final View anchor, final BaseActivity activity, final House item, final PopupWindowUtil.YesOrNoListener listener){
		// Published to the shared App field before the card is built.
		App.house = item;
		View x=activity.getLayoutInflater().inflate(R.layout.popwin_house_image, null,false);
		// Kept local, so other popups' dismiss helpers cannot close it; only its own handlers, the
		// back key or an outside touch do.
		final PopupWindow popupwindow=new PopupWindow(x, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		//实例化一个ColorDrawable颜色为半透明  
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		popupwindow.setBackgroundDrawable(dw);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		popupwindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The window resizes rather than pans when the soft keyboard appears.
		popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		MyUtils.setTextView((TextView)x.findViewById(R.id.tv_name), item.getHouse_name());
		MyUtils.setTextView((TextView)x.findViewById(R.id.tv_size), item.getHouse_avg_price());
		MyUtils.setTextView((TextView)x.findViewById(R.id.tv_dz), item.getHouse_address());
		MyUtils.setTextView((TextView)x.findViewById(R.id.tv_qu), item.getDistrict_name());
		ImageView row_icon=(ImageView)x.findViewById(R.id.row_icon);
		// Universal Image Loader fetches and sets the image asynchronously.
		ImageLoader.getInstance().displayImage(item.getImg_url(), row_icon);
		String sd = item.getH3d_count();
		// The counts arrive as strings. The icon shows only when the string is non-null, non-empty
		// and parses above zero: "0" hides it and "2" shows it. A non-numeric string makes
		// parseFloat throw NumberFormatException.
		if (sd != null && !"".equals(sd) && Float.parseFloat(sd) > 0) {
			x.findViewById(R.id.iv_sd).setVisibility(View.VISIBLE);
		} else {
			x.findViewById(R.id.iv_sd).setVisibility(View.GONE);
		}
		String jj = item.getH_720count();
		if (jj != null && !"".equals(jj) && Float.parseFloat(jj) > 0) {
			x.findViewById(R.id.iv_jj).setVisibility(View.VISIBLE);
		} else {
			x.findViewById(R.id.iv_jj).setVisibility(View.GONE);
		}
		x.findViewById(R.id.iv_sd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the house id and both phone numbers as extras.
				Intent intent = new Intent(activity, HouseDetailsXqZlhxActivity.class);
				intent.putExtra("houseId", item.getId());
				intent.putExtra("phone_hotline", item.getHouse_hotline());
				intent.putExtra("phone400", item.getPhone400());
				activity.startActivity(intent);
			}
		});
		x.findViewById(R.id.iv_jj).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivityUtil.startPanoramaActivity(activity, item.getLat(), item.getLng(), item.getId(), item.getPano(), item.getPano_url(), anchor);
			}
		});
		x.findViewById(R.id.iv_dh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The house goes in as a Serializable inside a Bundle that is itself stored under
				// the key "house". The receiver must read the Bundle first and then the house.
				Intent intent = new Intent(activity, GPSActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("house", item);
				intent.putExtra("house", extras);
				activity.startActivity(intent);
			}
		});
		LinearLayout ll=(LinearLayout)x.findViewById(R.id.ll_featur);
		// Splits the features on commas and turns at most the first two pieces into tags. Empty
		// pieces are skipped but still count toward the two. For example, "a,,b" yields only "a":
		// j=1 is empty and "b" at index 2 is never reached.
		String[] split = item.getHouse_feature().split(",");
		ll.removeAllViews();
		for (int j = 0; j <(split.length>2 ? 2 : split.length); j++) {
			if ("".equals(split[j])) {
				continue;
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.text_house, null);
			LinearLayout ll_ll = (LinearLayout)view.findViewById(R.id.ll_ll);
			TextView textView = (TextView)view.findViewById(R.id.tv_content);
			MyUtils.setTextView(textView, " "+split[j]+" ");
			// The TextView is detached from its inflated parent first, because addView throws
			// IllegalStateException for a view that already has a parent.
			ll_ll.removeView(textView);
			ll.addView(textView);
		}
		FrameLayout ll_layout=(FrameLayout)x.findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StartActivityUtil.startHouseDetailsActivity(activity, item.getId(), item.getSmall_img(), item.getActivity_url(), item.getHouse_name());
			}
		});
		// This is the card's own ll_ll in x, not the per-tag ll_ll inflated in the loop.
		LinearLayout ll_ll=(LinearLayout)x.findViewById(R.id.ll_ll);
		ll_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener runs before the card is dismissed.
				listener.yesListener();
				if(popupwindow!=null&&popupwindow.isShowing()){
					popupwindow.dismiss();
				}
			}
		});
		// Slides the card up from 800 px below over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 800, 0);     
		animation.setDuration(500);//设置动画持续时间  
		ll_ll.startAnimation(animation); 
		// Centered in the window and shifted 100 px down.
		popupwindow.showAtLocation(anchor, Gravity.CENTER, 0, 100);
	}
}
