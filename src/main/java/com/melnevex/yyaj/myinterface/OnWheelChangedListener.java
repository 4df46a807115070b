package com.melnevex.yyaj.myinterface;

import com.melnevex.yyaj.time.WheelDateView;

/**
 * Interface definition for a callback to be invoked when
 * a current item changed.
 */
public interface OnWheelChangedListener {
	
	/**
	 * WheelDateView 
	 * param view changed Wheel view
	 * 
	 * 回调接口之一  当滚轮改变时
	 * 
	 * param oldValue old item index
	 * param newValue new item index
	 */
	void onChanged(WheelDateView wheel, int oldValue, int newValue);
}
