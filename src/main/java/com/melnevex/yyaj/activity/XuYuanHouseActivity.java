/*
 * Shows the wish screen with a fixed image; the confirm button opens HouseQipaoActivity with dos
 * "searchByWish", then asks AppManager to finish HouseMofaActivity and this screen.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseMofaActivity;
import com.melnevex.yyaj.activity.house.HouseQipaoActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.utils.ImageTools;

@InjectLayer(parent = R.id.common,value = R.layout.layout_house_xuyuan)
public class XuYuanHouseActivity extends BaseActivity {
	@InjectAll ViewBase viewBase;

	@InjectInit
	private void initView() {
		setTopTitle("许愿");
		viewBase.iv_image.setImageBitmap(ImageTools.readBitMap(this,
				R.mipmap.xuyuan));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			Intent intent= new Intent(this,HouseQipaoActivity.class);
			intent.putExtra("dos","searchByWish");
			App.MyStartActivity(this,intent);
			// The search screen is started before the two earlier screens are finished, so
			// finishing them does not leave the task without a screen in front.
			AppManager.finishActivity(HouseMofaActivity.class);
			AppManager.finishActivity(this);
			break;

		default:
			break;
		}

	}

	public class ViewBase {
		/**
		 * Taps on the confirm button reach click, which matches it by id tv_ok; any other id does
		 * nothing.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_ok; // 确定
		ImageView iv_image;

	}

}
