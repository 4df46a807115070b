/*
 * Holds one cached file record packed into the single ID string.
 */
package com.melnevex.yyaj.bean;

// 已缓存的房型文件
public class DownloadBean {
	private String ID;// 文件名|显示名|字节数

	public String getID() {
		return ID;
	}

}
