/*
 * Builds a row of dot images inside a container view and keeps them, plus an optional
 * "current/total" counter, in step with a ViewPager's selected page. The constructor fills the
 * caller's array with new ImageViews and adds them to the container. onPageSelected then forwards
 * the page to an optional ItemCheng callback, repaints every dot, gives the selected one
 * dot_normal and updates the counter. Passing a TextView or not decides both the dot margins and
 * which drawable marks unselected dots.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;

public class MyPageListener implements ViewPager.OnPageChangeListener {
	private Context context;
	/**
	 * Caller-supplied array whose length fixes the number of dots; initIndicator overwrites every
	 * slot with a new ImageView.
	 */
	private ImageView[] indicator_imgs;
	private TextView textView;
	private View v;

	public MyPageListener(Context context, View v,
			ImageView[] indicator_imgs, TextView textView) {
		this.textView = textView;
		this.context = context;
		this.indicator_imgs = indicator_imgs;
		this.v = v;
		initIndicator(v);
	}
	
	private ItemCheng itemListener;
	public void setItemListener(ItemCheng itemListener){
		this.itemListener = itemListener;
	}
	public interface ItemCheng{
		void item(int position);
	}
	
	private void initIndicator(View v) {
		// With a null container nothing is built and the array keeps what the caller put in it;
		// otherwise old children are removed first, so building into the same container twice does
		// not double the dots.
		if (v != null) {
			((ViewGroup) v).removeAllViews();
			for (int i = 0; i < indicator_imgs.length; i++) {
				ImageView imgView = new ImageView(context);
				// The 40 here and the margins below are raw pixels, not dp.
				LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
						40, 40); //导航条圆点宽高
				if (textView != null) {
					params_linear.setMargins(7, 10, 7, 10);
				} else {
					params_linear.setMargins(15, 10, 15, 10);
				}
				imgView.setLayoutParams(params_linear);
				indicator_imgs[i] = imgView;
				
				// Page 0 starts as the current page, so its dot gets dot_normal, the same drawable
				// onPageSelected gives the selected page.
				if (i == 0) {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.dot_normal);
				} else {
					if (textView != null) {
						indicator_imgs[i]
								.setBackgroundResource(R.drawable.dot_focused);
					} else {
						indicator_imgs[i]
								.setBackgroundResource(R.drawable.dot_focused_page);
					}

				}
				((ViewGroup) v).addView(indicator_imgs[i]);
			}
			if (textView != null ) {
				textView.setText("1/" + indicator_imgs.length);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if(itemListener != null){
			itemListener.item(position);
		}
		if (v != null) {
			for (int i = 0; i < indicator_imgs.length; i++) {
				if (textView != null) {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.dot_focused);
				} else {
					indicator_imgs[i]
							.setBackgroundResource(R.drawable.dot_focused_page);
				}
			}
			// The pager must not have more pages than there are dots, since position indexes the
			// array directly.
			indicator_imgs[position]
					.setBackgroundResource(R.drawable.dot_normal);
		}
		if (textView != null ) {
			// position is 0-based and the int addition runs before the string join, so page index
			// 2 of 4 shows "3/4".
			textView.setText(position + 1 + "/" + indicator_imgs.length);
		}

	}
}
