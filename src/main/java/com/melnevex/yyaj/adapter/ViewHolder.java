/*
 * Holds one inflated row and a cache of its child views keyed by id. get reuses the holder stored
 * in a recycled view's tag, or inflates a new row and tags it. getView looks a child up once and
 * then serves it from the cache. The setters return this so calls can be chained.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter 的行缓存：行布局只填充一次，子控件按 id 找一次后缓存。
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated against parent with attachToRoot false, so the parent's layout params apply
		// while the adapter view adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** 复用 convertView 的 ViewHolder，没有时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled view whose tag is not a ViewHolder is not cast; a new row is inflated
		// instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A missing id caches null, so it is looked up again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's expected type must match the view, or a ClassCastException
		// is thrown where the result is used.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	/** 网络图片，由 Universal Image Loader 加载 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
		return this;
	}
}
