/*
 * Wraps any adapter in MenuAdapter, so each row becomes a SwipeRow holding the original view and a
 * menu built from the creator. Both onInterceptTouchEvent and onTouchEvent run track. A mostly
 * horizontal drag past the touch slop takes the gesture, cancels the list's own handling and moves
 * the row's offset; on release the row settles open or closed. A single openRow field remembers
 * the row left open, and touch handling, smoothOpenMenu, menu clicks and getView recycling all
 * update it.
 */
package com.melnevex.yyaj.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可侧滑删除的 ListView：行向左滑出 SwipeMenuCreator 建的菜单，滑过菜单一半松手即展开；
 * 点菜单项回调 OnMenuItemClickListener（行位置、菜单、菜单项序号）并收起。
 * 适配器被包一层，每行放进 SwipeRow，位置与原适配器一致。
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Scaled distance a finger must move before a drag can count as a swipe.
	 */
	private final int touchSlop;
	/**
	 * touchRow is the row under the current gesture; openRow is the row left open.
	 */
	private SwipeRow touchRow, openRow;
	private float downX, downY;
	/**
	 * Row offset at the down event, so dragging an already open row continues from its open
	 * position.
	 */
	private int startOffset;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null passes through unchanged; any other adapter is wrapped, so the list holds the
		// wrapper, not the given adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** 展开第 position 行（原适配器位置）的菜单 */
	public void smoothOpenMenu(int position) {
		// Adapter position to child index: add headers, subtract first visible. Position 5 with
		// one header and first visible 3 gives child 3. For off-screen rows getChildAt gives null,
		// so nothing happens.
		View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (child instanceof SwipeRow) {
			if (openRow != null && openRow != child) {
				openRow.smoothTo(0);
			}
			openRow = (SwipeRow) child;
			openRow.smoothTo(openRow.menuWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting lets a swipe be caught even when it starts over a child that handles
		// touches itself.
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || super.onTouchEvent(ev);
	}

	/** 处理侧滑手势，正在侧滑时返回 true */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// Off any row pointToPosition gives -1, the index goes negative, getChildAt gives
				// null, and touchRow becomes null.
				View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
				// Closes the open row on a down anywhere except that row's visible menu area. With
				// width 720 and offset 200, any x below 520 closes it; a touch on the menu leaves
				// it open so the button can get its click.
				if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.offset)) {
					openRow.smoothTo(0);
					openRow = null;
				}
				startOffset = touchRow == null ? 0 : touchRow.offset;
				// Down is never consumed, so the list and its children still receive it.
				return false;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves left, which grows the offset and reveals the
				// menu.
				float dx = downX - ev.getX();
				// Needs horizontal movement beyond the slop and larger than the vertical, on a row
				// whose menu is already measured. The synthetic ACTION_CANCEL ends the list's own
				// scroll or press handling.
				if (!swiping && touchRow != null && touchRow.menuWidth() > 0
						&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					// setOffset clamps: startOffset 0, dx 300 and menu 200 give 200.
					touchRow.setOffset(startOffset + (int) dx);
				}
				return swiping;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!swiping) {
					return false;
				}
				swiping = false;
				// Half rule with a menu of 200: offset 101 opens and 100 closes, since the check
				// is strictly greater than 100.
				boolean open = touchRow.offset > touchRow.menuWidth() / 2;
				touchRow.smoothTo(open ? touchRow.menuWidth() : 0);
				openRow = open ? touchRow : null;
				// Consumes the release so the list does not act on it.
				return true;
		}
		// Other actions, such as a second pointer, report whether a swipe is in progress.
		return swiping;
	}

	/**
	 * Builds a fresh SwipeMenu for this row. A click reports row.position as it is at click time;
	 * getView updates that on reuse, so a recycled row reports its current item. index is captured
	 * per button.
	 */
	private LinearLayout createMenuView(final SwipeRow row) {
		final SwipeMenu menu = new SwipeMenu();
		mMenuCreator.create(menu);
		LinearLayout layout = new LinearLayout(getContext());
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.getBackground());
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			// A title size of 0 or less keeps the TextView's default size.
			if (item.getTitleSize() > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(row.position, menu, index);
					}
					// Closes the row after a click; openRow is cleared only if it still points at
					// this row.
					row.smoothTo(0);
					if (openRow == row) {
						openRow = null;
					}
				}
			});
			// Width in pixels from the item; height fills the menu, which SwipeRow measures
			// exactly to the content's height.
			layout.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return layout;
	}

	/** 包装适配器：原行视图放进 SwipeRow */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// On reuse, the old content view goes back to the wrapped adapter. If that adapter
			// returns the same view, the row is kept; otherwise a new SwipeRow wraps the new view.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new SwipeRow(getContext(), content);
			}
			// The menu is made once per SwipeRow and only while a creator is set; rows built
			// earlier without one stay menu-less until replaced.
			if (row.menu == null && mMenuCreator != null) {
				row.setMenu(createMenuView(row));
			}
			// A recycled row shown for another position snaps shut and stops being openRow. Only
			// the open row shown again at the same position keeps its offset.
			if (row != openRow || row.position != position) {
				if (row == openRow) {
					openRow = null;
				}
				row.setOffset(0);
			}
			row.position = position;
			return row;
		}
	}

	/** 一行：内容在左，菜单紧贴其右；offset 为向左滑出的距离 */
	private static class SwipeRow extends ViewGroup {
		final View content;
		View menu;
		int position;
		int offset;
		private ValueAnimator animator;

		SwipeRow(Context context, View content) {
			super(context);
			this.content = content;
			addView(content);
		}

		void setMenu(View menu) {
			this.menu = menu;
			addView(menu);
		}

		int menuWidth() {
			// Measured width, so 0 before the first measure; track needs it above 0, so a row
			// cannot be swiped until its menu is measured.
			return menu == null ? 0 : menu.getMeasuredWidth();
		}

		void setOffset(int value) {
			// Clamp with menuWidth 200: -30 becomes 0 and 250 becomes 200. requestLayout
			// repositions the children.
			offset = Math.max(0, Math.min(value, menuWidth()));
			requestLayout();
		}

		/**
		 * Cancels any running animation so two animators do not fight over offset, then runs 200
		 * ms from the current offset.
		 */
		void smoothTo(int target) {
			if (animator != null) {
				animator.cancel();
			}
			animator = ValueAnimator.ofInt(offset, target).setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Integer) animation.getAnimatedValue());
				}
			});
			animator.start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = content.getLayoutParams();
			// Content gets the list's width spec and its own height (wrap when it has no params);
			// the row's size equals the content's.
			content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int width = content.getMeasuredWidth(), height = content.getMeasuredHeight();
			if (menu != null) {
				// Menu width is unspecified so it takes the sum of its buttons' widths; its height
				// is forced to the content height.
				menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			// Width 720, offset 200: content spans -200 to 520 and the menu 520 to 720.
			content.layout(-offset, 0, width - offset, content.getMeasuredHeight());
			if (menu != null) {
				menu.layout(width - offset, 0, width - offset + menu.getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}
}
