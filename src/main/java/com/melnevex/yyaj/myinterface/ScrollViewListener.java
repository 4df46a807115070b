/*
 * Callback that receives an ObservableScrollView's new x, y scroll position along with the
 * previous oldx, oldy.
 */
package com.melnevex.yyaj.myinterface;

import com.melnevex.yyaj.utils.ObservableScrollView;

public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
