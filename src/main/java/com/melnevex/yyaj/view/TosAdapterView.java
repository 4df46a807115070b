/*
 * An abstract ViewGroup that holds an adapter and one selected position. Subclasses supply
 * setAdapter, setSelection and getSelectedView, and report selection moves through
 * selectionChanged. selectionChanged stores the new position and notifies the listener only when
 * the position really changes.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由Adapter提供子View并有一个选中项的ViewGroup, 选中项变化时通知OnItemSelectedListener
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
	protected T mAdapter;
	/**
	 * -1 means nothing is selected.
	 */
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/** 选中项改为position, 有变化时通知监听 */
	protected void selectionChanged(int position) {
		// Setting the same position again sends no callback, so subclasses can call this freely.
		if (position == mSelectedPosition) {
			return;
		}
		// Stored before the listener runs, so getSelectedItemPosition already gives the new value
		// inside the callback.
		mSelectedPosition = position;
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (position < 0) {
			mOnItemSelectedListener.onNothingSelected(this);
		} else {
			// Needs a non-null adapter for any position >= 0; the view passed may be null when no
			// child covers the middle.
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, mAdapter.getItemId(position));
		}
	}

	protected abstract View getSelectedView();

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
