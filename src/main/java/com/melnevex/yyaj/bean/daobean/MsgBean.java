/*
 * ORMLite entity for the msginfo table. The no-argument constructor lets ORMLite build rows when
 * it reads them; the three-argument one creates a new unread message stamped with the current
 * time.
 */
package com.melnevex.yyaj.bean.daobean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地系统消息：time 为创建时的毫秒数，num 为 "true" 表示未读，type 为点开后去向（dp、qd、yhj、yjfk）
 */
@DatabaseTable(tableName = "msginfo")
public class MsgBean implements Serializable {
	/**
	 * Generated on insert, so it stays 0 until create runs; MsgInfoDao sorts by it in descending
	 * order and deletes by it.
	 */
	@DatabaseField(generatedId = true)
	private int ID;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String type;
	@DatabaseField
	private String time;
	@DatabaseField
	private String num;

	public MsgBean() {
	}

	public MsgBean(String title, String content, String type) {
		this.title = title;
		this.content = content;
		this.type = type;
		// String concatenation turns the long millisecond count into its decimal text.
		this.time = System.currentTimeMillis() + "";
		// Stored as text, so readers compare it with "true", not with a boolean.
		this.num = "true";
	}

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getNum() {
		return num;
	}
}
