/*
 * A single-page fragment whose tv_open tap finishes the host activity. onCreateView inflates
 * page_d_layout and injects viewBase so that the tap reaches click.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;

@SuppressLint("ValidFragment")
public class PageD extends BaseFragment {
	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_open;
	}

	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void initView() {
	}

	/**
	 * Only tv_open is handled. Finishing the host activity removes this page along with it.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_open:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Only delegates to the superclass, so arguments are stored but nothing here reads them.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection must follow inflation so that tv_open exists and gets its click binding.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.page_d_layout, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}
}
