/*
 * Draws WheelAdapter items in rows of height 2 × textSize around a highlighted middle row, with
 * the label after the current text. Finger drags and the fling animation both feed doScroll. It
 * accumulates a pixel offset, turns each whole item height into a currentItem change via
 * setCurrentItem, which fires change listeners, and keeps the remainder. Scroll listeners hear
 * "started" on the first doScroll and "finished" from finishScroll, which also zeroes the offset.
 * Cyclic mode wraps indexes; otherwise movement stops at the ends.
 */
package com.melnevex.yyaj.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.melnevex.yyaj.myinterface.OnWheelChangedListener;
import com.melnevex.yyaj.myinterface.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期滚轮: 显示WheelAdapter的各项, 拖动或甩动选择, 中间一项为当前项, 后面带单位
 */
public class WheelDateView extends View {
	/**
	 * Rows fitting the measured height; it also sets the drawing range to ±3 rows.
	 */
	private static final int VISIBLE = 5;
	/** 文字大小(像素), WheelMain按屏幕高度设置 */
	public int textSize = 24;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/** 拖动中的偏移(像素), 不超过半项 */
	private float offset;
	/**
	 * Finger y at the previous event, used for per-move deltas.
	 */
	private float lastY;
	/**
	 * Scroller y at the previous frame, so each frame scrolls only by the change.
	 */
	private int lastScrollerY;
	private boolean scrolling;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Each animation frame moves by the scroller's change since the last frame; when the fling
	 * ends, finishScroll snaps to the current item.
	 */
	private final Runnable flinger = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				doScroll(scroller.getCurrY() - lastScrollerY);
				lastScrollerY = scroller.getCurrY();
				postOnAnimation(this);
			} else {
				finishScroll();
			}
		}
	};

	public WheelDateView(Context context) {
		this(context, null);
	}

	public WheelDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo keeps negatives in range: with count 12, -1 becomes 11 and 13
			// becomes 1.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Listeners fire only on a real change and get the old index too.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		// Text 24 gives items 48 high and a preferred view height of 240.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// Width fits the longest item (at least 2 digit widths), two more digit widths, and the
		// label.
		int len = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		float w = paint.measureText("0") * (len + 2) + (label == null ? 0 : paint.measureText(label));
		setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count(), ih = itemHeight();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setColor(0xffcccccc);
		canvas.drawLine(0, cy - ih / 2f, getWidth(), cy - ih / 2f, paint);
		canvas.drawLine(0, cy + ih / 2f, getWidth(), cy + ih / 2f, paint);
		if (count == 0) {
			return;
		}
		// Runs i from -3 to 3, one row past the visible five on each side, so rows sliding in
		// during an offset are drawn.
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			// A null item is skipped. NumericAdapter returns null outside its range, which leaves
			// blank rows past the ends when not cyclic.
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = cy + i * ih + offset;
			// 离中间越远颜色越淡
			int alpha = Math.max(0, 255 - (int) (Math.abs(y - cy) / (ih * (VISIBLE / 2 + 1)) * 255));
			paint.setColor(i == 0 ? 0xff333333 : 0x888888 | (alpha << 24));
			// Adding a third of textSize lowers the baseline so the text sits roughly centred on
			// y.
			canvas.drawText(text, cx, y + textSize / 3f, paint);
		}
		if (label != null) {
			paint.setColor(0xff333333);
			String current = adapter.getItem(currentItem);
			// The paint is centre-aligned, so the label's centre is half the current text's width
			// plus half the label's width plus 4px right of centre.
			float x = cx + (current == null ? 0 : paint.measureText(current) / 2) + paint.measureText(label) / 2 + 4;
			canvas.drawText(label, x, cy + textSize / 3f, paint);
		}
	}

	private void doScroll(float dy) {
		int count = count(), ih = itemHeight();
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		offset += dy;
		// Rounding switches items past half a row: ih 48 and offset 30 give steps 1, target
		// currentItem-1 and offset -18. Dragging down selects earlier items.
		int steps = Math.round(offset / ih);
		if (steps != 0) {
			int target = currentItem - steps;
			if (!cyclic) {
				// Clamp at the ends, then recompute steps so only the actual movement is taken off
				// the offset.
				target = Math.max(0, Math.min(count - 1, target));
				steps = currentItem - target;
			}
			offset -= steps * ih;
			setCurrentItem(target);
		}
		// At the first or last item, the offset cannot run further past the end.
		if (!cyclic && (currentItem == 0 && offset > 0 || currentItem == count - 1 && offset < 0)) {
			offset = 0;
		}
		invalidate();
	}

	private void finishScroll() {
		// Drops the leftover offset so the current item snaps to the centre.
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the wheel ignores touches, so the parent can take them.
		if (count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling.
			scroller.forceFinished(true);
			removeCallbacks(flinger);
			lastY = event.getY();
			// Keeps the parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ViewConfiguration vc = ViewConfiguration.get(getContext());
			velocityTracker.computeCurrentVelocity(1000, vc.getScaledMaximumFlingVelocity());
			// Pixels per second, positive downward.
			int vy = (int) velocityTracker.getYVelocity();
			// Released at each gesture end; the next touch obtains a new tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			// Only a real ACTION_UP faster than the minimum fling velocity flings; a cancel or
			// slow release snaps.
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(vy) > vc.getScaledMinimumFlingVelocity()) {
				lastScrollerY = 0;
				// Starts at y 0 with huge bounds, so friction alone stops it; lastScrollerY was
				// reset to match the start.
				scroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(flinger);
			} else {
				finishScroll();
			}
			break;
		}
		// Consumes every event so the whole gesture comes to the wheel.
		return true;
	}
}
