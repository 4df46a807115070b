/*
 * A LinearLayout that enforces single selection across RadioButtons at any depth below it. Every
 * added view is searched by track, and each RadioButton found gets childListener. Checking a
 * button calls setChecked, which unchecks the previously checked button, stores the new id and
 * notifies the group's listener.
 */
package com.melnevex.yyaj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup: 子布局里的RadioButton也只能选中一个
 */
public class RadioGroup extends LinearLayout {
	/**
	 * Id of the checked button, or NO_ID while none is checked.
	 */
	private int checkedId = View.NO_ID;
	/**
	 * True while setChecked unchecks the old button, so the callback that fires then is ignored.
	 */
	private boolean protect;
	private OnCheckedChangeListener onCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Only a button turning on changes the group; buttons turning off are ignored.
			if (!protect && isChecked) {
				setChecked(button);
			}
		}
	};

	public RadioGroup(Context context) {
		super(context);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup's addView overloads all lead to this signature, so buttons are tracked however
		// a child is added.
		super.addView(child, index, params);
		track(child);
	}

	// 找出新加入的View里所有的RadioButton
	private void track(View view) {
		// Only buttons inside the view at the moment it is added are found; a button placed into a
		// nested group later is not tracked.
		if (view instanceof RadioButton) {
			if (view.getId() == View.NO_ID) {
				// A button without an id gets a generated one so findViewById can locate it when
				// it has to be unchecked.
				view.setId(View.generateViewId());
			}
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(childListener);
			// A button that is already checked when added becomes the selection and unchecks the
			// previous one.
			if (button.isChecked()) {
				setChecked(button);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				track(group.getChildAt(i));
			}
		}
	}

	private void setChecked(CompoundButton button) {
		// Re-checking the selected button does nothing and sends no callback.
		if (checkedId == button.getId()) {
			return;
		}
		// Before anything is checked checkedId is NO_ID, so no RadioButton is found and nothing is
		// unchecked.
		View old = findViewById(checkedId);
		if (old instanceof RadioButton) {
			protect = true;
			((RadioButton) old).setChecked(false);
			protect = false;
		}
		// The id is stored before the listener runs, so the group is in its new state during the
		// callback.
		checkedId = button.getId();
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checkedId);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}
}
