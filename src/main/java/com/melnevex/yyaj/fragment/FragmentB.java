/*
 * Shows five radio choices from fragment_b and reports each new selection to a ViewPages target as
 * page 1, with a value from "1" to "5". onCreateView inflates the layout and runs the injection,
 * which fills viewBase and leads to initView attaching the listener. Selections are therefore
 * reported only once the view has been created.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.myinterface.ViewPages;

/**
 * The one-argument constructor sets viewPages, which the radio listener calls; otherwise
 * the listener takes it from the host activity when that implements ViewPages.
 */
@SuppressLint("ValidFragment")
public class FragmentB extends BaseFragment {

	/**
	 * Filled by the injection call in onCreateView; it is null until then, so nothing may touch
	 * rg_a earlier.
	 */
	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		RadioGroup rg_a;
	}

	ViewPages viewPages;


	public FragmentB(ViewPages viewPages) {
		super();
		this.viewPages =viewPages;
	}

	public FragmentB() {

	}

	@InjectInit
	private void initView() {
        viewBase.rg_a.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// If there is no constructor argument and the activity does not implement
				// ViewPages, every selection is silently dropped.
				if (viewPages == null && getActivity() instanceof ViewPages)
					viewPages = (ViewPages) getActivity();
				if (viewPages == null)
					return;
				// Maps the checked id to a value: rb_a_c gives setPage(1, "3"). An id that matches
				// none of the five, such as -1 after the group is cleared, sends nothing.
				if (i==R.id.rb_a_a)
					viewPages.setPage(1,"1");
				else if (i==R.id.rb_a_b)
					viewPages.setPage(1, "2");
				else if (i==R.id.rb_a_c)
					viewPages.setPage(1, "3");
				else if (i==R.id.rb_a_d)
					viewPages.setPage(1, "4");
				else if (i==R.id.rb_a_e)
					viewPages.setPage(1, "5");
            }
        });
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_b, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

}
