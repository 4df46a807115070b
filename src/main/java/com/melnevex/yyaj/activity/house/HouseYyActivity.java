/*
 * Shows a titled booking screen whose one button, tv_nxet, simply finishes the activity and
 * returns to the previous screen.
 */
package com.melnevex.yyaj.activity.house;

import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_house_yy)
// 预约看房
public class HouseYyActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void initView() {
		// 标题
		setTopTitle("预约看房");

	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void click(View view) {
		switch (view.getId()) {
		// Nothing is submitted or passed on; the tap only closes this screen.
		case R.id.tv_nxet:// 下一步
			finish();

			break;
		default:
			break;
		}

	}

	public class ViewBase {

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button tv_nxet;// 下一步

	}



}
