package com.melnevex.yyaj.bean;

// 用户问答
public class AppUserQuestion {

}
