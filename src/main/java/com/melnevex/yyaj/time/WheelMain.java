/*
 * Binds five WheelDateView wheels found in the given view, each backed by a NumericAdapter and set
 * cyclic, and formats their current indexes. The year index counts from START_YEAR, the month
 * index is 0-based over 1 to 12, the day index is day minus 1, and hour and minute indexes equal
 * their values. screenheight must be set before initDateTimePicker, because init reads it for text
 * size; getTime needs init done first.
 */
package com.melnevex.yyaj.time;

import android.view.View;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.myinterface.OnWheelChangedListener;

import java.util.GregorianCalendar;

/**
 * 年月日(时分)滚轮, 视图来自R.layout.timepicker; 月份从0开始, 和Calendar一样
 */
public class WheelMain {
	/**
	 * Gives 201 year items, indexes 0 to 200.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;
	private final View view;
	private final boolean hasTime;
	private WheelDateView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	/** 屏幕高度, 用来定滚轮文字大小 */
	public int screenheight;

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = init(R.id.wv_year, START_YEAR, END_YEAR, "年", year - START_YEAR);
		wv_month = init(R.id.wv_month, 1, 12, "月", month);
		// days() reads the year and month wheels, so those two must be initialised before the day
		// wheel.
		wv_day = init(R.id.wv_day, 1, days(), "日", day - 1);
		wv_hours = init(R.id.wv_hours, 0, 23, "时", h);
		wv_mins = init(R.id.wv_mins, 0, 59, "分", m);
		// Hidden wheels still exist; getTime reads them only when hasTime is set.
		if (!hasTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
		// 年月变化时更新当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelDateView wheel, int oldValue, int newValue) {
				// The day adapter is rebuilt for the new month. A day index of 30 (the 31st)
				// moving to a 28-day month becomes 27.
				int max = days();
				wv_day.setAdapter(new NumericAdapter(1, max));
				if (wv_day.getCurrentItem() > max - 1) {
					wv_day.setCurrentItem(max - 1);
				}
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private WheelDateView init(int id, int min, int max, String label, int current) {
		WheelDateView wheel = (WheelDateView) view.findViewById(id);
		// A screen height of 1920 gives 57px text; 0 gives 0.
		wheel.textSize = screenheight * 3 / 100;
		wheel.setAdapter(new NumericAdapter(min, max));
		wheel.setCyclic(true);
		wheel.setLabel(label);
		// The wheel is cyclic, so out-of-range values wrap instead of being ignored: year 2101
		// gives index 201, which wraps to 0 (1900).
		wheel.setCurrentItem(current);
		return wheel;
	}

	private int days() {
		// GregorianCalendar months are 0-based, like the month wheel's index.
		return new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1)
				.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}

	/** yyyy-MM-dd, 有时间时再加 HH:mm */
	public String getTime() {
		String time = (START_YEAR + wv_year.getCurrentItem()) + "-" + two(wv_month.getCurrentItem() + 1) + "-"
				+ two(wv_day.getCurrentItem() + 1);
		return hasTime ? time + " " + two(wv_hours.getCurrentItem()) + ":" + two(wv_mins.getCurrentItem()) : time;
	}

	private static String two(int n) {
		// Pads to two digits: 7 becomes "07".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** min到max的数字 */
	private static class NumericAdapter implements WheelAdapter {
		private final int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// Returns null outside the range, so WheelDateView skips those rows.
			return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
		}

		@Override
		public int getMaximumLength() {
			// The digit count of max sets the wheel's width: 2100 gives 4.
			return String.valueOf(max).length();
		}
	}
}
