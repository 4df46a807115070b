/*
 * Keeps RadioGroup's single-selection behaviour but replaces its linear arrangement with
 * FlowLayout's wrapping: both onMeasure and onLayout call FlowLayout.flow. RadioGroup's layout
 * params extend MarginLayoutParams, so the cast inside flow holds.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 可以换行的RadioGroup: 按钮一行放不下时排到下一行, 仍然只能选中一个
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = FlowLayout.flow(this, widthMeasureSpec, heightMeasureSpec, false);
		setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout reruns flow at the final width so the lines break where measuring put them.
		FlowLayout.flow(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), 0, true);
	}
}
