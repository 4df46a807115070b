/*
 * Offers purchase-type choices on a layout set without the common parent frame. Each choice logs
 * its own analytics event through MobclickAgent and opens its activity, leaving this screen open
 * beneath it. tv_cl and iv_layout both log "close" and finish with a slide animation. The
 * lifecycle overrides only call through to the superclass.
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
import com.umeng.analytics.MobclickAgent;

/**
 * 选择购房类型
 */
@InjectLayer(R.layout.select_home_type)
public class SelectHomeTypeActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_mfxf;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_dtxf;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_jzxf;
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_cl;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_layout;
	}

	@InjectInit
	private void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * intent is reassigned in each opening case and used only inside that case.
	 */
	public void click(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_cl:
		// The text and the image share one closing branch, so both log the same "close" event.
		case R.id.iv_layout:
			// 关闭
			MobclickAgent.onEvent(this, "close");
			finish();
			// Called right after finish so the close uses these slide animations instead of the
			// default transition.
			overridePendingTransition(R.anim.translate_to_in,
					R.anim.translate_to_out);
			break;
		case R.id.tv_mfxf:
			MobclickAgent.onEvent(this, "click_type1");
			intent = new Intent(this, HouseMofaActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_dtxf:
			MobclickAgent.onEvent(this, "click_type2");
			intent = new Intent(this, QuanQuanActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_jzxf:
			MobclickAgent.onEvent(this, "click_type3");
			intent = new Intent(this, GuidePageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}




}
