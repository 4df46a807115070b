/*
 * Seven answer strings, each with a getter and setter. isNull checks that the answers filled in by
 * the user are present.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

// 精准选房的答案，经 Bundle 传给 ListAskHouseActivity
public class JzHouseBean implements Serializable {
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;// 可购买区域id，逗号分隔
	private String answer5;
	private String answer6;// 可支出房款（元）
	private String answer7;// 百分比

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}

	public String getAnswer5() {
		return answer5;
	}

	public void setAnswer5(String answer5) {
		this.answer5 = answer5;
	}

	public String getAnswer6() {
		return answer6;
	}

	public void setAnswer6(String answer6) {
		this.answer6 = answer6;
	}

	public String getAnswer7() {
		return answer7;
	}

	public void setAnswer7(String answer7) {
		this.answer7 = answer7;
	}

	/**
	 * 提交前的检查：答案1~5和7都已填写时返回 true（答案6由调用方随后填入）。
	 */
	public boolean isNull() {
		// An answer counts as missing when it is null or empty. For example, answer3 set to ""
		// makes this return false, and answer6 is never checked.
		for (String a : new String[] { answer1, answer2, answer3, answer4, answer5, answer7 }) {
			if (a == null || a.length() == 0)
				return false;
		}
		return true;
	}

}
