/*
 * Callback interface that hands one string to its implementer.
 */
package com.melnevex.yyaj.http;

/**
 * 时间工具接口
 */
public interface TimeUtil {
	
	void onTiemString(String temString);

}
