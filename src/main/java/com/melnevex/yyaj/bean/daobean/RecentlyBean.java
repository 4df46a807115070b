/*
 * ORMLite entity for the recently table, read through getters only. With no setters, its values
 * come from the database, filled in by ORMLite.
 */
package com.melnevex.yyaj.bean.daobean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 最近会话，一个 chatid 一行；updatetime 为毫秒数，num 为未读数
 */
@DatabaseTable(tableName = "recently")
public class RecentlyBean {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * unique = true makes the database reject a second row with the same chatid, so inserting
	 * again for an existing chat fails and the existing row must be updated instead.
	 */
	@DatabaseField(unique = true)
	private String chatid;
	@DatabaseField
	private String lastmessage;
	@DatabaseField
	private String updatetime;
	@DatabaseField
	private String type;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String nickname;
	/**
	 * An int, so a row without a count reads 0.
	 */
	@DatabaseField
	private int num;
	@DatabaseField
	private String chattype;
	@DatabaseField
	private String build;

	public String getChatid() {
		return chatid;
	}

	public String getLastmessage() {
		return lastmessage;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getType() {
		return type;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNum() {
		return num;
	}

	public String getChattype() {
		return chattype;
	}

	public String getBuild() {
		return build;
	}
}
