/*
 * Callback that reports a page index together with its title string.
 */
package com.melnevex.yyaj.myinterface;

public interface ViewPages {
	public void setPage(int page, String title);
}
