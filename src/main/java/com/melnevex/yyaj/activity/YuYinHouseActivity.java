/*
 * Voice house search: holding the talk control starts speech recognition and releasing it stops
 * it. Each recognition result is parsed, stored by its sentence number, joined in arrival order
 * and written into the text field, which the user can still edit. The icon next to the field shows
 * a voice icon while the field is empty and a clear icon otherwise, and tapping it empties the
 * field. The title's right button opens QipaoHouseActivity with dos "searchHouses" and the current
 * text. The recognizer is cancelled and destroyed in onDestroy.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.QipaoHouseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.ApkInstaller;
import com.melnevex.yyaj.utils.JsonParser;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  语音找房
 */
@InjectLayer(parent = R.id.common, value = R.layout.layout_house_yuyin)
public class YuYinHouseActivity extends BaseActivity {
	@InjectAll ViewBase viewBase;

	SpeechRecognizer mIat;// 语音识别对象
	private Toast mToast;

	ApkInstaller mInstaller;

	private RecognizerDialog mIatDialog;// 听写UI

	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d("TAG", "SpeechRecognizer init() code = " + code);
			// Any init code other than SUCCESS is shown to the user in a toast.
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);

		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));

		}

	};

	//// 听写监听器
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		public void onBeginOfSpeech() {

		}

		public void onVolumeChanged(int volume, byte[] data) {
			showTip("当前正在说话，音量大小：" + volume);

			Log.d("TAG", "返回音频数据：" + data.length);
		}

		// Every result, partial or final, goes through printResult; isLast only adds a log line.
		public void onResult(final RecognizerResult result, boolean isLast) {
			Log.d("TAG", result.getResultString());
			printResult(result);
			L.d("nimabi");
			if (isLast) {
				L.d("nimabi2");
			}
		}

		public void onEndOfSpeech() {

		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onError(SpeechError arg0) {

		}
	};

	@InjectInit
	private void initView() {
		setTopTitle("语音找房");
		showRightL(" 确定 ",R.color.transparent);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		mIat = SpeechRecognizer.createRecognizer(getApplicationContext(), null);
		mIat.setParameter(SpeechConstant.DOMAIN, "iat");
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");
		// The dialog gets the same init listener, so its init failures also appear as a toast.
		mIatDialog = new RecognizerDialog(this, mInitListener);
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mInstaller = new ApkInstaller(this);

      viewBase.iat_recognize.setOnTouchListener(new View.OnTouchListener() {
		   @Override
		   public boolean onTouch(View view, MotionEvent motionEvent) {
			   switch (motionEvent.getAction()) {
				   case MotionEvent.ACTION_DOWN: //按下
					   // Results are cleared on each press so a new utterance does not append to
					   // the previous one.
					   mIatResults.clear();
					   mIat.startListening(mRecognizerListener);
					   viewBase.iv_image.setVisibility(View.INVISIBLE);
					   MyUtils.setTextView(viewBase.iat_rec,"松开搜索");
					   MobclickAgent.onEvent(YuYinHouseActivity.this, "click_talk");
					   break;
				   case MotionEvent.ACTION_MOVE: //移动
					   break;
				   case MotionEvent.ACTION_UP: //抬起
					   mIat.stopListening();
					   MyUtils.setTextView(viewBase.iat_rec,"按住说话");
					   break;
				   default:
					   break;
			   }
			   // Returning true consumes the whole gesture, which is what lets the matching
			   // ACTION_UP arrive to stop listening.
			   return true;
		   }
	   });

       viewBase.iat_text.addTextChangedListener(new TextWatcher() {
		   @Override
		   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		   }

		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count) {

		   }

		   @Override
		   public void afterTextChanged(Editable s) {
			   // An empty field shows the voice icon, any text shows the clear icon; this also
			   // runs when the field is cleared in code.
			   if ("".equals(MyUtils.getText(viewBase.iat_text)))
				   viewBase.iv_xx.setImageResource(R.mipmap.icon_yy);
			   else
				   viewBase.iv_xx.setImageResource(R.mipmap.gbc);
		   }
	   });

	}

	/**
	 * One reused Toast means rapid updates, such as volume changes, replace the shown text instead
	 * of queueing new toasts.
	 */
	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Parses the text of one result, reads its sn from the same JSON, stores it and rebuilds the
	 * field from all stored fragments. If the JSON cannot be parsed, sn stays null and the text is
	 * stored under the single null key.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		// Results of one or zero characters leave the field unchanged; longer ones drop their last
		// character, e.g. fragments "两室" and "一厅。" join to "两室一厅。" and show as "两室一厅".
		if (resultBuffer.toString().length() > 1) {
			viewBase.iat_text.setText(resultBuffer.toString().substring(0,
					resultBuffer.toString().length() - 1));
			// Puts the cursor after the new text so further typing continues at the end.
			viewBase.iat_text.setSelection(viewBase.iat_text.length());

		}
	}

	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_xx:
				// Clearing fires afterTextChanged, which switches the icon back to the voice icon.
				viewBase.iat_text.setText("");
				break;
			case R.id.title_right:
				Intent it = new Intent (this, QipaoHouseActivity.class);
				it.putExtra("dos","searchHouses");
				// The search uses whatever the field holds now, including any text typed or edited
				// by hand.
				it.putExtra("searchtext", MyUtils.getText(viewBase.iat_text));
				App.MyStartActivity(this,it);
			default:
				break;
		}
	}

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		RelativeLayout title_right; // 搜索
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button iat_rec;
		EditText iat_text;
		ImageView iv_image;
		TextView iat_recognize;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_xx;
	}
}
