/*
 * Draws a check-code image: a light grey background, four lines in random colours, the digits from
 * setCheckNum in equal-width cells with random tilt and vertical jitter, then 50 noise points.
 * Colours and positions are chosen again on every draw, which invaliChenkNum requests. Without
 * digits, only the background is drawn.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图片校验码: 画出setCheckNum给的数字, 加干扰线和噪点, invaliChenkNum时重画
 */
public class CheckView extends View {
	private int[] checkNum;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();

	public CheckView(Context context) {
		this(context, null);
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckNum(int[] checkNum) {
		this.checkNum = checkNum;
	}

	/** 重画校验码 */
	public void invaliChenkNum() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 80x36 dp by default, e.g. 240x108 px at density 3, and resolveSize caps or
		// replaces this according to the parent spec.
		setMeasuredDimension(resolveSize((int) (80 * d), widthMeasureSpec),
				resolveSize((int) (36 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(0xffeeeeee);
		if (checkNum == null || checkNum.length == 0) {
			return;
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			// Adding 1 makes the edges reachable and keeps nextInt's argument positive when the
			// size is 0.
			canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1),
					random.nextInt(w + 1), random.nextInt(h + 1), paint);
		}
		// 数字
		paint.setTextSize(h * 0.7f);
		paint.setFakeBoldText(true);
		// Each digit gets w / length pixels and is centred by its measured width; e.g. w 240 with
		// 4 digits gives 60-pixel cells.
		float cell = (float) w / checkNum.length;
		for (int i = 0; i < checkNum.length; i++) {
			paint.setColor(randomColor());
			String s = String.valueOf(checkNum[i]);
			float x = cell * i + (cell - paint.measureText(s)) / 2;
			// The baseline sits at 75% of the height plus jitter; e.g. h 108 gives 81 plus 0..13
			// minus 6.75.
			float y = h * 0.75f + random.nextInt(h / 8 + 1) - h / 16f;
			canvas.save();
			// Tilts each digit between -15 and 15 degrees about its baseline start; save and
			// restore keep the rotation from affecting later digits.
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(s, x, y, paint);
			canvas.restore();
		}
		// 噪点
		for (int i = 0; i < 50; i++) {
			paint.setColor(randomColor());
			canvas.drawPoint(random.nextInt(w + 1), random.nextInt(h + 1), paint);
		}
	}

	private int randomColor() {
		// Each channel stays below 160, so every colour is darker than the 0xee background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
