/*
 * Read-only image category: its id and display name.
 */
package com.melnevex.yyaj.bean;

// 图片分类
public class ImageType {
	private String cid;
	private String ccontent;// 分类名称

	public String getCid() {
		return cid;
	}

	public String getCcontent() {
		return ccontent;
	}

}
