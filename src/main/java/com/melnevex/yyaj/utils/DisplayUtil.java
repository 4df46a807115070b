/*
 * Converts between px, dp and sp with a caller-supplied scale and rounding, and resizes views by
 * rewriting their layout params.
 */
package com.melnevex.yyaj.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DisplayUtil {
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue, float scale) {
		// Adding 0.5 before the int cast rounds positive values to the nearest whole number; for
		// example, 99 px at scale 2.0 gives 49.5 + 0.5, which becomes 50.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(float pxValue, float fontScale) {
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}
	
	public static void setViewWH(View view, int size, float density){
		int offset = DisplayUtil.dip2px(10, density);
		// The cast needs the view's params to be LinearLayout.LayoutParams, which means its parent
		// must be a LinearLayout.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) view.getLayoutParams();
		// The square's side is size minus 10 dp; for example, size 300 at density 2 gives 300 - 20
		// = 280.
		linearParams.width = size - offset;
		linearParams.height = size - offset;
		view.setLayoutParams(linearParams);
	}
	
	public static void setWidth(View view, int size, float density){
		int offset = DisplayUtil.dip2px(10, density);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.width = size - offset;
		// Integer division runs first, so width 280 gives 280/3 = 93 and then 186, not 186.67.
		linearParams.height = (size - offset)/3*2;
		view.setLayoutParams(linearParams);
	}
	
	public static void setHeight(View view,int size){
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.height=size;
		view.setLayoutParams(linearParams);
	}

    public static void setViewHeight(View v,int size)
    {
        // Uses only the generic ViewGroup params, so it works under any parent.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = size;
        v.setLayoutParams(lp);
    }
}
