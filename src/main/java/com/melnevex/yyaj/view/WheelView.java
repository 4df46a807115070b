/*
 * Draws a wheel picker on top of TosGallery. After the children are drawn, two lines mark the top
 * and bottom of the selected item, and a vertical gradient over the whole view fades both ends.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择器: 竖向Gallery, 中间一项上下画分隔线, 上下两端渐隐
 */
public class WheelView extends TosGallery {
	private final Paint linePaint = new Paint();
	private final Paint shadePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xffcccccc);
		// The stroke is one density unit wide, so the lines are one dp thick on any screen.
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** 是否循环滚动 */
	public void setScrollCycle(boolean scrollCycle) {
		mScrollCycle = scrollCycle;
		// mScrollCycle is state inherited from the gallery, and requestLayout makes it lay out its
		// items again in the new mode.
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View selected = getSelectedView();
		int w = getWidth(), h = getHeight();
		if (selected != null) {
			canvas.drawLine(0, selected.getTop(), w, selected.getTop(), linePaint);
			canvas.drawLine(0, selected.getBottom(), w, selected.getBottom(), linePaint);
		}
		// The shader is rebuilt on every draw so that it matches the current height. With stops at
		// 0, 0.35, 0.65 and 1, the middle 30% is fully transparent and the white ramps to almost
		// opaque at the top and bottom edges.
		shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[] { 0xeeffffff, 0x00ffffff, 0x00ffffff,
				0xeeffffff }, new float[] { 0, 0.35f, 0.65f, 1 }, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, shadePaint);
	}
}
