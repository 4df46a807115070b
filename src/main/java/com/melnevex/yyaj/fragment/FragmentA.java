/*
 * A one-button fragment whose tv_ok click asks a ViewPages owner to move to page 1. The owner
 * comes from the constructor, or from the hosting activity when the no-argument constructor was
 * used and the activity implements ViewPages.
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
public class FragmentA extends BaseFragment {
    @InjectAll
	ViewBase viewBase;
	ViewPages viewPages;

	/**
	 * The ValidFragment warning is suppressed because the system recreates fragments with the
	 * no-argument constructor, which leaves viewPages null.
	 */
	@SuppressLint("ValidFragment")
	public FragmentA(ViewPages viewPages) {
		this.viewPages = viewPages;
	}
	/**
	 * The system uses this constructor when it recreates the fragment. click then looks up
	 * viewPages from the activity.
	 */
	public FragmentA() {

	}

	@InjectInit
	private void initView() {
	}

	public void click(View v) {
		 switch(v.getId()){
			case R.id.tv_ok:
				// This lazy fallback looks up the owner only when it is first needed.
				if (viewPages == null && getActivity() instanceof ViewPages) {
					viewPages = (ViewPages) getActivity();
				}
				// If neither the constructor nor the activity supplies a ViewPages, the click does
				// nothing.
				if (viewPages != null) {
					viewPages.setPage(1, "");
				}
				break;
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_a, container, false);
		// Injection binds tv_ok's click to click.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_ok;
    }
}
