/*
 * Runs a 60-second countdown that ticks once a second on a TextView. Each tick disables the view
 * and shows the remaining seconds in the timing colour; finish re-enables it with its original
 * text and normal colour.
 */
package com.melnevex.yyaj.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时: 60秒内按钮不可点, 显示剩余秒数, 结束后恢复
 */
public class MyCountTimer extends CountDownTimer {
	private final TextView view;
	private final int normalColor;
	private final int timingColor;
	private final CharSequence text;

	/** normalColor 恢复后的文字颜色, timingColor 倒计时中的文字颜色 */
	public MyCountTimer(TextView view, int normalColor, int timingColor) {
		super(60000, 1000);
		this.view = view;
		this.normalColor = normalColor;
		this.timingColor = timingColor;
		// Text captured here at construction is what onFinish puts back.
		this.text = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		view.setTextColor(timingColor);
		// Integer division floors, e.g. a tick at 59400 ms shows 59.
		view.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		view.setTextColor(normalColor);
		view.setText(text);
	}
}
