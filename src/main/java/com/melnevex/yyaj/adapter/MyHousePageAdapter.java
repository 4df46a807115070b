/*
 * Serves prebuilt page views and loads each page's image as the page is created. instantiateItem
 * sets the page's R.id.image from the URL at the same index, then lets ViewPagerAdapter attach the
 * view. The page count comes from the view list, so urls needs at least as many entries.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnevex.yyaj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情头部图片：每页一个 page_item，其 image 显示同序号的图片地址。
 */
public class MyHousePageAdapter extends ViewPagerAdapter {
	private final List<View> mList;
	private final ArrayList<String> urls;

	public MyHousePageAdapter(List<View> list, Context context, ArrayList<String> urls) {
		super(list);
		this.mList = list;
		this.urls = urls;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Runs whenever a page is created again after being destroyed, so the image is requested
		// again each time.
		ImageView image = (ImageView) mList.get(position).findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(urls.get(position), image);
		return super.instantiateItem(container, position);
	}
}
