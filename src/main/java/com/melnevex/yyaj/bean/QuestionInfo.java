/*
 * Groups one Questions record in qinfo with three lists of MemberFaqA, MemberFaqB and MemberFaqC
 * items, added on top of what BaseHttpBean carries.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class QuestionInfo  extends BaseHttpBean  {
	/**
	 * Each list is null until its setter runs. The getters return the stored list itself, so
	 * changes made through a returned list show up here.
	 */
	private ArrayList<MemberFaqA> list;
	private ArrayList<MemberFaqB> addQuestions;
	private ArrayList<MemberFaqC> userTops;
	private Questions qinfo;
	
	public ArrayList<MemberFaqA> getList()
	{
		return list;
	}
	public void setList(ArrayList<MemberFaqA> list)
	{
		this.list = list;
	}
	public ArrayList<MemberFaqB> getAddQuestions()
	{
		return addQuestions;
	}
	public void setAddQuestions(ArrayList<MemberFaqB> addQuestions)
	{
		this.addQuestions = addQuestions;
	}
	public ArrayList<MemberFaqC> getUserTops()
	{
		return userTops;
	}
	public void setUserTops(ArrayList<MemberFaqC> userTops)
	{
		this.userTops = userTops;
	}
	public Questions getQinfo()
	{
		return qinfo;
	}
	public void setQinfo(Questions qinfo)
	{
		this.qinfo = qinfo;
	}
	
}
