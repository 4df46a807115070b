/*
 * ORMLite entity for the chat table; each @DatabaseField field maps to a column, and id is
 * generated on insert.
 */
package com.melnevex.yyaj.bean.daobean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天记录：type 为消息类型（如 photo），message 为内容或文件地址，ismark 大于 0 表示语音未听
 */
@DatabaseTable(tableName = "chat")
public class ChatBean {
	/**
	 * Assigned by the database on insert, so ascending id gives insertion order.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String chatid;
	@DatabaseField
	private String type;
	@DatabaseField
	private String message;
	@DatabaseField
	private int ismark;

	public String getMessage() {
		return message;
	}
}
