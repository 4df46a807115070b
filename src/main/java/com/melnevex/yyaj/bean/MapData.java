/*
 * Generic container with public fields for a list of T, a User and a UserInfo, serializable as a
 * whole.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.List;

public class MapData<T> implements Serializable{

	private static final long serialVersionUID = 2L;
	/**
	 * Serializing an instance also writes these elements, user and userInfo, so each must be
	 * Serializable or the write throws NotSerializableException.
	 */
	public List<T> list;//数据
	public User user;
	public UserInfo userInfo;//用户信息

}
