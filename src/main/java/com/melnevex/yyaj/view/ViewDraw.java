/*
 * Draws a dot image on a circle around the view's centre, turned by the angle set through setDu.
 * Before rotation, the dot's top sits juli pixels below the view's top edge.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnevex.yyaj.R;

public class ViewDraw extends View {
	private Bitmap xxPointerBmp;
	private double du = 0;
	private Bitmap bigPointerBmp;
	/**
	 * Only the three-argument constructor creates paint; otherwise it stays null, which drawBitmap
	 * accepts.
	 */
	private Paint paint;
	private int juli = 180;

	public ViewDraw(Context context) {
		super(context, null);

	}

	public ViewDraw(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ViewDraw(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setColor(Color.argb(255, 207, 60, 11));
		paint.setTextSize(22);

	}

	public void setDu(float count) {
		// Converts count to degrees and then reverses the direction. Count 250 gives 90 and then
		// 270; counts 0 and 1000 both put the dot at the same spot.
		du = 0.36 * count;

		du = 360 - du;
		invalidate();

	}

	/**
	 * Height 1920 gives 180 and 1600 gives 120; any height up to 1280 gives 90.
	 */
	public void setjuli(int height) {

		// 根据屏幕高度选择小点到顶部的距离
		if (height > 1800) {
			juli = 180;
		} else if (height > 1280) {
			juli = 120;
		} else {
			juli = 90;
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// The image is decoded again on every draw.
		xxPointerBmp = BitmapFactory.decodeResource(getResources(),
				R.mipmap.dian);
		// 将中心点定作旋转中心 旋转du
		canvas.save();
		// Android规定角度顺时针旋转为正
		canvas.rotate((float) du, this.getWidth() / 2, this.getHeight() / 2);
		// 小点画在边上
		canvas.drawBitmap(xxPointerBmp,
				this.getWidth() / 2 - xxPointerBmp.getWidth() / 2, juli, paint);
		canvas.restore();

	}

}
