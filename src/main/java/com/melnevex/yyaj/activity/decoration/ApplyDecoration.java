/*
 * Shows an injected layout inside the base activity's common container and sets the screen title.
 * It hides the ll_tuijian row when the launching intent's "type" extra is "1".
 */
package com.melnevex.yyaj.activity.decoration;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;

@InjectLayer(value = R.layout.activity_apply_decoration, parent = R.id.common)
public class ApplyDecoration extends BaseActivity{
    @InjectAll
    ViewBase viewBase;
    String type = "";

    @InjectInit
    private void initView() {
        setTopTitle("申请装修");
        type = getIntent().getStringExtra("type");
        // The literal-first equals stops a missing "type" extra (null) from throwing; any value
        // other than "1" leaves the row visible.
        if("1".equals(type)){
            viewBase.ll_tuijian.setVisibility(View.GONE);
        }
    }

    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button tv_zhuce;
        LinearLayout ll_tuijian;
    }

    public void click(View view) {
    }


}
