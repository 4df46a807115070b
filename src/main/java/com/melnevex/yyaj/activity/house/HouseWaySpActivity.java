/*
 * Pop-up variant of the option screen: the image container gets displayHeight, and each of the
 * three options opens its screen (GuidePageActivity, QuanQuanActivity, HouseMofaActivity) and then
 * finishes this one. tv_cl only finishes. Since every handled tap finishes the screen, it never
 * stays under the screen it opens.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.GuidePageActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.view.CustomImgContainer;

@InjectLayer(R.layout.way_pop_layout)
public class HouseWaySpActivity extends BaseActivity {
	
	@InjectAll
	ViewBase viewBase;
	
	@InjectInit
	private void initView(){
		// cc_cc is bound by injection before this init method runs.
		viewBase.cc_cc.setjuli(displayHeight);		
	}

	public class ViewBase {
	   CustomImgContainer cc_cc;	
	   @InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView ll_jzxf;//静止
	   @InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView ll_dtxf;//动态
	   @InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView ll_mfxf;//魔法
	   @InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_cl;//关闭
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.ll_jzxf:
			startActivity(new Intent(HouseWaySpActivity.this,GuidePageActivity.class));
			finish();
			break;
		case R.id.ll_dtxf:
			startActivity(new Intent(HouseWaySpActivity.this,QuanQuanActivity.class));
			finish();
			break;
		case R.id.ll_mfxf:
			startActivity(new Intent(HouseWaySpActivity.this,HouseMofaActivity.class));
			finish();
			break;
		// Close only: it finishes without opening anything.
		case R.id.tv_cl:
			finish();
			break;

		default:
			break;
		}

	}
}
