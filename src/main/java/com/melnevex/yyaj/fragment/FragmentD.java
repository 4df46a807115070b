/*
 * Presents four radio choices from fragment_d and forwards each new selection to a ViewPages
 * target as page 3, with a value from "1" to "4". onCreateView inflates the layout and injects it,
 * which fills viewBase and runs initView to attach the listener.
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
public class FragmentD extends BaseFragment {

	/**
	 * Holds rg_c once the injection in onCreateView has bound it; it is null before that.
	 */
	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		RadioGroup rg_c;
	}

	ViewPages viewPages;


	public FragmentD(ViewPages viewPages) {
		super();
		this.viewPages =viewPages;
	}

	public FragmentD() {

	}

	@InjectInit
	private void initView() {
        viewBase.rg_c.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// If no target came from the constructor and the activity does not implement
				// ViewPages, selections are ignored without error.
				if (viewPages == null && getActivity() instanceof ViewPages)
					viewPages = (ViewPages) getActivity();
				if (viewPages == null)
					return;
				// Only four options are mapped here, unlike the five-option groups in FragmentB
				// and FragmentC. rb_c_d gives setPage(3, "4"), and unmatched ids, such as -1 after
				// the group is cleared, send nothing.
				if (i==R.id.rb_c_a)
					viewPages.setPage(3, "1");
				else if (i==R.id.rb_c_b)
					viewPages.setPage(3, "2");
				else if (i==R.id.rb_c_c)
					viewPages.setPage(3, "3");
				else if (i==R.id.rb_c_d)
					viewPages.setPage(3, "4");
            }
        });
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_d, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

}
