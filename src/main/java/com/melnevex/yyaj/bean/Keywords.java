package com.melnevex.yyaj.bean;

// 搜索关键字
public class Keywords {

}
