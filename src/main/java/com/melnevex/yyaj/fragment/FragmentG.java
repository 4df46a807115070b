/*
 * Inflates fragment_g and routes taps on tv_ok to click through the injection framework. click has
 * only a default branch, so taps change nothing.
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
import com.melnevex.yyaj.myinterface.ViewPages;

@SuppressLint("ValidFragment")
public class FragmentG extends BaseFragment {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		/**
		 * The method name must match click exactly, since the binder looks it up by that string.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		TextView tv_ok;
	}

	ViewPages viewPages;


	public FragmentG(ViewPages viewPages) {
		super();
		this.viewPages =viewPages;
	}

	public FragmentG() {

	}

	@InjectInit
	private void initView() {


	}

	public void click(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the inflater in the inherited field before inflating. The injection must follow
		// inflate because it binds tv_ok within this view.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_g, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

}
