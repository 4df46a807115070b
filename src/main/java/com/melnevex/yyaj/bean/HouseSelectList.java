/*
 * One region in the house selection list, with its tags. The id, name and tags are read-only.
 * selectPosition and flag hold selection and expansion state that callers change through setters.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

// 选房列表的一个区域（楼层）及其标签
public class HouseSelectList {
	private String id;// 区域id
	private String region_name;
	private ArrayList<LableBean> lable;
	/**
	 * Index into lable; it defaults to 0, the first tag.
	 */
	private int selectPosition;// 选中的标签
	private boolean flag;// 是否展开全部楼盘

	public String getId() {
		return id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public ArrayList<LableBean> getLable() {
		return lable;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
