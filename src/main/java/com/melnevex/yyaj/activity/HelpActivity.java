/*
 * A help screen whose layout is injected into the common container. The title is set once field
 * injection has bound the ListView.
 */
package com.melnevex.yyaj.activity;

import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;

/**
* 类名称：常见问题
*/
@InjectLayer(value = R.layout.help_layout, parent = R.id.common)
public class HelpActivity extends BaseActivity{
	@InjectAll
	ViewBase viewBase;
	public class ViewBase{
		ListView lv_listView;
	}
	@InjectInit
	private void initView() {
		setTopTitle("常见问题");
	}
}
