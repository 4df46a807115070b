/*
 * Orders SortModel rows by their sort-letter strings, with every "#" row placed after lettered
 * ones.
 */
package com.melnevex.yyaj.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序，# 排在最后。
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if ("#".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			// If either side is "#": both "#" gives 1-1=0, only o1 gives 1 (o1 after), and only o2
			// gives -1.
			return ("#".equals(o1.getSortLetters()) ? 1 : 0) - ("#".equals(o2.getSortLetters()) ? 1 : 0);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
