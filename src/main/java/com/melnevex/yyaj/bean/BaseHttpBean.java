package com.melnevex.yyaj.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段：result 或 status 为 "1" 表示成功，code 为 "8000" 表示成功，message 为服务器提示。
 * data 或 list 由子类声明。
 */
public class BaseHttpBean implements Serializable {
	public String result;
	public String status;
	public String code;
	public String message;
}
