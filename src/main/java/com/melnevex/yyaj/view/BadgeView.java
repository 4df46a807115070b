/*
 * A TextView badge that stays hidden until show is called. The first show, when the target sits in
 * a ViewGroup, puts a new FrameLayout in the target's place with its index and layout params. It
 * then moves the target into that frame to fill it and stacks the badge on top at the corner
 * chosen by badgePosition. Later calls only make the badge visible.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标控件的一角。第一次 show 时把目标放进一个 FrameLayout，角标叠在其上。
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	private final View target;
	/**
	 * Read only when the badge is first attached, so it must be set before the first show.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int badgePosition) {
		this.badgePosition = badgePosition;
	}

	public void show() {
		show(false);
	}

	public void show(boolean animate) {
		// A null parent means the badge is not attached yet, so the wrapping happens only once;
		// with no ViewGroup parent on the target, the badge is only marked visible.
		if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			FrameLayout container = new FrameLayout(getContext());
			parent.removeView(target);
			// Reusing the target's params keeps the frame in the same place and size in the parent
			// layout.
			parent.addView(container, index, target.getLayoutParams());
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
		}
		setVisibility(View.VISIBLE);
	}

	private int gravity() {
		switch (badgePosition) {
			case POSITION_TOP_LEFT:
				return Gravity.LEFT | Gravity.TOP;
			case POSITION_BOTTOM_LEFT:
				return Gravity.LEFT | Gravity.BOTTOM;
			case POSITION_BOTTOM_RIGHT:
				return Gravity.RIGHT | Gravity.BOTTOM;
			// Any unknown position falls back to top right.
			default:
				return Gravity.RIGHT | Gravity.TOP;
		}
	}
}
