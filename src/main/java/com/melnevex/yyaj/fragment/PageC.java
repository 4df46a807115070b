/*
 * Third onboarding page: inflates page_c_layout without attaching it to the container, stores the
 * inflater on the inherited field, then runs view injection on this fragment.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;

/**
 * 引导页第 3 页：一张图
 */
@SuppressLint("ValidFragment")
public class PageC extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// false leaves attaching to the fragment manager; passing true would add the view to the
		// container twice.
		View view = inflater.inflate(R.layout.page_c_layout, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}
}
