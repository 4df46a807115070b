/*
 * Read-only holder of one SMS verification code; nothing here sets it.
 */
package com.melnevex.yyaj.bean;

// 短信验证码
public class MessageYzmBean {
	private String context;// 验证码

	public String getContext() {
		return context;
	}

}
