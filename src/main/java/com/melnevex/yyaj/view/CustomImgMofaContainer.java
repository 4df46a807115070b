/*
 * Arranges any number of children on a circle around the container's center, one child per equal
 * angle step. onMeasure hands the container's own specs to every child and takes exactly the size
 * it is offered. onLayout then turns each child's index into an angle and centers the child on
 * that point of the circle. setjuli changes the inset and asks for a new layout.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 魔法找房的按钮容器：子控件等分排在以容器中心为圆心的圆上，第一个在正上方，
 * 半径为半个较短边减去 juli（setjuli 按屏幕高度选取）。
 */
public class CustomImgMofaContainer extends ViewGroup {
	/**
	 * Inset in pixels that is used until setjuli is called.
	 */
	private int juli = 200;

	public CustomImgMofaContainer(Context context) {
		super(context);
	}

	public CustomImgMofaContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImgMofaContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 屏幕高度大于 1800 取 100，大于 1280 取 80，否则 50 */
	public void setjuli(int height) {
		juli = height > 1800 ? 100 : height > 1280 ? 80 : 50;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first because onLayout needs their measured sizes to center them
		// on their points of the circle.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cx = getWidth() / 2, cy = getHeight() / 2;
		// Example: a 1080x1400 container with juli 80 gives cx 540, cy 700 and radius 540 - 80 =
		// 460; if the shorter half is below juli, the radius is clamped to 0 and every child sits
		// on the center.
		int radius = Math.max(0, Math.min(cx, cy) - juli);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Starting at -90 degrees puts child 0 at the top; with 4 children the angles are -90,
			// 0, 90 and 180, which gives top, right, bottom and left.
			double angle = Math.toRadians(-90 + 360.0 * i / count);
			int x = cx + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
			int y = cy + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
