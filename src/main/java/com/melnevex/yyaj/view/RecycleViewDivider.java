/*
 * Gives every item of a RecyclerView an extra pixel after it and paints that pixel with the color
 * resource R.color.grey_b. getItemOffsets reserves the space and onDraw paints a rectangle into it
 * for each attached child. The orientation passed in picks whether the space goes below the item
 * or to its right.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnevex.yyaj.R;

/**
 * RecyclerView 分割线：每行之后一条 1px 的灰线（纵向列表画在行下，横向列表画在行右）。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	private final Paint paint = new Paint();
	/**
	 * Compared with LinearLayoutManager.VERTICAL; any other value is handled as horizontal.
	 */
	private final int orientation;
	/**
	 * Thickness in pixels of both the reserved gap and the painted line.
	 */
	private final int size = 1;

	public RecycleViewDivider(Context context, int orientation) {
		this.orientation = orientation;
		paint.setColor(context.getResources().getColor(R.color.grey_b));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			// Reserving the space here is what leaves room for the line; onDraw only paints it.
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.VERTICAL) {
				// Adding the translation makes the line follow items while they are being
				// animated.
				int top = child.getBottom() + (int) child.getTranslationY();
				// Vertical lines span the list's width inside its left and right padding.
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
			} else {
				int left = child.getRight() + (int) child.getTranslationX();
				// Horizontal lines span the list's height inside its top and bottom padding.
				c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
