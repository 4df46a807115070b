/*
 * Lets a signed-in user post a question with a category, a title, body text and up to six photos.
 * initView wires the character counter and the photo grid, then loads the category list.
 * onActivityResult adds picked photos, and click checks the form and sends it as one multipart
 * POST. The urls list and the files map are shared state: the grid treats the last entry of urls
 * as the add tile, and files holds one upload part per real image, keyed q_img_1, q_img_2 and so
 * on in grid order.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.adapter.WheelBaseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.FaqTab;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.L;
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
import java.util.Map;

/**
 * 我要提问
 */
@InjectLayer(parent = R.id.common, value = R.layout.tiwen_layout)
public class TiWenActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;
    ArrayList<String> urls = new ArrayList<String>();
    CommonAdapter<String> adapter;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    /**
     * Question categories from getFaqTabs. The index chosen in the type picker is used to read
     * tab_id from this list, so its order must match the names shown.
     */
    private ArrayList<FaqTab> list = new ArrayList<FaqTab>();
    /**
     * Redraws the counter on every edit, for example "已输入12/500（最多500个字）" after 12 characters. The
     * 500 limit itself is only enforced on submit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MyUtils.setTextView(viewBase.tv_text_count, "已输入" + MyUtils.getText(viewBase.content).length() + "/500（最多500个字）");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 上传图片文件
     */
    Map<String, File> files = new HashMap<String, File>();

    /**
     * 问题类型
     */
    private String tab_id = "";

    @InjectInit
    private void initView() {

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTopTitle("我要提问");
        viewBase.content.addTextChangedListener(textWatcher);
        // Seeds the grid with only the add tile, so an empty form shows one cell.
        urls.add("");
        adapter = new CommonAdapter<String>(TiWenActivity.this, urls, R.layout.house_dp_iv) {
            @Override
            public void convert(final ViewHolder helper, String item, final int position) {
                // The last cell is the add tile and shows the add_msg icon; every other cell loads
                // its URL.
                if (position == urls.size() - 1) {
                    helper.setImageResource(R.id.iv_hx, R.mipmap.add_msg);
                } else {
                    helper.setImageByUrl(R.id.iv_hx, item);
                }

                // Only real images get a delete badge, so the add tile can never be removed.
                if (position == urls.size() - 1) {
                    helper.getView(R.id.iv_sc).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_sc).setVisibility(View.VISIBLE);
                }

                helper.getView(R.id.iv_sc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the image and drops the upload part named q_img_ plus the
                        // 1-based grid position, shifts later parts down one, then redraws.
                        urls.remove(position);
                        files.remove("q_img_" + (position + 1));
                        // The loop bound is the reduced size, which equals the old image count.
                        // Example: with urls [a, b, c, ""] and parts q_img_1..3, deleting position
                        // 0 leaves urls [b, c, ""] (size 3). It drops q_img_1, then moves q_img_2
                        // to q_img_1 and q_img_3 to q_img_2, so the keys match positions again.
                        for (int i = position + 2; i <= urls.size(); i++) {
                            files.put("q_img_" + (i - 1), files.remove("q_img_" + i));
                        }
                        // The badge listener captured position at bind time. Redrawing rebinds
                        // every cell, so later deletions use the new positions.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        viewBase.gv_house.setAdapter(adapter);

        viewBase.gv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the add tile opens the photo picker with request code 0, which
                // onActivityResult handles; tapping an image opens ImagesActivity.
                if (position == urls.size() - 1) {
                    CommonUtils.launchActivityForResult(TiWenActivity.this, PhotoSelectorActivity.class, 0);
                } else {
                    Intent intent = new Intent(TiWenActivity.this, ImagesActivity.class);
                    // Sends only the real images, without the trailing placeholder, plus the
                    // tapped index so the viewer opens on that picture.
                    intent.putStringArrayListExtra("images", new ArrayList<String>(urls.subList(0, urls.size() - 1)));
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        // Categories are fetched once at start; ll_type repeats the fetch while the list is still
        // empty.
        httpDate();
    }

    /**
     * 初始化Data
     */
    private void httpDate() {
        // Skips the request for a signed-out user, so the type picker stays empty and tapping it
        // calls this again.
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "getFaqTabs");
            map.put("moduleid", "1");
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    // Tabs are appended to list. The ll_type branch calls this again only while
                    // list is empty.
                    BaseFaqTab baseFaqTab = new Gson().fromJson(data, BaseFaqTab.class);
                    if (baseFaqTab.list != null) {
                        list.addAll(baseFaqTab.list);
                    }
                }

                @Override
                public void errorListener(VolleyError error) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://mobile2.api.appservice.example/answer.app?");
        }
    }

    /**
     * Response shape for getFaqTabs: the common BaseHttpBean fields plus the tab array under list.
     */
    class BaseFaqTab extends BaseHttpBean {
        public ArrayList<FaqTab> list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the picker launched with code 0. A cancel or
        // missing extras leave the grid unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (urls != null && urls.size() > 0) {
                // Takes the add-tile placeholder off the end so new photos are appended in its
                // place; the block below puts it back after them.
                urls.remove(urls.size() - 1);
            }
            ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getExtras().getSerializable(
                    "photos");
            if (photos != null && !photos.isEmpty()) {

                for (int i = 0; i < photos.size(); i++) {
                    // Caps the grid at six real images: once urls holds six entries, each further
                    // photo shows a toast instead. Example: with one image already, picking seven
                    // photos adds five and toasts twice.
                    if (urls.size() < 6) {
                        PhotoModel photoModel = photos.get(i);
                        urls.add("file://" + ImageTools.compressImage(this, photoModel.getOriginalPath(), 100));
                        File file = new File(ImageTools.compressImage(this, photoModel.getOriginalPath(), 100));
                        // Part names use q_img_ plus the image's 1-based grid position, as the
                        // delete badge does.
                        files.put("q_img_" + urls.size(), file);
                    } else {
                        new ToastShow(this, "最多显示 6 张");
                    }
                }
                // Counts only real images, because the placeholder has not been added back yet.
                viewBase.tv_content.setText("已选择" + urls.size() + "/6张图片，最多上传6张，单张图片不超过2MB.支持jpg、png");
                // Restores the add tile as the last cell before the grid is redrawn.
                urls.add("");
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class ViewBase {
        /**
         * 提交
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_tj;
        /**
         * 类型
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_type;
        /**
         * 上传图片
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_content;
        /**
         * TYPE
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_type;

        /**
         * 字数
         */
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_text_count;

        /**
         * 标题输入框
         */
        EditText subject;

        /**
         * 内容输入框
         */
        EditText content;
        /**
         * 九宫格
         */
        GridView gv_house;


    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void click(View v) {
        // Only bt_tj and ll_type have cases, so taps on the other bound views do nothing.
        switch (v.getId()) {
            case R.id.bt_tj:
                // Checks run in a fixed order and stop at the first failure with a toast: category
                // chosen, signed in, title present and at most 50 characters, body present and at
                // most 500 characters.
                if (tab_id == null || tab_id.isEmpty()) {
                    new ToastShow(this, "请选择问题类型");
                } else {
                    if (!App.isLoginStatus(this)) {
                        new ToastShow(this, "请先登录");
                    } else {
                        // Here a false result from MyUtils.isNull triggers the empty-title toast,
                        // and the same holds for the body below.
                        if (!MyUtils.isNull(viewBase.subject)) {
                            new ToastShow(this, "标题不能为空");
                        } else {
                            if (MyUtils.getText(viewBase.subject).length() > 50) {
                                new ToastShow(this, "标题最多50字");
                            } else {
                                if (!MyUtils.isNull(viewBase.content)) {
                                    new ToastShow(this, "内容不能为空");
                                } else {
                                    if (MyUtils.getText(viewBase.content).length() > 500) {
                                        new ToastShow(this, "内容最多500字");
                                    } else {
                                        // Shows a wait panel; both response listeners close it.
                                        loadWaitProgressBar();
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("do", "addNewQuestion");
                                        map.put("tab_id", tab_id);
                                        // user_id comes from App.getUserInfo(); the sign-in check
                                        // above has already passed at this point.
                                        map.put("user_id", App.getUserInfo().getUid());
                                        map.put("award_score", "0");
                                        // Title and body are sent trimmed, while the length limits
                                        // above are measured with MyUtils.getText.
                                        map.put("subject", viewBase.subject.getText().toString().trim());
                                        map.put("content", viewBase.content.getText().toString().trim());
                                        // The form fields pass through HttpInterface.sortMap into
                                        // a LinkedHashMap, which keeps the order sortMap produced.
                                        final LinkedHashMap<String, String> params = HttpInterface.sortMap(map);
                                        // Each submission builds its own queue on MultiPartStack;
                                        // both listeners stop it once the single request finishes.
                                        final RequestQueue mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
                                        // Request a string response from the provided URL.
                                        Response.Listener<String> listener = new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                closeWaitPanel();
                                                mSingleQueue.stop();
                                                L.i("\n" + response.toString());
                                                BaseHttpBean baseHttpBean = new Gson().fromJson(response, BaseHttpBean.class);
                                                // A result of "1" means success: a confirmation
                                                // popup opens, and confirming sets App.flag and
                                                // closes the screen. Any other result shows the
                                                // server's message.
                                                if ("1".equals(baseHttpBean.result)) {

                                                    PopupWindowUtil.layoutOkWindowView(viewBase.content, TiWenActivity.this, new PopupWindowUtil.YesOrNoListener() {
                                                        @Override
                                                        public void yesListener() {
                                                            App.flag = true;
                                                            finish();
                                                        }
                                                    }, "提交成功");
                                                } else {
                                                    new ToastShow(TiWenActivity.this, baseHttpBean.message);
                                                }
                                            }
                                        };

                                        Response.ErrorListener errorListener = new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // On a Volley error this hides the wait panel, stops
                                                // the queue and shows a generic failure toast.
                                                closeWaitPanel();
                                                mSingleQueue.stop();
                                                new ToastShow(TiWenActivity.this, "提交失败");
                                            }
                                        };

                                        // Sends params as string parts and the files map as file
                                        // parts named by their q_img_ keys.
                                        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(MultiPartStringRequest.Method.POST, "http://mobile2.api.appservice.example/answer.app", listener, errorListener) {
                                            @Override
                                            public Map<String, File> getFileUploads() {
                                                return files;
                                            }

                                            @Override
                                            public Map<String, String> getStringUploads() {
                                                return params;
                                            }
                                        };
                                        mSingleQueue.add(multiPartRequest);
                                    }
                                }
                            }
                        }
                    }
                }


                break;
            /**
             * 类型
             */
            case R.id.ll_type:
                // Hides the keyboard before the wheel picker opens.
                closeSoftInput();
                if (list != null && list.size() > 0) {
                    // Builds the wheel labels in list order, so wheel index i is list.get(i).
                    String[] src = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        src[i] = list.get(i).getTab_name();
                    }
                    new WheelBaseAdapter(TiWenActivity.this, src, 0, "类型").setItems(new WheelBaseAdapter.Items() {
                        @Override
                        public void itemP(int index, String[] date) {
                            if (viewBase.tv_type != null) {
                                // tab_id is read by index from list, which matches the label array
                                // built above. The shown label comes from date, the array the
                                // picker passes back.
                                tab_id = list.get(index).getTab_id();
                                viewBase.tv_type.setText(date[index]);

                            }
                        }
                    });
                } else {
                    // Categories are not loaded yet: the user is signed out, or the first request
                    // is unfinished or failed. So this fetches again, and the user taps again once
                    // the tabs arrive.
                    httpDate();
                }
                break;
        }
    }

}
