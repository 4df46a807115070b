/*
 * Shows the broker-change screen with its title set; its layout views are injected through an
 * empty ViewBase, and no click handlers are bound.
 */
package com.melnevex.yyaj.activity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

@InjectLayer(parent = R.id.common, value = R.layout.activity_broker_update)
public class UpdateBrokerActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void initView() {
		
		setTopTitle("变经纪人");
	}

	public class ViewBase {

	}

}
