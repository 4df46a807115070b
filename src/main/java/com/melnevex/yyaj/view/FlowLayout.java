/*
 * Places children left to right and wraps to a new line when the next child would pass the
 * available width. Both measuring and layout go through the shared static flow method, which
 * FlowRadioGroup also calls, so both containers wrap the same way. onMeasure runs flow to measure
 * the children and total the size. onLayout runs it again at the final width so the lines break in
 * the same places. The layout-params overrides make sure every child carries margins, because flow
 * casts each child's params to MarginLayoutParams.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局: 子View从左到右排列, 一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = flow(this, widthMeasureSpec, heightMeasureSpec, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Passing the final width as EXACTLY makes maxW equal the real inner width; the height
		// spec is unused here because children are not measured again when layout is true.
		flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), 0, true);
	}

	/** 测量(layout为false)或摆放子View, 返回需要的宽高; FlowRadioGroup也用它 */
	static int[] flow(ViewGroup g, int widthSpec, int heightSpec, boolean layout) {
		int padH = g.getPaddingLeft() + g.getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so everything goes on one line.
		int maxW = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthSpec) - padH;
		int x = 0, y = 0, lineH = 0, usedW = 0;
		for (int i = 0; i < g.getChildCount(); i++) {
			View child = g.getChildAt(i);
			// GONE children are skipped and take no space; INVISIBLE ones still do.
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int mh = lp.leftMargin + lp.rightMargin, mv = lp.topMargin + lp.bottomMargin;
			if (!layout) {
				child.measure(getChildMeasureSpec(widthSpec, padH + mh, lp.width),
						getChildMeasureSpec(heightSpec, g.getPaddingTop() + g.getPaddingBottom() + mv, lp.height));
			}
			int cw = child.getMeasuredWidth() + mh, ch = child.getMeasuredHeight() + mv;
			// Example with maxW 300 and children 120 wide including margins: the first two go at x
			// 0 and 120, and the third would end at 360, so it moves to a new line; the x > 0
			// check keeps a child wider than maxW alone on its own line instead of leaving an
			// empty line.
			if (x > 0 && x + cw > maxW) {
				y += lineH;
				x = 0;
				lineH = 0;
			}
			if (layout) {
				int cl = g.getPaddingLeft() + x + lp.leftMargin, ct = g.getPaddingTop() + y + lp.topMargin;
				child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			}
			x += cw;
			lineH = Math.max(lineH, ch);
			usedW = Math.max(usedW, x);
		}
		// Width is the widest line and height is all finished lines plus the last one, each with
		// padding; in the example that is 240 + padding by two line heights + padding.
		return new int[] { usedW + padH, y + lineH + g.getPaddingTop() + g.getPaddingBottom() };
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// flow casts every child's params to MarginLayoutParams, so any other type is rejected
		// here and converted by generateLayoutParams.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
