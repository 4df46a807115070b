/*
 * Sets the title and inflates the activity_login layout, whose two buttons are bound to click. One
 * button opens RegisterActivity and the other opens ForPasswordActivity.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;

/**
 * 预约记录
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_login)
public class MyYyjlActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("预约记录");

    }

    /**
     * Switches on the view id of the pressed button.
     */
    public void click(View v) {
        switch (v.getId()) {
        case R.id.tv_zhuce:
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_wanjimima:
            // Reuses the intent variable declared in the first case, since both cases share one
            // switch scope.
            intent = new Intent(this, ForPasswordActivity.class);
            startActivity(intent);

            break;
        }

    }

    public class ViewBase {

        /**
         * Both buttons are bound to the same click method.
         */
        @InjectBinder(method = "click", listeners = OnClick.class)
        Button tv_zhuce;

        @InjectBinder(method = "click", listeners = OnClick.class)
        Button tv_wanjimima;

    }

}
