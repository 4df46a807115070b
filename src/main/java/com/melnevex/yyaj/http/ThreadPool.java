/*
 * Single-method contract whose implementers begin their work on start.
 */
package com.melnevex.yyaj.http;

public interface ThreadPool {

	public void start();
	
}
