/*
 * Lets the caller name the list that both pull directions test. getScrollTarget drives the
 * load-more check and canChildScrollUp drives the pull-to-refresh check.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RefreshLayout，列表不是第一个子控件时可用 setViewGroup 指定要看的列表，
 * 下拉刷新和上拉加载都按它是否滚到顶 / 底判断。
 */
public class RefreshLvLayout extends RefreshLayout {
	private ViewGroup viewGroup;

	public RefreshLvLayout(Context context) {
		super(context);
	}

	public RefreshLvLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroup(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	protected View getScrollTarget() {
		return viewGroup != null ? viewGroup : super.getScrollTarget();
	}

	@Override
	public boolean canChildScrollUp() {
		// Pull-down refresh starts only when this returns false, meaning the chosen list is at its
		// top.
		return viewGroup != null ? viewGroup.canScrollVertically(-1) : super.canChildScrollUp();
	}
}
