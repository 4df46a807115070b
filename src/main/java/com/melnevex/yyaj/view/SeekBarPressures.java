/*
 * Keeps a low and a high value with min <= low <= high <= max and draws them as two thumbs on a
 * track. Code can move a thumb to one of seven evenly spaced marks, or a touch can drag the nearer
 * thumb. Each change goes through changed, which redraws and reports both values, raw and rounded,
 * to the listener.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择条. 范围由布局里的android:min和android:max给出(默认0到100),
 * 刻度分6段, setProgressLowInt/HighInt按刻度设置滑块
 */
public class SeekBarPressures extends View {
	/**
	 * Namespace used to read the standard min and max attributes straight from the AttributeSet.
	 */
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private static final int MARKS = 6;
	private final double min, max;
	private double progressLow, progressHigh;
	private boolean dragLow;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * At most one listener, replaced by each call to setOnSeekBarChangeListener.
	 */
	private OnSeekBarChangeListener listener;

	public SeekBarPressures(Context context) {
		this(context, null);
	}

	public SeekBarPressures(Context context, AttributeSet attrs) {
		super(context, attrs);
		min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID, "min", 0);
		max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100);
		// Both thumbs start at the ends of the range.
		progressLow = min;
		progressHigh = max;
		// Thumb radius in pixels; it also sets the view's height and the track's inset at each
		// end.
		radius = 12 * getResources().getDisplayMetrics().density;
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public double getProgressLow() {
		return progressLow;
	}

	public double getProgressHigh() {
		return progressHigh;
	}

	/** 低位滑块放到第index个刻度(0到6) */
	public void setProgressLowInt(int index) {
		// The low thumb never passes the high one; asking for a higher mark stops it at
		// progressHigh.
		progressLow = Math.min(mark(index), progressHigh);
		changed();
	}

	/** 高位滑块放到第index个刻度(0到6) */
	public void setProgressHighInt(int index) {
		// The high thumb never drops below the low one; asking for a lower mark stops it at
		// progressLow.
		progressHigh = Math.max(mark(index), progressLow);
		changed();
	}

	private double mark(int index) {
		// index is clamped to 0..6 first; with min 0 and max 120, index 2 gives 0 + 120 * 2 / 6 =
		// 40, and index 9 gives 120.
		return min + (max - min) * Math.max(0, Math.min(MARKS, index)) / MARKS;
	}

	private void changed() {
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progressLow, progressHigh, (int) Math.round(progressLow),
					(int) Math.round(progressHigh), max, min);
		}
	}

	private float toX(double value) {
		// The track runs from radius to width - radius so a thumb at either end is fully visible;
		// width 348 with radius 24 and range 0..100 puts 50 at 24 + 300 * 0.5 = 174.
		return (float) (radius + (getWidth() - 2 * radius) * (value - min) / (max - min));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one thumb diameter plus vertical padding.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f, lo = toX(progressLow), hi = toX(progressHigh);
		paint.setStrokeWidth(radius / 3);
		paint.setColor(0xffdddddd);
		canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
		paint.setColor(0xff0062a9);
		// The stretch between the two thumbs is drawn over the full track in the thumb color.
		canvas.drawLine(lo, cy, hi, cy, paint);
		for (float x : new float[] { lo, hi }) {
			paint.setColor(0xff0062a9);
			canvas.drawCircle(x, cy, radius, paint);
			paint.setColor(0xffffffff);
			canvas.drawCircle(x, cy, radius * 0.7f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float w = getWidth() - 2 * radius;
		// Before layout there is no usable track width, so touches are not handled.
		if (w <= 0) {
			return false;
		}
		// The touch x maps back to a value the same way toX maps forward, clamped to the range, so
		// dragging past an end pins the thumb there.
		double value = min + (max - min) * Math.max(0, Math.min(1, (event.getX() - radius) / w));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时选离得近的滑块
			dragLow = Math.abs(value - progressLow) < Math.abs(value - progressHigh)
					|| (value < progressLow);
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		// ACTION_DOWN falls through here on purpose, so the chosen thumb jumps to the touch point
		// at once.
		case MotionEvent.ACTION_MOVE:
			if (dragLow) {
				progressLow = Math.min(value, progressHigh);
			} else {
				progressHigh = Math.max(value, progressLow);
			}
			changed();
			return true;
		default:
			return true;
		}
	}

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressures seekBar, double progressLow, double progressHigh,
				int mprogressLow, int mprogressHigh, double max2, double min2);
	}
}
