/*
 * Menu screen with three image buttons over a full-screen background, each opening a different
 * house-search activity, plus a back button. initView loads the background and button bitmaps once
 * the injected views exist and passes the screen height to the container. click routes each tap by
 * view id, starts the matching activity and logs a MobclickAgent event named for that choice.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.XuYuanHouseActivity;
import com.melnevex.yyaj.activity.YaoHouseActivity;
import com.melnevex.yyaj.activity.YuYinHouseActivity;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.view.CustomImgMofaContainer;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(value = R.layout.way_mofa_layout)
public class HouseMofaActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView ll_xy;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView ll_yyy;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView ll_yy;
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_back;
        CustomImgMofaContainer cc_cc;
    }

    @InjectInit
    private void initView() {
        viewBase.cc_cc.setBackgroundDrawable(ImageTools.drawableBit(this,
                R.mipmap.mofa_bg));// 背景图
        viewBase.ll_yy.setImageBitmap(ImageTools.readBitMap(this,
                R.mipmap.m_yy));
        viewBase.ll_xy.setImageBitmap(ImageTools.readBitMap(this,
                R.mipmap.m_xy));
        viewBase.ll_yyy.setImageBitmap(ImageTools.readBitMap(this,
                R.mipmap.m_yyy));
        // The container gets the screen height from the displayHeight field inherited from
        // BaseActivity.
        viewBase.cc_cc.setjuli(displayHeight);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_xy:
                startActivity(new Intent(this, XuYuanHouseActivity.class));
                MobclickAgent.onEvent(this, "click_type5");
                break;
            case R.id.ll_yy:
                startActivity(new Intent(this, YuYinHouseActivity.class));
                MobclickAgent.onEvent(this, "click_type4");
                break;
            case R.id.ll_yyy:
                startActivity(new Intent(this, YaoHouseActivity.class));
                MobclickAgent.onEvent(this, "click_type6");
                break;
            case R.id.ll_back:
                MobclickAgent.onEvent(this, "return");
                // Back is logged as the "return" event before the activity is closed through
                // AppManager rather than a plain finish.
                AppManager.finishActivity(this);
                break;
        }
    }
}
