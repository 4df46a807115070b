/*
 * Review-submission screen: the user rates each category fetched from the server, writes text and
 * attaches up to six photos, then posts everything as one multipart request. initView sets up the
 * photo grid and text counter and starts the category fetch, whose reply in successListener builds
 * the rating list. The grid is driven by urls, whose last entry is an empty placeholder for the
 * add tile, while files holds the matching upload files keyed img_1, img_2 and so on;
 * onActivityResult and the delete button must keep the two in step. click checks login and text
 * length, builds the score and text fields from protalList, and sends them with files.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.Protal;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.view.MyListView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@InjectLayer(value = R.layout.house_my_dp, parent = R.id.common)
public class HouseMyDpActivity extends BaseActivity implements
        HttpInterface.HttpListener {
    @InjectAll
    ViewBase viewBase;

    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * Categories to rate; replaced wholesale by the server's list in successListener, and each
     * Protal's score is changed in place by its rating bar.
     */
    private ArrayList<Protal> protalList = new ArrayList<Protal>();

    private CommonAdapter<String> adapter;
    private CommonAdapter<Protal> adapterPro;

    public class ViewBase {
        GridView gv_house;
        MyListView lv_listView;
        EditText et_content;
        TextView tv_content;
        TextView tv_fenshu;
        TextView tv_text_count;

        LinearLayout ll_layout;

        @InjectBinder(listeners = OnClick.class, method = "click")
        Button bt_ok;
    }

    /**
     * Upload files keyed by grid position plus one; this same map object is returned by
     * getFileUploads, so its contents at send time are what gets uploaded.
     */
    Map<String, File> files = new HashMap<String, File>();
    @InjectInit
    private void initView() {
        // Keeps the keyboard closed when the screen opens even though et_content can take focus.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTopTitle("我要点评");
        // Seeds the grid with only the add tile, so a review without photos shows one tile.
        urls.add("");
        adapter = new CommonAdapter<String>(this, urls, R.layout.house_dp_iv) {
            @Override
            public void convert(ViewHolder helper, final String item,
                                final int position) {
                // The last position is the placeholder: it shows the add icon and hides its delete
                // button, so the placeholder itself can never be removed.
                if (position == urls.size() - 1) {
                    helper.setImageResource(R.id.iv_hx, R.mipmap.add_msg);
                } else {
                    helper.setImageByUrl(R.id.iv_hx, item);
                }
                if (position == urls.size() - 1) {
                    helper.getView(R.id.iv_sc).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_sc).setVisibility(View.VISIBLE);
                }
                // position is captured per bind; notifyDataSetChanged rebinds every tile, so after
                // a removal each delete button holds its current position.
                helper.getView(R.id.iv_sc).setOnClickListener(
                        new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                // Removes the photo at this grid position; the later files move
                                // down one key, so img_(n) stays the photo at grid position n-1.
                                urls.remove(position);
                        for (int k = position + 1; k < urls.size(); k++) {
                            files.put("img_" + k, files.get("img_" + (k + 1)));
                        }
                        files.remove("img_" + urls.size());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        viewBase.gv_house.setAdapter(adapter);
        viewBase.gv_house
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Only the add tile opens the photo picker; request code 0 is the one
                        // onActivityResult accepts.
                        if (position == urls.size() - 1) {
                            CommonUtils.launchActivityForResult(
                                    HouseMyDpActivity.this,
                                    PhotoSelectorActivity.class, 0);
                        }
                    }
                });

        viewBase.et_content.addTextChangedListener(textWatcher);
        // Categories are requested right away; until the reply arrives protalList is empty and a
        // submit would carry no score fields.
        httpDate();
    }

    /**
     * Asks for the category list with do=getAllCategory; the reply comes back to successListener
     * because this activity is passed as the listener.
     */
    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getAllCategory");
        new HttpInterface().httpRequest(this, this, map,
                "http://mobile2.api.example/review.app?");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null
                && data.getExtras() != null) {
            // The placeholder is removed first so the size check below counts only photos, and it
            // is put back at the end of this block.
            if (urls != null && urls.size() > 0) {
                urls.remove(urls.size() - 1);
            }
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                    .getSerializable("photos");
            if (photos == null || photos.isEmpty()) {
                return;
            }

            // Photos past the sixth are skipped, each with its own toast. Example: with four
            // photos already in the grid and three picked, two are added (sizes 5 and 6) and the
            // third shows the toast.
            for (int i = 0; i < photos.size(); i++) {
                if (urls.size() < 6) {
                    PhotoModel photo = photos.get(i);
                    urls.add("file://"
                            + ImageTools.compressImage(this,
                            photo.getOriginalPath(), 100));
                    File outputFile = new File(
                            ImageTools.compressImage(this,
                                    photo.getOriginalPath(), 100));
                    // The key follows the photo's grid position: img_1 is the first tile.
                    files.put("img_" + urls.size(), outputFile);
                } else {
                    new ToastShow(this, "最多显示 6 张");
                }
            }
            // urls.size() here is the photo count, because the placeholder has not been put back
            // yet.
            viewBase.tv_content.setText("已选择" + urls.size()
                    + "/6张图片，最多上传6张，单张图片不超过2MB.支持jpg、png");
            urls.add("");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Submit path: login first, then the text must pass MyUtils.isNull and be 10 to 500 characters
     * long as measured by MyUtils.getText.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                //获取评分
                if (!App.isLoginStatus(HouseMyDpActivity.this)) {
                    new ToastShow(HouseMyDpActivity.this, "请先登录");
                } else {
                    if (!MyUtils.isNull(viewBase.et_content)) {
                        new ToastShow(HouseMyDpActivity.this, "内容不能为空");
                    } else if (MyUtils.getText(viewBase.et_content)
                            .length() < 10) {
                        new ToastShow(HouseMyDpActivity.this, "不能小于10个字符.");
                    } else if (MyUtils.getText(viewBase.et_content)
                            .length() > 500) {
                        new ToastShow(HouseMyDpActivity.this, "字数限制500.");
                    } else {
                        // The wait panel opened here is closed in both the response and the error
                        // callback.
                        loadWaitProgressBar();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("do", "reviewHouse");
                        // Every category gets a field, scored or not. Example: c_id 3 rated 4.5
                        // gives c_score_3 = "3-4.5", and an unrated c_id 7 gives c_score_7 =
                        // "7-0".
                        for (int i = 0; i < protalList.size(); i++) {
                            Protal protal = protalList.get(i);
                            if (protal.getScore() != 0.0f
                                    && !"".equals(protal.getScore())) {
                                map.put("c_score_" + protal.getC_id(),
                                        protal.getC_id() + "-"
                                                + protal.getScore());
                            } else {
                                map.put("c_score_" + protal.getC_id(),
                                        protal.getC_id() + "-0");
                            }
                        }
                        map.put("user_id", App.getUserInfo().getUid());
                        map.put("award_score", "0");
                        map.put("content", viewBase.et_content.getText()
                                .toString().trim());
                        // The LinkedHashMap from sortMap keeps its insertion order and is what
                        // getStringUploads hands to the request.
                        final LinkedHashMap<String, String> params = HttpInterface
                                .sortMap(map);
                        // A fresh queue with the multipart stack is made for each submission and
                        // stopped in whichever callback runs, so no queue outlives its request.
                        final RequestQueue mSingleQueue = Volley.newRequestQueue(
                                this, new MultiPartStack());
                        Response.Listener<String> listener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                mSingleQueue.stop();
                                closeWaitPanel();
                                BaseHttpBean baseHttpBean = new Gson()
                                        .fromJson(s, BaseHttpBean.class);
                                // Either result or status equal to "1" counts as success; anything
                                // else shows the server's message.
                                if ("1".equals(baseHttpBean.result)
                                        || "1".equals(baseHttpBean.status)) {
                                    // A local notification record is stored before the
                                    // confirmation popup, and confirming the popup closes the
                                    // screen.
                                    MsgInfoDao msgInfoDao = new MsgInfoDao(
                                            HouseMyDpActivity.this);
                                    msgInfoDao.add(new MsgBean("通知消息",
                                            "您的评价已发布成功，点击查看", "dp"));
                                    PopupWindowUtil.layoutOkWindowView(
                                            viewBase.et_content,
                                            HouseMyDpActivity.this,
                                            new PopupWindowUtil.YesOrNoListener() {
                                                @Override
                                                public void yesListener() {
                                                    finish();
                                                }
                                            }, "提交成功");
                                } else {
                                    new ToastShow(HouseMyDpActivity.this, ""
                                            + baseHttpBean.message);
                                }
                            }
                        };
                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                mSingleQueue.stop();
                                closeWaitPanel();
                                new ToastShow(HouseMyDpActivity.this, "提交失败");
                            }
                        };
                        // Posts to the same endpoint as the category fetch, combining the text
                        // fields from params with the photos in files.
                        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
                                Request.Method.POST,
                                "http://mobile2.api.example/review.app",
                                listener, errorListener) {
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
                break;
        }
    }


    /**
     * Refreshes the character counter on every edit, using the length from MyUtils.getText.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {
            MyUtils.setTextView(viewBase.tv_text_count,
                    "已输入"
                            + MyUtils.getText(viewBase.et_content).length()
                            + "/500（最多1000个字）");
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void successListener(String response) {
        Gson gson = new Gson();
        // Parses the reply into HouseProtal; its list replaces protalList, and the rating list is
        // only built when that list is non-empty.
        HouseProtal houseProtal = gson.fromJson(response, HouseProtal.class);
        protalList = houseProtal.list;
        if (protalList != null && protalList.size() > 0) {
            adapterPro = new CommonAdapter<Protal>(this, protalList,
                    R.layout.text_protal) {
                @Override
                public void convert(ViewHolder helper, final Protal item,
                                    int position) {
                    // Unrated categories show "暂无评分", rated ones their score followed by " 分".
                    helper.setText(R.id.tv_name, item.getC_content() + ": ")
                            .setText(
                                    R.id.tv_sort,
                                    item.getScore() == 0.0f ? "暂无评分" : item
                                            .getScore() + " 分");
                    RatingBar ratingbar = (RatingBar) helper
                            .getView(R.id.ratingbar);
                    ratingbar
                            .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(
                                        RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                                    // The rating is written straight into the bound Protal, the
                                    // same object click later reads for its c_score fields.
                                    item.setScore(rating);
                                    adapterPro.notifyDataSetChanged();
                                    // Recomputes the average over all categories, counting unrated
                                    // ones as zero. Example: scores 4, 3 and 0 give 7 / 3, about
                                    // 2.33, in tv_fenshu.
                                    float count = 0.0f;
                                    for (int i = 0; i < protalList.size(); i++) {
                                        Protal p = protalList.get(i);
                                        if (p.getScore() == 0.0f) {
                                            p.setScore(0.0f);
                                        }
                                        count += p.getScore();
                                    }
                                    float v = (float) (count / protalList
                                            .size());
                                    MyUtils.setTextView(viewBase.tv_fenshu, v
                                            + "");
                                }
                            });
                }
            };
            viewBase.lv_listView.setAdapter(adapterPro);
        }
    }

    @Override
    public void errorListener(VolleyError error) {
    }

    @Override
    public void endListener() {
    }

    /**
     * Reply shape for getAllCategory: the base fields plus the category list.
     */
    public class HouseProtal extends BaseHttpBean {
        public ArrayList<Protal> list;
    }
}
