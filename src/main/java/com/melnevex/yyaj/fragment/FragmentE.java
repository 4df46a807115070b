/*
 * Holds district checkboxes from fragment_e and lets a caller collect the ids of the checked
 * districts through getChe. The fragment sends nothing to viewPages itself. getChe reads the
 * checkbox state on demand, so the view must have been created and injected before it is called.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.myinterface.ViewPages;

@SuppressLint("ValidFragment")
public class FragmentE extends BaseFragment {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		LinearLayout ll_city;
	}

	ViewPages viewPages;


	public FragmentE(ViewPages viewPages) {
		super();
		this.viewPages =viewPages;
	}

	public FragmentE() {

	}

	@InjectInit
	private void initView() {



	}

	/**
	 * 返回所有选中区域的 id，以逗号结尾拼接
	 */
	public String getChe(){
		StringBuilder sb=new StringBuilder();
		// Scans only two levels: LinearLayout rows directly under ll_city, and CheckBox views
		// directly inside those rows. Other views, and boxes nested any deeper, are skipped.
		for (int j =0;j< viewBase.ll_city.getChildCount();j++){
			View view= viewBase.ll_city.getChildAt(j);
			if (view instanceof LinearLayout){
				LinearLayout ll= (LinearLayout) view;
				for (int i =0;i< ll.getChildCount();i++){
					 view= ll.getChildAt(i);
					if (view instanceof CheckBox){
						CheckBox bb= (CheckBox) view;
						if (bb.isChecked()){
							for (DistrictBean districtBean:App.quyu){
								// Matches by substring, so one checked box can add several ids
								// when its text appears in several district names, giving for
								// example "3,7,". A box that matches nothing adds nothing, and
								// with no box checked the result is empty.
								if (districtBean.getDistrict_name().contains(bb.getText())){
									sb.append(districtBean.getDistrict_id()+",");
								}
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_e, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

}
