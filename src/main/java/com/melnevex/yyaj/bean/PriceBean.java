/*
 * Read-only price range; both bounds stay Strings, and price_string is the ready-made display
 * label.
 */
package com.melnevex.yyaj.bean;

// 价格区间
public class PriceBean {
	private String begin_price;
	private String end_price;
	private String price_string;

	public String getBegin_price() {
		return begin_price;
	}

	public String getEnd_price() {
		return end_price;
	}

	public String getPrice_string() {
		return price_string;
	}

}
