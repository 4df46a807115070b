/*
 * Clips its drawing to a rounded rectangle the size of the view before ImageView draws, so the
 * image and background inside onDraw get rounded corners.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 ImageView：按 10dp 圆角裁剪后再画图。
 */
public class RoundAngleImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	/**
	 * Corner radius in pixels; 10dp at density 3 is 30px.
	 */
	private float radius;

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so it matches the current size.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after this view.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
