/*
 * Serves a fixed list of prebuilt views as pager pages. The page object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.melnevex.yyaj.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图适配器：每页是调用方建好的一个 View。
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<? extends View> mList;

	public ViewPagerAdapter(List<? extends View> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mList.get(position);
		// A view can have only one parent, so a view still attached elsewhere is detached before
		// it is added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
