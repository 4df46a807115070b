/*
 * Shows the about-us screen inside BaseActivity's shared frame under R.id.common. Its init step
 * sets the centred title bar text through the inherited setTopTitle.
 */
package com.melnevex.yyaj.activity;

import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

@InjectLayer(parent = R.id.common, value = R.layout.about_us_layout)
public class AboutUsActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("关于我们");
    }

    public class ViewBase {
        ListView lv_listView;
    }

}
