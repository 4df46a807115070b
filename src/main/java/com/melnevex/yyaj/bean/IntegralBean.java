package com.melnevex.yyaj.bean;

// 积分记录
public class IntegralBean {

}
