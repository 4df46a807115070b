/*
 * Read-only house review: reviewer id, update time, district, content and photo URL. The date
 * stays a string and is not parsed here.
 */
package com.melnevex.yyaj.bean;

// 楼盘点评
public class AppHComment {
	private int updateUId;// 点评人id
	private String updateDate;// yyyy-MM-dd HH:mm:ss
	private String district;
	private String content;
	private String photoUrl;

	public int getUpdateUId() {
		return updateUId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getDistrict() {
		return district;
	}

	public String getContent() {
		return content;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

}
