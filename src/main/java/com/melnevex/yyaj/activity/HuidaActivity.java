/*
 * Shows a question passed in by intent extras and lets the user write an answer, attach up to six
 * photos and post everything as one multipart request. The urls list backs the photo grid; its
 * last entry is always an empty placeholder whose cell opens the photo picker. The files map holds
 * the compressed image for each real entry under "a_img_N", where N is the entry's 1-based
 * position, so deletes and additions must keep urls and files in step. Submitting checks login,
 * non-empty text and the 1000-character limit before sending the answer through a Volley queue
 * that onDestroy stops.
 */
package com.melnevex.yyaj.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* 类名称：回答问题
*/
@InjectLayer(value = R.layout.huida_layout, parent = R.id.common)
public class HuidaActivity extends BaseActivity {
	@InjectAll
	ViewBase viewBase;
	CommonAdapter<String> adapter;
	ArrayList<String> urls = new ArrayList<String>();
	String q_id = "";

	@InjectInit
	private void initView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		setTopTitle("回答问题");
		q_id = getIntent().getStringExtra("q_id");
		String q_subject = getIntent().getStringExtra("q_subject");
		String q_date = getIntent().getStringExtra("q_date");
		String q_type = getIntent().getStringExtra("q_type");
		String q_twz = getIntent().getStringExtra("q_twz");

		MyUtils.setTextView(viewBase.tv_title, q_subject);
		MyUtils.setTextView(viewBase.tv_name, q_twz);
		MyUtils.setTextView(viewBase.tv_type, q_type);
		MyUtils.setTextView(viewBase.tv_date, q_date);

		// Seeds the placeholder cell, so an empty grid still shows the add button.
		urls.add("");
		adapter = new CommonAdapter<String>(HuidaActivity.this, urls,
				R.layout.house_dp_iv) {
			@Override
			public void convert(ViewHolder helper, final String item,
					final int position) {
				helper.setImageByUrl(R.id.iv_hx, item);
				// The last cell is the add button, so it gets no delete icon.
				if (position == urls.size() - 1) {
					helper.getView(R.id.iv_sc).setVisibility(View.GONE);
				} else {
					helper.getView(R.id.iv_sc).setVisibility(View.VISIBLE);
				}
				helper.getView(R.id.iv_sc).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes the photo, then shifts later keys down by one. For
								// example, with a_img_1..3 and position 0 deleted, a_img_1 takes
								// the old a_img_2 and a_img_2 takes the old a_img_3.
								urls.remove(position);
								files.remove("a_img_" + (position + 1));
								for (int i = position + 1; i < urls.size(); i++) {
									files.put("a_img_" + i, files.remove("a_img_" + (i + 1)));
								}
								adapter.notifyDataSetChanged();
							}
						});
			}
		};
		viewBase.gv_house.setAdapter(adapter);
		viewBase.gv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the placeholder cell opens the picker, with request code 0, which
				// onActivityResult checks.
				if (position == urls.size() - 1) {
					CommonUtils.launchActivityForResult(HuidaActivity.this,
							PhotoSelectorActivity.class, 0);
				}
			}
		});
		viewBase.content.addTextChangedListener(textWatcher);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recomputes the counter from the whole current text on every change.
			MyUtils.setTextView(viewBase.tv_text_count, "已输入" + MyUtils.getText(viewBase.content).length() + "/1000（最多1000个字）");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		Button bt_tj;
		TextView tv_text_count, tv_title, tv_type, tv_date, tv_name;
		EditText content;
		GridView gv_house;
		CheckBox flag;
		TextView tv_content;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			if (urls != null) {
				if (urls.size() > 0) {
					// Drops the placeholder so new photos append after the real ones; it is added
					// back at the end.
					urls.remove(urls.size() - 1);
				}
			}
			@SuppressWarnings("unchecked")
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
					.getSerializable("photos");
			if (photos != null && !photos.isEmpty()) {
				for (int i = 0; i < photos.size(); i++) {
					// Caps real photos at six, showing a toast for each photo beyond the cap.
					if (urls.size() < 6) {
						PhotoModel photoModel = photos.get(i);
						urls.add("file://"
								+ ImageTools.compressImage(this,
										photoModel.getOriginalPath(), 100));
						File file = new File(ImageTools.compressImage(this,
								photoModel.getOriginalPath(), 100));
						// Keying by the new size gives the nth photo the key "a_img_n", matching
						// its 0-based grid position n-1.
						files.put("a_img_" + urls.size(), file);
					} else {
						new ToastShow(this, "最多显示 6 张");
					}
				}
				// The count is taken before the placeholder is re-added, so it shows only real
				// photos.
				viewBase.tv_content.setText("已选择" + urls.size() + "/6张图片，最多上传6张，单张图片不超过2MB.支持jpg、png");
				urls.add("");
				adapter.notifyDataSetChanged();
			}
		}
	}

	Map<String, File> files = new HashMap<String, File>();
	private RequestQueue mSingleQueue;

	@Override
	public void onDestroy() {
		if (mSingleQueue != null) {
			mSingleQueue.stop();
		}
		super.onDestroy();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_tj:
			if (App.isLoginStatus(HuidaActivity.this)) {
				if (!App.isLoginStatus(HuidaActivity.this)) {
					new ToastShow(HuidaActivity.this, "请先登录");
				} else if (!MyUtils.isNull(viewBase.content)) {
					new ToastShow(HuidaActivity.this, "内容不能为空");
				} else if (MyUtils.getText(viewBase.content).length() > 1000) {
					new ToastShow(HuidaActivity.this, "字符限制1000.");
				} else {
					loadWaitProgressBar();
					Map<String, String> params = new HashMap<String, String>();
					params.put("do", "answerQuestion");// answerQuestion
					params.put("q_id", q_id);
					params.put("user_id", App.getUserInfo().getUid());
					// The checkbox is sent as "1" or "0".
					params.put("anonoymous", viewBase.flag.isChecked() ? "1" : "0");
					params.put("a_content", viewBase.content.getText()
							.toString().trim());
					// The request body is built from this sorted LinkedHashMap rather than from
					// params.
					LinkedHashMap<String, String> params2 = HttpInterface
							.sortMap(params);
					// Created on the first submit with MultiPartStack and reused afterwards.
					if (mSingleQueue == null) {
						mSingleQueue = Volley.newRequestQueue(this,
								new MultiPartStack());
					}
					Response.Listener<String> listener = new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							closeWaitPanel();
							// On success, a confirmation popup closes the activity when accepted.
							PopupWindowUtil.layoutOkWindowView(viewBase.content, HuidaActivity.this,
									new PopupWindowUtil.YesOrNoListener() {
										@Override
										public void yesListener() {
											finish();
										}
									}, "回答成功");
						}
					};

					Response.ErrorListener errorListener = new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							closeWaitPanel();
							new ToastShow(HuidaActivity.this, "提交失败");
						}
					};

					MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
							Request.Method.POST, "http://mobile2.api.homeapp.example/answer.app" , listener,
							errorListener) {
						@Override
						public Map<String, File> getFileUploads() {
							// Returns the activity's own map, so the request uploads whatever the
							// map holds when the body is built.
							return files;
						}

						@Override
						public Map<String, String> getStringUploads() {
							return params2;
						}
					};
					mSingleQueue.add(multiPartRequest);
				}
			}
			break;
		default:
			break;
		}
	}
}
