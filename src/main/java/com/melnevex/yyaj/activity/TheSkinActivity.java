/*
 * Sets up the skin center screen from its layout and sets its title; the injected ListView is the
 * only view it holds.
 */
package com.melnevex.yyaj.activity;

import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

/**
 * 皮肤中心
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.theskin_layout)
public class TheSkinActivity extends BaseActivity {
    /**
     * 界面属性
     */
    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("皮肤中心");
    }

    /*============================界面属性============================*/
    public class ViewBase {
        /**
         * 列表
         */
        ListView lv_listView;
    }
}
