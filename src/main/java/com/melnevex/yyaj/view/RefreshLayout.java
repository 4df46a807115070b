/*
 * Adds load-more to SwipeRefreshLayout. dispatchTouchEvent sets pulledUp once the finger has moved
 * up by more than the touch slop. After each move or release, and on every tree scroll change,
 * loadIfAtBottom calls onLoad when the scroll target cannot scroll further down. The target is the
 * first child after the layout's own children, unless a subclass overrides getScrollTarget.
 * loading stays true after onLoad until the caller clears it.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

/**
 * 下拉刷新 + 上拉加载：手指上拉且里面的列表已滚到底时调用 OnLoadListener.onLoad，
 * 直到调用方 setLoading(false) 前不再调用。
 */
public class RefreshLayout extends SwipeRefreshLayout implements ViewTreeObserver.OnScrollChangedListener {
	/**
	 * Minimum upward travel in pixels before a gesture counts as a pull-up.
	 */
	private final int touchSlop;
	/** SwipeRefreshLayout 自己加的子控件个数（刷新圆圈），其后第一个子控件是列表 */
	private final int ownChildren;
	private OnLoadListener onLoadListener;
	private boolean loading;
	/**
	 * Set by an upward drag and cleared by the next ACTION_DOWN or by a load, so each gesture
	 * triggers at most one load.
	 */
	private boolean pulledUp;
	private float downY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Read in the constructor, before any child from XML or code is added, so the count covers
		// only the layout's own children.
		ownChildren = getChildCount();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 判断是否滚到底部的控件 */
	protected View getScrollTarget() {
		// Null while no list has been added; loadIfAtBottom then does nothing.
		return getChildCount() > ownChildren ? getChildAt(ownChildren) : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulledUp = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example with touch slop 24: a finger down at y 500 that moves to y 470 has moved
				// 30 up, which sets pulledUp.
				if (downY - ev.getY() > touchSlop) {
					pulledUp = true;
				}
				break;
		}
		// The superclass still handles the event, so pull-to-refresh and the list's own scrolling
		// keep working.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE || ev.getActionMasked() == MotionEvent.ACTION_UP) {
			loadIfAtBottom();
		}
		return handled;
	}

	/** 惯性滑动到底时也加载 */
	@Override
	public void onScrollChanged() {
		loadIfAtBottom();
	}

	private void loadIfAtBottom() {
		View target = getScrollTarget();
		// Loading is skipped while a refresh is running, so the two never overlap;
		// canScrollVertically(1) being false means the list is at its bottom.
		if (pulledUp && !loading && onLoadListener != null && !isRefreshing()
				&& target != null && !target.canScrollVertically(1)) {
			pulledUp = false;
			// loading and pulledUp are set before onLoad runs, so scroll changes caused inside
			// onLoad cannot trigger a second load.
			loading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The tree observer reports every scroll in the window, so a fling that ends at the bottom
		// after the finger is lifted still reaches loadIfAtBottom.
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed on detach so the observer stops calling a layout that has left the window.
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}
}
