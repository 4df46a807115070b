/*
 * Feeds a Gallery a list of image URLs repeated without end. getCount returns Integer.MAX_VALUE,
 * and each position maps back to a URL by modulo. setSelectItem redraws only when the selected
 * position changes, and getView fades every other position to half opacity.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 画廊缩略图：图片地址循环排列（条数无限），选中项不透明，其余半透明。
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final String[] urls;
	private int selectItem;

	public GalleryAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// An empty array reports 0, so the modulo below is never taken by zero.
		return urls.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 3 URLs, position 7 gives 7 % 3 = 1, the second URL.
		return urls[position % urls.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// A fixed 100 by 75 dp thumbnail; at density 2.0 that is 200 by 150 pixels.
		imageView.setLayoutParams(new Gallery.LayoutParams((int) (100 * density), (int) (75 * density)));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Compared with the raw position, not the modulo result, so only the one selected copy is
		// opaque.
		imageView.setAlpha(position == selectItem ? 1f : 0.5f);
		ImageLoader.getInstance().displayImage(urls[position % urls.length], imageView);
		return imageView;
	}
}
