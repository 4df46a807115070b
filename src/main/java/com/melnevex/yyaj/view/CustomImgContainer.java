/*
 * Places up to seven child views at fixed spots worked out from its own centre. Any further child
 * goes to (-cha, -juli-cha), beside the top-left corner. onMeasure measures every child against
 * the parent's specs and takes the parent's sizes as they are; onLayout then reads the children's
 * measured sizes. setjuli changes the shared vertical offset juli based on screen height and
 * requests a new layout, so the offset applies on the next onLayout pass.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustomImgContainer extends ViewGroup {
	private static final String TAG = "CustomImgContainer";

	private Context context;
	/**
	 * Vertical shift taken off every child's top in onLayout; it stays 200 until setjuli is
	 * called.
	 */
	private int juli = 200;

	public CustomImgContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);// 让ViewGroup也执行onDraw
	}

	public CustomImgContainer(Context context) {
		super(context);

		this.setWillNotDraw(false);// 让ViewGroup也执行onDraw
	}

	public CustomImgContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);// 让ViewGroup也执行onDraw
	}

	/**
	 * 测量所有ChildView，自身宽高直接取父控件给出的尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 父控件传进来的宽度和高度以及对应的约束
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		// 测量子控件
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		// Both spec sizes are used whatever the mode, so under AT_MOST the group takes all the
		// space offered.
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	 * Height 1920 gives 100 and 1600 gives 80. A height of exactly 1280 falls to 50, because both
	 * tests are strict.
	 */
	public void setjuli(int height) {

		// 根据屏幕高度选择偏移距离
		if (height > 1800) {
			juli = 100;
		} else if (height>1280) {
			juli = 80;
		}
		else {
			juli = 50;
		}
		requestLayout();
	}

	/**
	 * 遍历所有孩子并且安置他们的位置
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();

		// Centre of the group; for example, 1080x1600 gives yuanA 540 and yuanB 800.
		int yuanA = getWidth() / 2;
		int yuanB = getHeight() / 2;
		// 圆的半径
		int yuanR = yuanA - juli;
		double powR = Math.pow(yuanR, 2);

		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
			int cWidth = childView.getMeasuredWidth();
			int cHeight = childView.getMeasuredHeight();
			MarginLayoutParams lp = (MarginLayoutParams) childView
					.getLayoutParams();
			// 根据在圆中的位置进行布局 childview的左上角坐标l,top,r,b
			// 计算childView的left和top值
			int cl = 0, ct = 0;
			// getWidth reflects the child's previous layout, so it is 0 on the first pass and cha
			// only shifts children that were already laid out.
			int cha=childView.getWidth()/2;
			// Each index has its own hand-set spot; indices 7 and above keep cl and ct at 0.
			switch (i) {
			case 0:// 上方
				cl = yuanA+ cWidth;
				ct =  cHeight;
				break;
			case 1:
				cl = yuanA/2+cha;
				ct = yuanB/2;
				break;
			case 2:
				cl = yuanA +cWidth + cha/3;
				ct = yuanB - cWidth ;
				break;
			case 3:
				cl = yuanA/2 +cha/2;
				ct = yuanB;
				break;
			case 4:
				cl = yuanA + cha/2;
				ct = yuanB + cha/2+cWidth/3;
				break;
			case 5:
				cl = yuanA +cha + cWidth/3;
				ct = yuanB + cWidth+cha;
				break;
			case 6:
				cl = cWidth+cha ;
				ct = 2 * yuanB - cHeight/2 ;
				break;

			default:
				break;
			}

			// Shifts the child up by juli and back by half its width. With juli 80, yuanA 540 and
			// a 100x100 child already laid out, index 0 moves from (640,100) to (590,-30).
			ct=ct-juli;
			cl=cl-cha;
			ct=ct-cha;
			int cr = cl + cWidth;
			int cb = ct + cHeight;

			// 为ChildView布局
			childView.layout(cl, ct, cr, cb);

		}

	}

	/**
	 * setWillNotDraw(false) in the constructors makes this method get called, but it draws
	 * nothing; children still draw through dispatchDraw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	/**
	 * 主要是LayoutParams
	 */

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// 返回一个MarginLayoutParams类型的对象
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * A child added without params gets match_parent on both axes when measureChildren measures
	 * it.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		Log.e(TAG, "generateDefaultLayoutParams");
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		Log.e(TAG, "generateLayoutParams p");
		return new MarginLayoutParams(p);
	}

}
