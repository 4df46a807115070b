/*
 * Builds its content in code as a vertical, centered layout with an ImageView over a TextView, so
 * no layout resource is needed. The window is untitled, has a transparent background and ignores
 * touches outside. The frame animation is tied to the dialog's lifecycle: onStart starts it and
 * onStop stops it.
 */
package com.melnevex.yyaj.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：透明背景，居中播放帧动画 animResId，下方显示 message（为空时不显示）。
 */
public class CustomProgressDialog extends Dialog {
	/**
	 * Kept so onStart and onStop can reach the drawable set from animResId.
	 */
	private final ImageView imageView;

	public CustomProgressDialog(Context context, String message, int animResId) {
		super(context);
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Only touches outside are ignored; the dialog keeps Dialog's default cancelable
		// behaviour.
		setCanceledOnTouchOutside(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		imageView.setImageResource(animResId);
		layout.addView(imageView);
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(Color.WHITE);
		// GONE, not INVISIBLE, so an empty message takes no space and the animation stays
		// centered.
		textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		layout.addView(textView);
		setContentView(layout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only an AnimationDrawable is started; any other drawable from animResId is shown as a
		// still image.
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void onStop() {
		// The animation is stopped before super.onStop so it is not left running once the dialog
		// is gone.
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		super.onStop();
	}
}
