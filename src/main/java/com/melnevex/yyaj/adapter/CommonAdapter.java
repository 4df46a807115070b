/*
 * Maps a list to rows. getView gets or reuses a ViewHolder for the row layout, then passes it with
 * the item and position to the subclass's convert. When maxCount is zero or more, getCount shows
 * at most that many items. The paging fields are only stored here, and selectItem is only read
 * back through its getter.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 通用适配器：每行用 layoutId 布局，由 convert 填充。
 * 分页状态（pageno、pagenum、isLoad）和选中行（selectItem）由调用方读写。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	/** 最多显示的条数，-1 为全部 */
	private final int maxCount;
	private int selectItem = 0;

	public int pageno = 1;
	public int pagenum = 10;
	/** 是否还可以加载下一页 */
	public boolean isLoad = true;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this(context, mDatas, itemLayoutId, -1);
	}

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, int maxCount) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		int size = mDatas == null ? 0 : mDatas.size();
		// For example, 25 items with maxCount 10 gives 10, maxCount -1 gives 25, and a null list
		// gives 0.
		return maxCount >= 0 ? Math.min(size, maxCount) : size;
	}

	@Override
	public T getItem(int position) {
		// Expects a position below getCount.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder reuses convertView when a ViewHolder made it. convert must therefore set
		// every child it uses, or values from the recycled row stay on screen.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	/** 换数据（调用方随后刷新） */
	public void setDate(List<T> mDatas) {
		// Only the reference is stored; the list is not copied, so later changes to it show on the
		// next refresh.
		this.mDatas = mDatas;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
