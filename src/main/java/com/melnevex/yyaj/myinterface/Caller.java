/*
 * Forwards calls to three callback objects held in public fields: tiemString goes to the TimeUtil,
 * load and close go to the LoadShowInterface, and call and delete go to the MyOnAction. Each
 * target must be stored first, through its setter or through setCallfuc or setLoadShow, because
 * the forwarding methods use the field without a null check.
 */
package com.melnevex.yyaj.myinterface;

import com.melnevex.yyaj.http.MyOnAction;
import com.melnevex.yyaj.http.TimeUtil;

/**
 * 此类是一个调用者
 * 其中有三个属性：MyOnAction、LoadShowInterface和TimeUtil
 * 实现这些接口的类不需要关心调用者，所有的回调
 * 都是通过该类直接提供的控制方法来完成的。
 */
public class Caller {
	//调用并实现该接口的类在类中实现了该方法，调用者通过Caller调用
	//这个方法达到对实现方法的回调
	public MyOnAction mc;
	//调用并实现该接口的类在类中实现了该方法，调用者通过Caller调用
	//这个方法达到对实现方法的回调
	public LoadShowInterface lsi;
	public TimeUtil timeUtil;
	
	public MyOnAction getMc() {
		return mc;
	}
	public void setMc(MyOnAction mc) {
		this.mc = mc;
	}
	public LoadShowInterface getLsi() {
		return lsi;
	}
	public void setLsi(LoadShowInterface lsi) {
		this.lsi = lsi;
	}
	public TimeUtil getTimeUtil() {
		return timeUtil;
	}
	public void setTimeUtil(TimeUtil timeUtil) {
		this.timeUtil = timeUtil;
	}
	//添加回调的接口
	public void setCallfuc(MyOnAction mc){
		// Has the same effect as setMc, so whichever of the two runs last decides the stored
		// listener.
		this.mc = mc;
	}
	//添加回调的接口
	public void setLoadShow(LoadShowInterface lsi){
		this.lsi = lsi;
	}
	
	public void tiemString(String src){
		timeUtil.onTiemString(src);
	}
	//具体的回调方法
	public void load(){
		lsi.loadWait();
	}
	//具体的回调方法
	public void close(){
		lsi.closeWait();
	}
	//具体的回调方法
	public void call(int position){
		mc.setOnAction(position);
	}
	public void delete(int position){
		mc.setOnDelete(position);
	}
}
