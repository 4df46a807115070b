/*
 * Read-only album photo: its album category and image URL.
 */
package com.melnevex.yyaj.bean;

// 楼盘相册图片
public class AppHPhoto {
	private String photoType;// 相册分类
	private String photoUrl;

	public String getPhotoType() {
		return photoType;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

}
