/*
 * Lists loan offers in lv_list through CommonAdapter with the details_lv_item row layout; every
 * row shows the same fixed name, description and rate text, whatever its list entry holds.
 */
package com.melnevex.yyaj.activity.loans;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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

@InjectLayer(value = R.layout.loans_ok_list_activity,parent=R.id.common)
public class LoansOkListActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;

	/**
	 * Backing list handed to the adapter; it is filled once in initView.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	public class ViewBase {

		ListView lv_list;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;
	}

	@InjectInit
	private void initView() {
		setTopTitle("");
		// Only the number of entries matters, since convert never reads item: two adds give two
		// identical rows.
		list.add("");
		list.add("");
		viewBase.lv_list.setAdapter(new CommonAdapter<String>(this, list,
				R.layout.details_lv_item) {
			
			
			@Override
			public void convert(ViewHolder helper,String item,int position) {
				
				// Each setText returns an object offering the same setters, which lets all four
				// calls chain in one statement.
				helper.setText(R.id.tv_name, "平安好房").setText(R.id.tv_content, "利率低，贷款快，时间短..").setText(R.id.tv_data, "利率8%~12%")
				.setImageByUrl(R.id.iv_image, "");
				
			}
		});
	}


	public void click(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}
	
}
