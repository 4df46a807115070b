/*
 * Callback that is handed a SwipeMenu to set up in create.
 */
package com.melnevex.yyaj.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
