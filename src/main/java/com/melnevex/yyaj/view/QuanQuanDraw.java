/*
 * Lets the user draw a freehand loop with one finger and reports it when the finger lifts. Each
 * press wipes the off-screen bitmap, restarts the Path and the point list, and seeds the bounding
 * box; moves extend all three. On release it passes the points, the box centre and the box's
 * top-right corner to the activity given by setDate. The next onDraw then closes the path and
 * strokes it on screen. Every onDraw also strokes the path into mBitmap and then copies that
 * bitmap over the view.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.QuanQuanActivity;

import java.util.ArrayList;

public class QuanQuanDraw extends View {

	private static final String TA_STRING = QuanQuanDraw.class.getSimpleName();
	private Paint mOutterPaint;
	/**
	 * Off-screen layer that is recreated at the measured size on every onMeasure, so its drawing
	 * is lost each time the view is measured again.
	 */
	public Bitmap mBitmap;
	private Path mPath;
	private Canvas mCanvas;
	private int mLastX;
	private int mlastY;
	private QuanQuanActivity activity;
	private ArrayList<Point> arrayList = new ArrayList<Point>();
	private float maxX = 0;
	private float maxY = 0;
	private float minX = 0;
	private float minY = 0;
	/**
	 * Set to true when the finger lifts; it tells onDraw to close the path and draw it straight
	 * onto the view's canvas.
	 */
	private boolean flag = false;

	public QuanQuanDraw(Context context) {
		this(context, null);
	}

	public QuanQuanDraw(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuanQuanDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		Log.i(TA_STRING, "new");
	}

	public void setDate(QuanQuanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// 创建宽高为width height的缓冲区
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		Log.i(TA_STRING, TA_STRING + " onMeasure");
	}

	private void setOutPaint() {
		mOutterPaint.setColor(getResources().getColor(R.color.titlecolor));// 画笔颜色
		mOutterPaint.setAntiAlias(true);// 抗锯齿
		mOutterPaint.setDither(true);// 设置抖动处理
		mOutterPaint.setStrokeJoin(Paint.Join.ROUND);// 设置着色的外观的样式。
		mOutterPaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔笔刷类型
		mOutterPaint.setStyle(Paint.Style.STROKE);
		mOutterPaint.setStrokeWidth(12);// 设置画笔宽度
	}

	// 清空画布和已记录的点
	public void setClear() {
		// Clears the layer and the points but not the bounding box, which the next ACTION_DOWN
		// seeds again.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清屏
		arrayList.clear();
		mPath.reset();
		flag = false;
		invalidate();
	}

	/**
	 * 初始化画笔
	 */
	private void init() {
		mOutterPaint = new Paint();// 初始化画笔
		mPath = new Path();
		setOutPaint();// 初始化设置画笔
		Log.i(TA_STRING, TA_STRING + " is init ");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();// 绘制过程中采集按下 移动 抬起的动作
		int x = (int) event.getX();// 获取触摸点X轴坐标
		int y = (int) event.getY();// 获取触摸点Y轴坐标

		// getAction is compared without masking, so secondary-pointer events match no case and
		// only cause a redraw.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			flag = false;
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清屏
			arrayList.clear();
			mLastX = x;
			mlastY = y;
			// Uses a new Path rather than reset, so the closed path from the last gesture is not
			// carried on.
			mPath = new Path();
			mPath.moveTo(mLastX, mlastY);// 将起点坐标赋值给路径
			arrayList.add(new Point(mLastX, mlastY));
			maxX = mLastX;
			minX = mLastX;
			maxY = mlastY;
			minY = mlastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastX and mlastY are set only on ACTION_DOWN, so the 3-pixel test measures from the
			// start point. Once the finger leaves that box, every move event adds a point.
			int dx = Math.abs(x - mLastX);
			int dy = Math.abs(y - mlastY);
			if (dx > 3 || dy > 3) {// 移动超过3时开始曲线
				mPath.lineTo(x, y);// 将曲线路径，path传递
				arrayList.add(new Point(x, y));
				onFlag(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			flag = true;
			// activity must have been set through setDate first, or this call throws a
			// NullPointerException. For points (10,20), (50,80) and (30,5), the centre is (30,42)
			// after int truncation and the corner is (50,5).
			activity.onDate(
					arrayList,
					getDate((maxX - minX) / 2 + minX, (maxY - minY) / 2
							+ minY), getDate(maxX, minY));
			break;
		}
		invalidate();// 刷新
		return true;

	}

	private Point getDate(float x, float y) {
		return new Point((int) x, (int) y);
	}

	/**
	 * Widens the bounding box; only moves that pass the 3-pixel test reach this method.
	 */
	private void onFlag(float x, float y) {
		if (x < minX) {
			minX = x;
		}
		if (x > maxX) {
			maxX = x;
		}
		if (y < minY) {
			minY = y;
		}
		if (y > maxY) {
			maxY = y;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(TA_STRING, "onDraw");
		drawPath();// 画一个path
		if (flag) {
			// close adds a segment back to the first point, so the lifted stroke shows as a loop.
			mPath.close();// 闭合
			canvas.drawPath(mPath, mOutterPaint);// 画路径
		}
		// The bitmap is drawn over the direct stroke; both use the same paint, so the two overlap.
		canvas.drawBitmap(mBitmap, 0, 0, null);// 画图bitmap 图层
		super.onDraw(canvas);
	}

	// 画一次性路径
	private void drawPath() {
		mCanvas.drawPath(mPath, mOutterPaint);// 画路径
	}

}
