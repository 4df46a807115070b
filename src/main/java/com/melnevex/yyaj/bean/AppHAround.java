package com.melnevex.yyaj.bean;

// 楼盘周边
public class AppHAround {

}
