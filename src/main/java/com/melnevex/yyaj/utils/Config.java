package com.melnevex.yyaj.utils;

import android.graphics.Color;

/**
 * TEXT_LENGTH and TEXT_SIZE lack final, so any code may reassign them.
 */
public class Config {
	
	/**训练的点集大小 默认为1000*/
	public static final  int POINT_NUM=1000;
	/*训练的曲线数目 默认为20条*/
	public static final  int LINE_NUM=20;
	/**训练的字长 默认为4*/
	public static  int TEXT_LENGTH=4;
	/**训练的字符大小*/
	public static int TEXT_SIZE=80;
	/**训练点颜色*/
	public static final  int COLOR=Color.GRAY;
	/**存储训练数据的时间  每个字最大截取时间为1200毫秒*/
	public static final  int PTEDE_TIME=1200;
	
	
	
}
