/*
 * Shows the broker registration layout inside the common frame and sets its title; ViewBase has no
 * fields, so nothing is bound and no input is handled.
 */
package com.melnevex.yyaj.activity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

/**
 * 注册  -- 经纪人注册
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_broker_register)
public class RegisterBrokerActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;

    public class ViewBase {

    }

    @InjectInit
    private void initView() {
        setTopTitle("注册");

    }
}
