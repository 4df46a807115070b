/*
 * Builds the four tab fragments in a fixed order and passes them to FragmentTabAdapter. It also
 * passes the tab_content container and the rg_tab buttons. The adapter shows the first fragment at
 * once and switches fragments as buttons are checked.
 */
package com.melnevex.yyaj.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.FragmentTabAdapter;
import com.melnevex.yyaj.fragment.AskFragment;
import com.melnevex.yyaj.fragment.HomeTabFragment;
import com.melnevex.yyaj.fragment.MessageFragment;
import com.melnevex.yyaj.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、问答、消息、我的四个标签
 */
@InjectLayer(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * init reads rg_tab from this holder, so the holder must be filled before init runs.
     */
    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void init() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new HomeTabFragment());
        fragments.add(new AskFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MyFragment());
        // The adapter registers itself as the RadioGroup's listener, so no reference to it is kept
        // here. Button i selects fragment i, so this list order must match the button order in
        // rg_tab.
        new FragmentTabAdapter(this, fragments, R.id.tab_content, viewBase.rg_tab);
    }

    public class ViewBase {
        RadioGroup rg_tab;
    }
}
