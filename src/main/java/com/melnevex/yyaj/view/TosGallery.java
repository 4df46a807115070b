/*
 * A vertical wheel picker that keeps a fractional adapter position, mPos, under its center line.
 * Drags, flings and the Scroller animation change mPos, and layoutItems rebuilds the visible
 * children from it each time, reusing detached views through mScrap. When movement stops, settle
 * snaps mPos to the nearest whole item and reports it through selectionChanged. The item height is
 * taken once from item 0, and the view asks for five item heights. With mScrollCycle on, positions
 * wrap around the adapter; with it off, mPos is clamped to 0..count-1.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向Gallery: 选中项停在中间, 手指拖动或甩动后停在最近的一项上, 停下时通知选中
 */
public class TosGallery extends TosAdapterView<Adapter> {
	/**
	 * Number of item heights requested in onMeasure: an item 60px tall with no padding gives
	 * 300px.
	 */
	private static final int VISIBLE_COUNT = 5;
	/**
	 * When true, position -1 shows the last item and clamp leaves mPos unbounded.
	 */
	protected boolean mScrollCycle = true;
	/** 中间位置对应的项(带小数) */
	private float mPos;
	/**
	 * 0 until onMeasure reads it; while it is 0, touches and layoutItems do nothing.
	 */
	private int mItemHeight;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mDownY, mLastY;
	private boolean mDragging;
	private final int mTouchSlop, mMinFling, mMaxFling;
	/**
	 * Views removed by layoutItems are offered back to the adapter as convertView, the last one
	 * first.
	 */
	private final List<View> mScrap = new ArrayList<View>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// mItemHeight is not reset here, so the first measured height remains after the data
			// changes.
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable mAnimator = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				// Converts the scroller's pixel offset to item units: currY 150 with items 60px
				// tall gives mPos 2.5.
				mPos = clamp((float) mScroller.getCurrY() / mItemHeight);
				layoutItems();
				postOnAnimation(this);
			} else {
				// When the animation ends, settle snaps to an item, possibly after one more short
				// scroll.
				settle();
			}
		}
	};

	public TosGallery(Context context) {
		this(context, null);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter is unregistered so its data changes no longer relayout this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		mScrap.clear();
		// Resetting the height makes the next measure read it again from item 0 of the new
		// adapter.
		mItemHeight = 0;
		mPos = 0;
		// Set to -1 first so selecting item 0 counts as a change and the listener is always told.
		mSelectedPosition = -1;
		selectionChanged(getCount() > 0 ? 0 : -1);
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}
		// An animator frame that is still posted then finds the scroller finished and only settles
		// on this whole position, so no second callback is sent.
		mScroller.forceFinished(true);
		mPos = position;
		requestLayout();
		selectionChanged(position);
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	protected View getSelectedView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The selected child is the one that crosses the middle of the whole view: with height
			// 300 the middle is 150, so a child spanning 120..180 is chosen.
			if (child.getTop() <= getHeight() / 2 && child.getBottom() > getHeight() / 2) {
				return child;
			}
		}
		return null;
	}

	private View obtainView(int position, int width) {
		View child = mAdapter.getView(position, mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1), this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		child.setLayoutParams(lp);
		// Width is exact, reduced by the padding and lp.width; a fixed lp.height is used exactly,
		// otherwise the child reports its natural height.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getPaddingLeft() + getPaddingRight(), lp.width),
				lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Only item 0 is measured, and only once; the view goes to scrap so the first layout can
		// reuse it.
		if (mItemHeight == 0 && getCount() > 0) {
			View child = obtainView(0, width);
			mItemHeight = child.getMeasuredHeight();
			mScrap.add(child);
		}
		setMeasuredDimension(width, resolveSize(mItemHeight * VISIBLE_COUNT + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	/** 按mPos重新摆放可见的项 */
	private void layoutItems() {
		// Every pass detaches all children and adds the visible ones again from scratch.
		for (int i = 0; i < getChildCount(); i++) {
			mScrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int n = getCount(), h = mItemHeight;
		if (n == 0 || h <= 0) {
			return;
		}
		// Center of the padded area, where position mPos is drawn.
		float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
		// Whole items needed on each side: centerY 150 with h 60 gives half 3, and mPos 2.5 then
		// covers i from -1 to 6.
		int half = (int) (centerY / h) + 1;
		for (int i = (int) Math.floor(mPos) - half; i <= (int) Math.ceil(mPos) + half; i++) {
			// With cycling on, i -1 and 10 items map to 9; with it off, indexes outside the
			// adapter are skipped and leave blank space.
			int pos = mScrollCycle ? ((i % n) + n) % n : i;
			if (pos < 0 || pos >= n) {
				continue;
			}
			View child = obtainView(pos, getWidth());
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			// Item i is centered at centerY + (i - mPos) * h: with centerY 150, h 60 and mPos 2.5,
			// item 2 starts at 90 and item 3 at 150.
			int top = Math.round(centerY + (i - mPos) * h - h / 2f);
			// Every item is given height h whatever its own measured height.
			child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + h);
		}
		invalidate();
	}

	private float clamp(float pos) {
		// Without cycling, an empty adapter makes this return 0.
		return mScrollCycle ? pos : Math.max(0, Math.min(getCount() - 1, pos));
	}

	private void scrollTo(float target) {
		target = clamp(target);
		// The scroll runs in pixels over 300ms: mPos 2.4 to target 3 with h 60 starts at 144 and
		// moves 36.
		mScroller.startScroll(0, Math.round(mPos * mItemHeight), 0, Math.round((target - mPos) * mItemHeight), 300);
		postOnAnimation(mAnimator);
	}

	/** 停下时对齐到最近的一项并通知选中 */
	private void settle() {
		int n = getCount(), target = Math.round(mPos);
		if (n == 0) {
			return;
		}
		// If the position is at least a pixel away from a whole item, settle first animates there,
		// and the animator calls settle again when it ends.
		if (Math.abs(target - mPos) * mItemHeight >= 1) {
			scrollTo(target);
			return;
		}
		// Wraps the whole position into 0..n-1 before reporting it, so target -1 with 10 items
		// becomes 9.
		mPos = ((target % n) + n) % n;
		layoutItems();
		selectionChanged((int) mPos);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are not handled until there are items and their height is known.
		if (getCount() == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			// Stops the fling and drops any queued frame, so an old animation cannot settle during
			// a new drag.
			removeCallbacks(mAnimator);
			mDownY = mLastY = y;
			mDragging = false;
			// Keeps a scrolling parent from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Nothing moves until the finger has passed the touch slop, so a small tap does not
			// scroll.
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving down makes the delta positive and lowers mPos: 30px with h 60
				// moves back half an item.
				mPos = clamp(mPos - (y - mLastY) / mItemHeight);
				mLastY = y;
				layoutItems();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second, limited to the system's maximum fling speed.
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
			int vy = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (event.getAction() == MotionEvent.ACTION_UP && !mDragging) {
				// 点击某一项时滚到这一项
				float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
				// A tap scrolls to the item under the finger: y 210, center 150, h 60 and mPos 2
				// give item 3.
				scrollTo(Math.round(mPos + (y - centerY) / mItemHeight));
			} else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(vy) > mMinFling) {
				int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * mItemHeight;
				// The velocity is negated because a finger moving up, which gives a negative vy,
				// should move to later items; without cycling the fling is held to 0..(count - 1)
				// * h pixels.
				mScroller.fling(0, Math.round(mPos * mItemHeight), 0, -vy, 0, 0, mScrollCycle ? -max : 0, max);
				postOnAnimation(mAnimator);
			} else {
				// A cancel or a slow release snaps straight to the nearest item.
				settle();
			}
			break;
		}
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Items fill the width, and since the height is WRAP_CONTENT, obtainView measures them at
		// their natural height.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
