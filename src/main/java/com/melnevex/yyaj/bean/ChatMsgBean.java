/*
 * One chat message: its kind from Type, direction, sender, time and the payload for that kind. The
 * payload is text, an image, a voice file with its length, or an address with coordinates. Only
 * ismark can be changed, which updates the unheard state of a voice message.
 */
package com.melnevex.yyaj.bean;

// 聊天消息
public class ChatMsgBean {
	public enum Type {
		TXT, IMAGE, VOICE, LOCATION
	}

	private Type type;
	private boolean isComMeg;// true 收到的消息（左侧），false 自己发的（右侧）
	private String uid;
	private String name;
	private String imageHead;// 头像
	private String date;// 毫秒时间戳
	private String text;
	private String image;
	private String voidce;// 语音文件路径
	private String time;// 语音秒数
	private int ismark;// 大于0 表示语音未听
	private String address;
	private double latitude;
	private double longitude;

	public Type getType() {
		return type;
	}

	public boolean isComMeg() {
		return isComMeg;
	}

	/**
	 * Returns the same flag as isComMeg, so true means a received message.
	 */
	public boolean getMsgType() {
		return isComMeg;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getImageHead() {
		return imageHead;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getVoidce() {
		return voidce;
	}

	public String getTime() {
		return time;
	}

	public int getIsmark() {
		return ismark;
	}

	public void setIsmark(int ismark) {
		this.ismark = ismark;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
