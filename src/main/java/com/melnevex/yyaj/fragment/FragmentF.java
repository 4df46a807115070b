/*
 * Collects a purchase budget and a down-payment ratio, then sends both to a ViewPages target as
 * page 4. Tapping iv_bili opens a wheel picker that sets count. Tapping bt_ok validates the typed
 * amount and the ratio, and only then calls setPage. count is state shared between the two clicks,
 * so the ratio must be picked before OK can succeed.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.WheelBaseAdapter;
import com.melnevex.yyaj.myinterface.ViewPages;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastShow;

@SuppressLint("ValidFragment")
public class FragmentF extends BaseFragment {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_bili;

		TextView tv_gfmd;
		TextView tv_text_count;
	}

	ViewPages viewPages;


	public FragmentF() {

	}
	/**
	 * Parallel to srcs: the picker shows src[p] and stores srcs[p], so both arrays must keep the
	 * same length and order.
	 */
	String[] src = {"30%","40%","50%","60%",};
	String[] srcs = {"30","40","50","60",};
	public FragmentF(ViewPages viewPages) {
		super();
		this.viewPages =viewPages;
	}

	@InjectInit
	private void initView() {

	}
	String count="";
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_bili:
			((BaseActivity)getActivity()).closeSoftInput();
			new WheelBaseAdapter(getActivity(), src, 0, "比例").setItems(
					new WheelBaseAdapter.Items() {

						@Override
							public void itemP(int p, String[] date) {
							viewBase.tv_text_count.setText(src[p]);
							// Picking index 2 shows "50%" and stores "50".
							count=srcs[p];
						}
					});
			break;
		case R.id.bt_ok:
			int sum = 0;
			// Input is in units of 10,000 and rounded to int. "150" gives 1500000, and "0.00001"
			// gives 0, which is refused.
			try {
				// 输入以万为单位
				sum = (int)Math.rint(Double.parseDouble(MyUtils.getText(viewBase.tv_gfmd))*10000);
				if (sum <= 0) {
					new ToastShow(getActivity(),"可支出房款不能为零或负数");
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				new ToastShow(getActivity(),"可支出房款必须为整数");
				return;
			}
			// Compares the value: "9999" and "12.34" pass, "10000" is refused.
			if (Double.parseDouble(MyUtils.getText(viewBase.tv_gfmd)) >= 10000){
				new ToastShow(getActivity(),"金额不能超过千万级");
				return;
			}

			if (count==null||"".equals(count)){
				new ToastShow(getActivity(),"请选择首付比");
				return;
			}
			if (viewPages == null && getActivity() instanceof ViewPages)
				viewPages = (ViewPages) getActivity();
			if (viewPages == null)
				return;
			// Sends the ratio and the amount joined by a comma; for example, 50% and "150" give
			// "50,1500000".
			viewPages.setPage(4, count + "," + sum);
			break;
		default:
			break;
		}
	}

		@Override
		public View onCreateView (LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState){
			this.inflater = inflater;
			View view = inflater.inflate(R.layout.fragment_f, container, false);
			Handler_Inject.injectFragment(this, view);
			return view;
		}

	}
