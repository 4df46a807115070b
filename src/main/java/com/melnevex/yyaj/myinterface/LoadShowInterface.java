package com.melnevex.yyaj.myinterface;

/**
 * 调用者对实现该接口的类的有用控制
 * 因为最初的设计是对等待装载的页面进行显示
 * 该接口中有两个空方法，load和close都是控制加载页面的控制，
 * 而且通过Caller类来对对象进行调用。
 */
public interface LoadShowInterface {
	//等待
	public void loadWait();
	//请求信息完毕
	public void closeWait();
}
