/*
 * Calculator screen that injects its layout, sets the title, and binds bt_ok to click. click
 * matches no ids, so taps do nothing.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;

/**
 * 计算器
 * 
 */
@InjectLayer(value = R.layout.activity_jisq, parent = R.id.common)
public class JIsqActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button bt_ok;
	}

	@InjectInit
	private void initView() {
		setTopTitle("计算器");
	}

	/**
	 * Every view id falls to default.
	 */
	public void click(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
}
