/*
 * Stops touch events from reaching its children: every event goes to this layout itself, so a
 * horizontal scroll view inside a row cannot be dragged by touch and only moves when its scroll is
 * set from outside.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截触摸事件, 行内的横向滚动不自己滚, 只跟着表头滚动
 */
public class InterceptScrollContainer extends LinearLayout {

	public InterceptScrollContainer(Context context) {
		super(context);
	}

	public InterceptScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for every event, ACTION_DOWN included, means no child ever receives a
		// touch.
		return true;
	}
}
