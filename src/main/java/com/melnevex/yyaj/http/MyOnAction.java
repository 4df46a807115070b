/*
 * Callback pair that takes an item position for an action or a delete.
 */
package com.melnevex.yyaj.http;

public interface MyOnAction {
	void setOnAction(int position );
	void setOnDelete(int position);
}
