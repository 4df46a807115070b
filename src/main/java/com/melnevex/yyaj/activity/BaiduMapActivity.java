/*
 * Hosts the map layout inside BaseActivity's shared frame under R.id.common, with the inherited
 * title bar. It injects the title_right container and binds its clicks to a method named click.
 */
package com.melnevex.yyaj.activity;

import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;

@InjectLayer(parent = R.id.common, value = R.layout.activity_baidumap)
public class BaiduMapActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;

    }

}
