/*
 * ORMLite entity for the roster table, exposing its columns through getters only.
 */
package com.melnevex.yyaj.bean.daobean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 好友名册，一个 jid 一行
 */
@DatabaseTable(tableName = "roster")
public class RosterBean {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The unique constraint makes a second insert with the same jid fail at the database.
	 */
	@DatabaseField(unique = true)
	private String jid;
	@DatabaseField
	private String type;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String nickname;

	public String getJid() {
		return jid;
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
}
