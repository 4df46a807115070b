/*
 * Shows the recommended-application screen with its own layout and title, then leads into the same
 * LoansTypeActivity step that ApplyLoansActivity opens, so both entry screens share one flow from
 * there.
 */
package com.melnevex.yyaj.activity.loans;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;

@InjectLayer(value = R.layout.activity_apply_recommend,parent=R.id.common)
public class RecommendLoansActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		/**
		 * Routes bt_ok taps to click by method name, so the two names must stay in step.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;
	}

	@InjectInit
	private void initView() {
		setTopTitle("推荐报单");
	}
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_ok:
			startActivity(new Intent(this, LoansTypeActivity.class));
			break;

		default:
			break;
		}
	}

}
