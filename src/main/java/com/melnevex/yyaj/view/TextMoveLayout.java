/*
 * A container for labels that are placed by outside code. onMeasure measures each child and makes
 * the container as tall as its tallest child plus padding. onLayout does nothing, so the positions
 * callers give through layout() stay when the container lays out again.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑块上方的文字层: 子View的位置由页面调用layout()设定, 跟着滑块移动, 这里不重新摆放
 */
public class TextMoveLayout extends ViewGroup {

	public TextMoveLayout(Context context) {
		super(context);
	}

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Measuring here gives callers the measured sizes they need for their own layout()
			// calls.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			h = Math.max(h, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
