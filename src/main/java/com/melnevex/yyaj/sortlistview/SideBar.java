/*
 * Draws A to Z then # in 27 equal-height slots, and maps a touch's y to a slot. The chosen slot is
 * drawn red, and the listener and optional TextView hear the letter only when the slot changes.
 * Lift or cancel clears the choice and hides the TextView. Every touch returns true, so the bar
 * keeps the whole gesture.
 */
package com.melnevex.yyaj.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z、# 索引条：手指按到的字母通知监听器，并在 setTextView 给的 TextView 中显示，抬起后隐藏。
 */
public class SideBar extends View {
	private static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no slot is chosen; comparing against it reports each letter once per entry into its
	 * slot.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = getHeight() / (float) b.length;
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float x = width / 2f - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slot i, so slot 0's text ends at singleHeight.
			canvas.drawText(b[i], x, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Slot from the fraction of height: with height 540 and y 100, 100/540*27 = 5, which is
		// "F". The cast truncates toward zero, so y slightly above the top (-10) still gives 0;
		// the range check drops larger overruns.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		// Redraws on every event so the red highlight follows the finger and clears on lift.
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
