/*
 * Shows an editable group name prefilled from the Intent value, uses the Intent's name as the
 * title and keeps the chat id in a field. The injected OK and clear buttons both route to click.
 * For OK, click checks that the text is non-empty and at most eight characters, and shows a toast
 * when it is not.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastShow;

@InjectLayer(parent = R.id.common, value = R.layout.activity_update)
public class UpdateGroupNameActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;
	String chatid;
	String name;

	@InjectInit
	private void initView() {
		Intent intent = getIntent();
		chatid = intent.getStringExtra("chatid");
		name = intent.getStringExtra("name");
		String value = intent.getStringExtra("value");
		
		MyUtils.setTextView(viewBase.et_name, value);
		setTopTitle(name);
		
	}

	public class ViewBase {

		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_xx;
		EditText et_name;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button tv_ok;
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			// Nine or more characters trigger the length toast; an empty field takes the else
			// branch instead.
			if (MyUtils.isNull(viewBase.et_name)) {
				if(MyUtils.getText(viewBase.et_name).length()>8){
					new ToastShow(this, "不能超过八个字");
					return;
				}
			} else {
				new ToastShow(this, "不能为空");
			}
			break;
		case R.id.iv_xx:
			if (MyUtils.isNull(viewBase.et_name)) {
				viewBase.et_name.setText("");
			}
			break;

		default:
			break;
		}
	}

}
