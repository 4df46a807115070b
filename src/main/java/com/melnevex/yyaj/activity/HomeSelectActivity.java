/*
 * Offers two application choices and opens a WebViewServiceActivity page chosen by the "type"
 * extra and the tapped option, then closes itself. Tapping the surrounding layout closes it with a
 * slide animation instead.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;

/**
* 类名称：申请方式选择
*/
@InjectLayer(R.layout.activity_select_house)
public class HomeSelectActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;
	/**
	 * "1" selects the applyLoan URLs and "2" the Decoration URLs. Any other value starts the web
	 * activity with no "url" extra.
	 */
	String type = "";

	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_grsq, ll_tjsq;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout fl_layout;
	}

	@InjectInit
	private void initView() {
		type = getIntent().getStringExtra("type");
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
		case R.id.ll_grsq:
			Intent intent = new Intent(HomeSelectActivity.this,
					WebViewServiceActivity.class);
			// ll_grsq uses orderType=0 or the "apply" page. ll_tjsq below uses orderType=1 or
			// "apply2".
			if ("1".equals(type)) {
				intent.putExtra("url",
						App.getUrlH(
								"http://m.homeapp.example/MyLoan/applyLoan?orderType=0",
								HomeSelectActivity.this));
			} else if ("2".equals(type)) {
				intent.putExtra("url",
						App.getUrlH("http://m.homeapp.example/Decoration/apply",
								HomeSelectActivity.this));
			}
			startActivity(intent);
			// Finishing here removes this chooser from the back stack once a choice is made.
			finish();
			break;
		case R.id.ll_tjsq:
			Intent intent2 = new Intent(HomeSelectActivity.this,
					WebViewServiceActivity.class);
			if ("1".equals(type)) {
				intent2.putExtra("url",
						App.getUrlH(
								"http://m.homeapp.example/MyLoan/applyLoan?orderType=1",
								HomeSelectActivity.this));
			} else if ("2".equals(type)) {
				intent2.putExtra("url",
						App.getUrlH("http://m.homeapp.example/Decoration/apply2",
								HomeSelectActivity.this));
			}
			startActivity(intent2);
			finish();
			break;
		case R.id.fl_layout:
			finish();
			// Called right after finish() so the custom animation applies to this closing
			// transition.
			overridePendingTransition(R.anim.translate_to_in,
					R.anim.translate_to_out);
			break;
		default:
			break;
		}
	}
}
