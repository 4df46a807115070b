/*
 * Holds one question record as twenty-four text fields, each with a getter and setter that pass
 * the value through unchanged. QuestionInfo keeps one of these in its qinfo field. The class
 * declares no constructor, so only the default no-arg one exists: an instance starts with every
 * field null and is filled one setter at a time.
 */
package com.melnevex.yyaj.bean;

public class Questions
{
	private String tab_name;
	private String q_best;
	private String q_id;

	/**
	 * user_id and q_user_id are two separate fields, and nothing here links or compares them.
	 */
	private String user_id;
	private String q_user_id;
	private String q_subject;
	private String q_content;
	private String module_id;

	private String tab_id;
	/**
	 * award_score is kept as text, so the caller must parse it before doing any arithmetic.
	 */
	private String award_score;
	private String parent_id;
	private String q_type;

	/**
	 * q_status and q_solve_status are independent text fields; setting one leaves the other
	 * untouched.
	 */
	private String q_status;
	private String q_solve_status;
	private String q_date;
	/**
	 * q_a_num is also text, not a number, and its getter returns it unformatted.
	 */
	private String q_a_num;
	private String resource_id;

	private String user_nickname;
	/**
	 * Images are held in six fixed fields rather than a list. A seventh image would need its own
	 * field and accessor pair. Any slot that was never set stays null.
	 */
	private String q_img_1;
	private String q_img_2;
	private String q_img_3;
	private String q_img_4;
	private String q_img_5;
	private String q_img_6;

	public String getTab_name()
	{
		return tab_name;
	}

	public void setTab_name(String tab_name)
	{
		this.tab_name = tab_name;
	}

	public String getQ_best()
	{
		return q_best;
	}

	public void setQ_best(String q_best)
	{
		this.q_best = q_best;
	}

	public String getQ_id()
	{
		return q_id;
	}

	public void setQ_id(String q_id)
	{
		this.q_id = q_id;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public String getQ_user_id()
	{
		return q_user_id;
	}

	public void setQ_user_id(String q_user_id)
	{
		this.q_user_id = q_user_id;
	}

	public String getQ_subject()
	{
		return q_subject;
	}

	public void setQ_subject(String q_subject)
	{
		this.q_subject = q_subject;
	}

	public String getQ_content()
	{
		return q_content;
	}

	public void setQ_content(String q_content)
	{
		this.q_content = q_content;
	}

	public String getModule_id()
	{
		return module_id;
	}

	public void setModule_id(String module_id)
	{
		this.module_id = module_id;
	}

	public String getTab_id()
	{
		return tab_id;
	}

	public void setTab_id(String tab_id)
	{
		this.tab_id = tab_id;
	}

	public String getAward_score()
	{
		return award_score;
	}

	public void setAward_score(String award_score)
	{
		this.award_score = award_score;
	}

	public String getParent_id()
	{
		return parent_id;
	}

	public void setParent_id(String parent_id)
	{
		this.parent_id = parent_id;
	}

	public String getQ_type()
	{
		return q_type;
	}

	public void setQ_type(String q_type)
	{
		this.q_type = q_type;
	}

	public String getQ_status()
	{
		return q_status;
	}

	public void setQ_status(String q_status)
	{
		this.q_status = q_status;
	}

	public String getQ_solve_status()
	{
		return q_solve_status;
	}

	public void setQ_solve_status(String q_solve_status)
	{
		this.q_solve_status = q_solve_status;
	}

	public String getQ_date()
	{
		return q_date;
	}

	public void setQ_date(String q_date)
	{
		this.q_date = q_date;
	}

	public String getQ_a_num()
	{
		return q_a_num;
	}

	public void setQ_a_num(String q_a_num)
	{
		this.q_a_num = q_a_num;
	}

	public String getResource_id()
	{
		return resource_id;
	}

	public void setResource_id(String resource_id)
	{
		this.resource_id = resource_id;
	}

	public String getUser_nickname()
	{
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname)
	{
		this.user_nickname = user_nickname;
	}

	public String getQ_img_1()
	{
		return q_img_1;
	}

	public void setQ_img_1(String q_img_1)
	{
		this.q_img_1 = q_img_1;
	}

	public String getQ_img_2()
	{
		return q_img_2;
	}

	public void setQ_img_2(String q_img_2)
	{
		this.q_img_2 = q_img_2;
	}

	public String getQ_img_3()
	{
		return q_img_3;
	}

	public void setQ_img_3(String q_img_3)
	{
		this.q_img_3 = q_img_3;
	}

	public String getQ_img_4()
	{
		return q_img_4;
	}

	public void setQ_img_4(String q_img_4)
	{
		this.q_img_4 = q_img_4;
	}

	public String getQ_img_5()
	{
		return q_img_5;
	}

	public void setQ_img_5(String q_img_5)
	{
		this.q_img_5 = q_img_5;
	}

	public String getQ_img_6()
	{
		return q_img_6;
	}

	public void setQ_img_6(String q_img_6)
	{
		this.q_img_6 = q_img_6;
	}

}
