/*
 * Builds and shows a bottom wheel picker in a full-screen dimmed PopupWindow as soon as it is
 * constructed. The constructor inflates home_timepicker, feeds the string array to the WheelView
 * through the inner NumberAdapter, selects the start index, slides the panel up and shows the
 * popup. Each selection change stores the index in pos and rebinds the rows so that the chosen row
 * is drawn larger and in the title colour. OK reports the selected index and the array through
 * Items and closes the popup; the backdrop and cancel buttons only close it. setItems must be
 * called before OK is tapped, because the OK handler calls items without a null check.
 */
package com.melnevex.yyaj.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.view.TosAdapterView;
import com.melnevex.yyaj.view.TosGallery;
import com.melnevex.yyaj.view.WheelView;

public class WheelBaseAdapter {
	private String[] mData;
	private Activity activity;
	private PopupWindow popupwindow;
	private NumberAdapter numberAdapter;
	private TosAdapterView.OnItemSelectedListener cListener;
	private WheelView cWheelView;
	private Items items;
	/**
	 * -1 means no row is highlighted until the wheel reports its first selection.
	 */
	int pos = -1;

	public interface Items {
		void itemP(int position, String[] data);
	}

	public void setItems(Items items) {
		this.items = items;
	}

	public WheelBaseAdapter(Activity activity, String[] mData, int position,
			String src) {
		super();
		this.activity = activity;
		this.mData = mData;
		View timepickerview = LayoutInflater.from(activity).inflate(
				R.layout.home_timepicker, null);
		timepickerview.findViewById(R.id.iv_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupwindow != null && popupwindow.isShowing()) {
							popupwindow.dismiss();
							// Clearing the field marks the popup as closed on every close path, so
							// dismiss() afterwards does nothing.
							popupwindow = null;
						}
					}
				});

		LinearLayout timePicker1 = (LinearLayout) timepickerview
				.findViewById(R.id.timePicker1);
		cWheelView = (WheelView) timepickerview.findViewById(R.id.wheelView);

		TextView tv_name = (TextView) timepickerview.findViewById(R.id.tv_name);
		tv_name.setText(src);
		// 添加change事件
		numberAdapter = new NumberAdapter();
		cListener = new TosAdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					TosAdapterView<?> tosAdapterView,
					View view, int i, long l) {
				// The wheel must be rebound because NumberAdapter reads pos to choose each row's
				// size and colour.
				pos = i;
				if (numberAdapter != null)
					numberAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(
					TosAdapterView<?> arg0) {
			}
		};
		cWheelView.setOnItemSelectedListener(cListener);
		// 为wheelview进行数据配置
		cWheelView.setAdapter(numberAdapter);

		// 设置不循环滚动
		cWheelView.setScrollCycle(false);
		// A start index past the end of the array is ignored and the wheel keeps its default
		// selection.
		if (mData != null && mData.length > position) {
			cWheelView.setSelection(position);
		}

		// 配置弹出框和阴影区域
		popupwindow = new PopupWindow(timepickerview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// ARGB colour: translucent black that dims the screen behind the picker.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);

		popupwindow.setOutsideTouchable(true);
		popupwindow.setFocusable(true);
		TextView tv_co = (TextView) timepickerview.findViewById(R.id.tv_co);
		tv_co.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});

		TextView tv_ok = (TextView) timepickerview.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only an in-range selection is reported; -1 means the wheel has nothing selected.
				if (mData != null && cWheelView.getSelectedItemPosition() != -1
						&& mData.length > cWheelView.getSelectedItemPosition()) {
					items.itemP(cWheelView.getSelectedItemPosition(), mData);
				}

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		// Starts the panel 800 px below its place and slides it up over 350 ms as the popup
		// appears.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 800, 0);
		animation.setDuration(350);
		timePicker1.startAnimation(animation);
		popupwindow.showAtLocation(timepickerview, Gravity.BOTTOM, 0, 100);
	}

	private class NumberAdapter extends BaseAdapter {
		/**
		 * Base row height of 50, replaced in the constructor by the density-scaled pixel value
		 * that every row view uses.
		 */
		int mHeight = 50;

		public NumberAdapter() {
			super();
			// density is multiplied before casting to int. At density 1.5 rows are 75 px, and at
			// 2.75 they are 137 px.
			mHeight = (int) (activity.getResources().getDisplayMetrics().density
					* mHeight);
		}

		@Override
		public int getCount() {
			// A null array gives an empty wheel.
			return mData != null ? mData.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView = null;
			if (convertView == null) {
				// New rows are centred TextViews with a fixed height of mHeight; recycled rows
				// only have their style and text reset.
				convertView = new TextView(activity);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				txtView = (TextView) convertView;
				txtView.setGravity(Gravity.CENTER);
			} else {
				txtView = (TextView) convertView;
			}
			// The highlighted row uses 20dp text in titlecolor and the others use 16dp gray text,
			// so only one row stands out at a time.
			if (position == pos) {
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				txtView.setTextColor(activity.getResources().getColor(
						R.color.titlecolor));
			} else {
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				txtView.setTextColor(activity.getResources().getColor(
						R.color.gray_text_color));
			}
			// String.valueOf turns a null entry into the text "null".
			String text = String.valueOf(mData[position]);
			if (txtView == null) {
				txtView = (TextView) convertView;
			}
			txtView.setText(text);
			return convertView;
		}
	}

	/**
	 * Can be called repeatedly; once the popup is closed the call does nothing.
	 */
	public void dismiss() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
		}
	}

}
