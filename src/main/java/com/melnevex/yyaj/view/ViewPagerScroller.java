/*
 * Fixes the length of every page scroll of a ViewPager. Both startScroll overloads ignore the
 * duration they are given and pass mScrollDuration instead. initViewPagerScroll puts this scroller
 * into the pager's private mScroller field by reflection. The duration is read on each scroll, so
 * setScrollDuration takes effect from the next scroll, before or after the swap.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页的时长：initViewPagerScroll 用反射把 ViewPager 的 mScroller 换成本类。
 */
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		this.mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// If the field cannot be found or set, the exception is only printed and the pager
			// keeps its own scroller.
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
