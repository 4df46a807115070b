/*
 * Shows SortModel rows already grouped by sort letter, for example sorted with PinyinComparator. A
 * row shows the letter header when its letter differs from the row before. getPositionForSection
 * maps a SideBar letter to the first row with that letter, so the list can jump there.
 */
package com.melnevex.yyaj.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnevex.yyaj.R;

import java.util.List;

/**
 * 城市列表适配器：每个首字母的第一行上方显示该字母。
 */
public class SortAdapter extends BaseAdapter {
	private final Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list, ListView listView) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 换成筛选后的数据 */
	public void updateListView(List<SortModel> list) {
		// The given list is held by reference; notifyDataSetChanged makes the ListView rebind
		// every visible row.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A row view is inflated only when there is none to recycle, and every row is rebound
			// below.
			view = LayoutInflater.from(mContext).inflate(R.layout.sortlist_city_item, parent, false);
		}
		TextView tvLetter = (TextView) view.findViewById(R.id.tv_sort_letter);
		TextView tvName = (TextView) view.findViewById(R.id.tv_sort_name);
		SortModel model = list.get(position);
		String letter = model.getSortLetters();
		// With letters A, A, B: row 0 shows A, row 1 hides its header, and row 2 shows B. GONE
		// rather than INVISIBLE collapses the header space on recycled rows.
		if (position == 0 || !letter.equals(list.get(position - 1).getSortLetters())) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(letter);
		} else {
			tvLetter.setVisibility(View.GONE);
		}
		tvName.setText(model.getName());
		return view;
	}

	/** 首字母为 section 的第一行的位置，没有时返回 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Compares the letter's first char with section as a char code, so passing 'B' (66)
			// finds the first B row.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
