/*
 * Offers a grid of loan attributes in gv_list and, on bt_ok, moves on to LoansOkListActivity;
 * ApplyLoansActivity and RecommendLoansActivity both lead to this screen.
 */
package com.melnevex.yyaj.activity.loans;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;

import java.util.ArrayList;

@InjectLayer(value = R.layout.loans_type_activity,parent=R.id.common)
public class LoansTypeActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;

	private ArrayList<String> list = new ArrayList<String>();

	public class ViewBase {

		GridView gv_list;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;
	}

	@InjectInit
	private void initView() {
		setTopTitle("");
		// Six entries yield six grid cells; their values are never read, only their count.
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		viewBase.gv_list.setAdapter(new CommonAdapter<String>(this, list,
				R.layout.details_gv_item) {
			
			
			@Override
			public void convert(ViewHolder helper,String item,int position) {
				// Labels come from the position alone: cells 0 to 5 read 属性0 through 属性5.
				helper.setText(R.id.title, "属性" +position);
			}
		});
	}


	public void click(View view) {
		switch (view.getId()) {
		// Taps arrive here through the click binding that ViewBase declares on bt_ok.
		case R.id.bt_ok:
			startActivity(new Intent(this, LoansOkListActivity.class));
			break;

		default:
			break;
		}
	}
	
}
