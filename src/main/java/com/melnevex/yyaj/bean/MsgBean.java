/*
 * Message-centre entry exposed mostly read-only; the read status is the only field with a setter,
 * so a screen can mark an entry read locally by setting "1".
 */
package com.melnevex.yyaj.bean;

// 消息中心的消息
public class MsgBean {
	private String message_id;
	private String message_title;
	private String message_content;
	private String message_create_date;
	private String message_url;
	/**
	 * Kept as a String, so categories compare as text.
	 */
	private String message_type;// 1~5 消息类别
	private String message_status;// 0未读 1已读

	public String getMessage_id() {
		return message_id;
	}

	public String getMessage_title() {
		return message_title;
	}

	public String getMessage_content() {
		return message_content;
	}

	public String getMessage_create_date() {
		return message_create_date;
	}

	public String getMessage_url() {
		return message_url;
	}

	public String getMessage_type() {
		return message_type;
	}

	public String getMessage_status() {
		return message_status;
	}

	/**
	 * No check on the value; anything besides "0" and "1" is stored as is.
	 */
	public void setMessage_status(String message_status) {
		this.message_status = message_status;
	}

}
