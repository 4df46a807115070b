/*
 * A plain RadioButton subclass that only adds the two constructors and no behaviour of its own.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 点评页的标签按钮, 数量由页面写进文字
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
