/*
 * Shows an image container sized by displayHeight and three text options. Only two of them launch
 * screens: ll_dtxf opens QuanQuanActivity and leaves this screen on the stack, while ll_mfxf opens
 * HouseQipaoActivity and then finishes this one. A click on ll_jzxf reaches click but falls to
 * default and does nothing.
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
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.view.CustomImgContainer;

@InjectLayer(R.layout.way_layout)
public class HouseWayActivity extends BaseActivity {
	
	@InjectAll
	ViewBase viewBase;
	
	@InjectInit
	private void initView(){
		// Runs after injection, so cc_cc is already bound when displayHeight from BaseActivity is
		// passed to it.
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
		
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.ll_dtxf:
			startActivity(new Intent(HouseWayActivity.this,QuanQuanActivity.class));
			break;
		case R.id.ll_mfxf:
			 startActivity(new Intent(HouseWayActivity.this, HouseQipaoActivity.class));
			 // Finishing right after the launch takes this screen off the stack, so going back
			 // from the new screen skips it.
			 finish();
			break;

		default:
			break;
		}

	}
}
