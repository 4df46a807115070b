package com.melnevex.yyaj.bean;

// 物业类别
public class Category {

}
