/*
 * Shows the loan application screen inside the shared common container with a fixed title, and
 * opens LoansTypeActivity when bt_ok is tapped.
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

@InjectLayer(value = R.layout.activity_apply_loans,parent=R.id.common)
public class ApplyLoansActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		/**
		 * The binder routes taps on bt_ok to the method named click, so renaming click silently
		 * breaks the button.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;
	}

	@InjectInit
	private void initView() {
		setTopTitle("申请贷款");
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
