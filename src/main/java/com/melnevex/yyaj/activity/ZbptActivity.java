/*
 * Reads a House from the "house" bundle extra and writes its nearby bank, hospital, shopping,
 * school, bus and metro details into six labels, with a placeholder for any empty value.
 */
package com.melnevex.yyaj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;

/*
 *  周边配套
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_zbpt)
public class ZbptActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void init() {
		setTopTitle("周边配套");
		Bundle bundle = getIntent().getBundleExtra("house");
		// Without the bundle or its "house" entry no label is set, so each keeps its layout text.
		if (bundle != null && bundle.getSerializable("house") != null) {
			House house = (House) bundle.getSerializable("house");

			setTextView(viewBase.tv_yh, house.getBank());// 银行
			setTextView(viewBase.tv_yy, house.getHospital());// 医院
			setTextView(viewBase.tv_gw, house.getPlazza());// 购物
			setTextView(viewBase.tv_xx, house.getSchool());// 学校
			setTextView(viewBase.tv_jt, house.getBus_station());// 公交
			setTextView(viewBase.tv_dt, house.getMetro_station());// 地铁
		}

	}

	/**
	 * A null or empty value shows "暂无" instead, e.g. getBank() returning "" gives "暂无"; a null
	 * view is skipped.
	 */
	public void setTextView(TextView textView, String src) {
		if (textView != null && src != null && !"".equals(src)) {
			textView.setText(src);
		} else if (textView != null) {
			textView.setText("暂无");
		}

	}

	public class ViewBase {
		TextView tv_yh, tv_yy, tv_gw, tv_xx, tv_jt, tv_dt;
	}
}
