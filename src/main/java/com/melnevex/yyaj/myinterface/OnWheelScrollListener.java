package com.melnevex.yyaj.myinterface;

import com.melnevex.yyaj.time.WheelDateView;

/**
 * Interface definition for a callback to be invoked when
 * scrolling wheel that has been scrolling has stopped.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelDateView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelDateView wheel);
}
