/*
 * Shows one question's detail screen: the question, a featured answer, the other answers and a
 * short list of similar questions, and lets the viewer answer, add to, close, vote on or accept
 * answers. initView reads q_id, q_status and user_id from the launching Intent and loads similar
 * questions once. onResume sets the title-bar action for the viewer and calls httpDate, whose
 * response arrives in this class's own successListener. That callback rebuilds userTops, fills the
 * question through setQinfo and the answers through setListView, which may pull one answer out for
 * setDate. Each action request posts to the same answer endpoint with its own "do" value and then
 * refreshes, in three of them only after the user confirms a popup.
 */
package com.melnevex.yyaj.activity.questions;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.HuidaActivity;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberFaqA;
import com.melnevex.yyaj.bean.MemberFaqB;
import com.melnevex.yyaj.bean.MemberFaqC;
import com.melnevex.yyaj.bean.QuestionInfo;
import com.melnevex.yyaj.bean.Questions;
import com.melnevex.yyaj.bean.WenTiBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题详情
 */
@InjectLayer(value = R.layout.layout_ask_details, parent = R.id.common)
public class AskDetailsActivity extends BaseActivity implements HttpInterface.HttpListener {
    /**
     * View holder whose fields are filled by the injection library; the annotated fields in
     * ViewBase send their clicks to click(View).
     */
    @InjectAll
    ViewBase viewBase;
    ArrayList<WenTiBean> arrayList = new ArrayList<>();
    /**
     * Id of the shown question, sent with every request; it starts empty and is replaced in
     * initView by the "q_id" Intent extra.
     */
    String q_id = "";
    /**
     * Uid of the question's asker, from the Intent; comparing it with the logged-in uid decides
     * owner-only actions such as adding text, closing and accepting answers.
     */
    String user_id = "";
    /**
     * Starts as the Intent's "q_status" and is overwritten by setQinfo with the server's value;
     * "9" hides the title-bar action.
     */
    String q_status = "";
    /**
     * Latest question returned by getQuestionInfo; it stays null until the first response, so
     * click() ignores the answer button before then.
     */
    private Questions qinfo;

    /**
     * Runs once at injection time, so the similar-questions list is fetched only once per screen,
     * while the detail data is reloaded on each onResume.
     */
    @InjectInit
    private void initView() {
        setTopTitle("问答详情");
        Intent intent = getIntent();
        q_id = intent.getStringExtra("q_id");
        q_status = intent.getStringExtra("q_status");
        user_id = intent.getStringExtra("user_id");
        httpAsk();
    }

    /**
     * Picks the title-bar action on every resume because login state can change while another
     * screen is open. Logged-out viewers and non-owners get the "我要回答" text, and the asker gets an
     * icon instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!App.loginStatus) {
            showRightL("我要回答", R.color.transparent);
        } else if (App.getUserInfo() != null && App.getUserInfo().getUid().equals(user_id)) {
            showRightL("  ", R.mipmap.sdiand);
        } else
            showRightL("我要回答", R.color.transparent);
        // Checked after the login branches so that status "9" overrides whatever they set and
        // leaves the action blank.
        if ("9".equals(q_status)) {
            showRightL("", R.color.transparent);
        }
        // Reloads the detail on each resume, which also refreshes after returning from
        // HuidaActivity.
        httpDate();
    }

    /**
     * 关闭问题
     */
    private void httpClose() {
        // App.isLoginStatus(this) gates the request, so nothing is sent for a logged-out viewer.
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("do", "closeQuestion");
            map.put("q_id", q_id);
            map.put("user_id", App.getUserInfo().getUid());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    // On success it shows a confirmation popup anchored to ll_cn. Confirming calls
                    // onResume() directly, which both resets the title-bar action and refetches
                    // the question.
                    PopupWindowUtil.layoutOkWindowView(viewBase.ll_cn, AskDetailsActivity.this, new PopupWindowUtil.YesOrNoListener() {
                        @Override
                        public void yesListener() {
                            onResume();
                        }
                    }, "关闭成功");

                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://api.example/answer.app?");
        }
    }

    /**
     * 追问
     */
    private void httpAdd(String text) {
        // Sends the text typed in the owner's popup as supplementary content for this question;
        // the newest supplement is later shown in tv_bc_content.
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("do", "addExistQuestion");
            map.put("content", text);
            map.put("q_id", q_id);
            map.put("user_id", App.getUserInfo().getUid());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    PopupWindowUtil.layoutOkWindowView(viewBase.ll_cn, AskDetailsActivity.this, new PopupWindowUtil.YesOrNoListener() {
                        @Override
                        public void yesListener() {
                            // Reruns onResume so the refetched data shows the added text.
                            onResume();
                        }
                    }, "补充成功");
                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://api.example/answer.app?");
        }
    }

    /**
     * 回答的顶踩
     */
    private void httpType(final String a_id, final String type) {
        // Sends a vote on answer a_id; callers pass type "2" when a_id is already in userTops and
        // "1" otherwise.
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("do", "upAnswer");
            map.put("a_id", a_id);
            map.put("q_id", q_id);
            map.put("type", type);
            // Inside the isLoginStatus check this is the branch normally taken, and user_id falls
            // back to "0" when loginStatus is false.
            if (App.loginStatus) {
                map.put("user_id", App.getUserInfo().getUid());
            } else map.put("user_id", "0");
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    // Refetches the detail so userTops, the toggle state and the vote counts all
                    // come from the server.
                    httpDate();
                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {

                }
            }, map, "http://api.example/answer.app?");
        }
    }

    /**
     * 获得数据
     */
    private void httpDate() {
        // Requests page 1 with a page size of 20, so at most the first 20 answers are asked for.
        // user_id is added only when a user is logged in.
        Map<String, String> map = new HashMap<>();
        map.put("do", "getQuestionInfo");
        map.put("q_id", q_id);
        map.put("pageno", "1");
        map.put("pagenum", "20");
        if (App.loginStatus)
            map.put("user_id", App.getUserInfo().getUid());
        // Passes this activity as the listener, so the reply is handled by successListener further
        // down.
        new HttpInterface().httpRequest(this, this, map, "http://api.example/answer.app?");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks answer a_id as the accepted answer. It is reached only from the owner's tv_cn button,
     * after a yes/no popup.
     */
    private void httpAnswer(String a_id) {
        if (App.isLoginStatus(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("do", "setBestAnswer");
            map.put("q_id", q_id);
            map.put("a_id", a_id);
            map.put("user_id", App.getUserInfo().getUid());
            new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String data) {
                    PopupWindowUtil.layoutOkWindowView(viewBase.ll_cn, AskDetailsActivity.this, new PopupWindowUtil.YesOrNoListener() {
                        @Override
                        public void yesListener() {
                            // Refetches after the user confirms the popup; the new data hides the
                            // accept buttons because an answer now has a_solve_status "1".
                            httpDate();
                        }
                    }, "已采纳");
                }

                @Override
                public void errorListener(VolleyError volleyError) {
                    // Refetches on failure as well, so the screen reflects the server's current
                    // state.
                    httpDate();
                }

                @Override
                public void endListener() {

                }
            }, map, "http://api.example/answer.app?");
        }
    }

    /**
     * Binds the similar-questions list. Tapping a row opens a new AskDetailsActivity with the same
     * three extras that initView reads, so screens can stack one on top of another.
     */
    private void setListViewDate(final ArrayList<Questions> list) {
        viewBase.lv_wenti.setAdapter(new CommonAdapter<Questions>(this, list, R.layout.layout_ask_wenti_item) {
            @Override
            public void convert(ViewHolder helper, Questions item, int position) {
                helper.setText(R.id.tv_wenti, item.getQ_subject())
                        .setText(R.id.tv_date, item.getQ_date());
            }
        });
        viewBase.lv_wenti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(AskDetailsActivity.this, AskDetailsActivity.class);
                intent.putExtra("user_id", list.get(position).getUser_id());
                intent.putExtra("q_status", list.get(position).getQ_status());
                intent.putExtra("q_id", list.get(position).getQ_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches up to five similar questions (page 1, size 5) and binds them only when the list is
     * non-empty.
     */
    private void httpAsk() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "getSameQuestions");
        map.put("q_id", q_id);
        map.put("pageno", "1");
        map.put("pagenum", "5");
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String data) {
                // Parses the reply into the inner BaseQuestion type, whose only added field is
                // list.
                BaseQuestion base = new Gson().fromJson(data, BaseQuestion.class);
                if (base.list != null && base.list.size() > 0) {
                    setListViewDate(base.list);
                }
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://api.example/answer.app?");
    }

    /**
     * True when the last getQuestionInfo reply contained an answer with a_solve_status "1". It
     * hides the accept buttons and is passed to the owner's popup.
     */
    boolean isStatus = false;

    /**
     * Shared click handler for the three view fields in ViewBase bound to the method name "click".
     */
    public void click(View view) {
        // Drops the click when Utils.isFastClick() returns true.
        if (Utils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.title_right:
                // The owner gets a popup to add text or close the question, preloaded with the
                // current supplement text. Other logged-in users go to HuidaActivity with the
                // question's subject, date, category and asker.
                if (App.isLoginStatus(this)) {
                    if (App.getUserInfo() != null && App.getUserInfo().getUid().equals(user_id))
                        PopupWindowUtil.askPopupWindowView(view, this, new PopupWindowUtil.AddRoCloseListener() {
                            @Override
                            public void AddListener(String text) {
                                httpAdd(text);
                            }

                            @Override
                            public void CloseListener() {
                                httpClose();
                            }
                        }, MyUtils.getText(viewBase.tv_bc_content), isStatus);
                    else {
                        // Leaves the switch when the question data has not arrived yet, since the
                        // extras below read qinfo.
                        if (qinfo == null)
                            break;
                        Intent intent = new Intent(this, HuidaActivity.class);
                        intent.putExtra("q_id", q_id);
                        intent.putExtra("q_subject", qinfo.getQ_subject());
                        intent.putExtra("q_date", qinfo.getQ_date());
                        intent.putExtra("q_type", "分类：" + qinfo.getTab_name());
                        intent.putExtra("q_twz", "提问者：" + qinfo.getUser_nickname());
                        startActivity(intent);
                        // Records a "click_faq" event through MobclickAgent each time the answer
                        // screen is opened.
                        MobclickAgent.onEvent(this, "click_faq");
                    }
                }
                break;
            // Both vote controls act on the featured answer held in the item field, which is set
            // only by setDate.
            case R.id.iv_zan:
                if (userTops.contains(item.getA_id())) {
                    httpType(item.getA_id(), "2");
                } else {
                    httpType(item.getA_id(), "1");
                }
                break;
            case R.id.a_zan:
                if (userTops.contains(item.getA_id())) {
                    httpType(item.getA_id(), "2");
                } else {
                    httpType(item.getA_id(), "1");
                }
                break;
        }

    }

    /**
     * Answer last shown in the featured block; the iv_zan and a_zan clicks read it.
     */
    MemberFaqA item;
    /**
     * Answer ids taken from the server's userTops list. Membership decides the toggle's checked
     * state and whether a vote sends "2" or "1".
     */
    ArrayList<String> userTops = new ArrayList<>();

    /**
     * Fills the featured-answer block and makes ll_cn visible. It also stores the answer in item
     * so the vote clicks know which a_id to use.
     */
    private void setDate(final MemberFaqA item) {
        this.item = item;
        if (userTops.contains(item.getA_id())) {
            viewBase.iv_zan.setChecked(true);
        } else {
            viewBase.iv_zan.setChecked(false);
        }

        viewBase.ll_cn.setVisibility(View.VISIBLE);
        MyUtils.setTextView(viewBase.a_content, item.getA_content());
        MyUtils.setTextView(viewBase.a_huidaz, "回答者：" + item.getUser_nickname());
        MyUtils.setTextView(viewBase.a_date, item.getA_date());
        MyUtils.setTextView(viewBase.a_zan, item.getA_up());
        // Collects the non-empty URLs from the six image slots in order, so the indexes close
        // gaps. For example, with only img_1 and img_3 set the list has two entries, and tapping
        // position 1 opens ImagesActivity at img_3.
        final ArrayList<String> hxBeans = new ArrayList<>();
        if (item.getA_img_1() != null && !item.getA_img_1().isEmpty())
            hxBeans.add(item.getA_img_1());
        if (item.getA_img_2() != null && !item.getA_img_2().isEmpty())
            hxBeans.add(item.getA_img_2());
        if (item.getA_img_3() != null && !item.getA_img_3().isEmpty())
            hxBeans.add(item.getA_img_3());
        if (item.getA_img_4() != null && !item.getA_img_4().isEmpty())
            hxBeans.add(item.getA_img_4());
        if (item.getA_img_5() != null && !item.getA_img_5().isEmpty())
            hxBeans.add(item.getA_img_5());
        if (item.getA_img_6() != null && !item.getA_img_6().isEmpty())
            hxBeans.add(item.getA_img_6());
        if (hxBeans != null && hxBeans.size() > 0) {
            viewBase.gv_cnz.setVisibility(View.VISIBLE);
            viewBase.gv_cnz.setAdapter(new CommonAdapter<String>(this, hxBeans, R.layout.house_ask_item_iv) {
                @Override
                public void convert(ViewHolder helper, String qinfo, int position) {
                    helper.setImageByUrl(R.id.iv_hx, qinfo);
                }
            });
            viewBase.gv_cnz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(AskDetailsActivity.this, ImagesActivity.class);
                    intent.putStringArrayListExtra("images", hxBeans);
                    intent.putExtra("position", i);
                    startActivity(intent);
                }
            });
        } else {
            viewBase.gv_cnz.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the answers. The first answer with a_solve_status "1" goes to the featured block and
     * is removed from the list, so the count and the list show only the rest.
     */
    private void setListView(final ArrayList<MemberFaqA> list) {
        if (list != null && list.size() > 0) {
            isStatus = false;
            for (MemberFaqA item : list) {
                // With five answers where one has status "1", setDate gets that one, four remain,
                // and tv_count reads "其它回答：4条".
                if ("1".equals(item.getA_solve_status())) {
                    setDate(item);
                    isStatus = true;
                    // Removing inside the for-each is followed at once by break, so the loop never
                    // continues after the list changes.
                    list.remove(item);
                    break;
                }
            }
            viewBase.tv_count.setVisibility(View.VISIBLE);
            MyUtils.setTextView(viewBase.tv_count, "其它回答：" + list.size() + "条");
            viewBase.lv_daan.setAdapter(new CommonAdapter<MemberFaqA>(this, list, R.layout.layout_ask_huida_item) {
                @Override
                public void convert(ViewHolder helper, final MemberFaqA item, int position) {
                    // The answer date is cut from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd" for the
                    // row.
                    helper.setText(R.id.tv_sj, "回答者：" + item.getUser_nickname())
                            .setText(R.id.tv_date, DataUtils.formatDate(item.getA_date(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
                            .setText(R.id.tv_zan, item.getA_up())
                            .setText(R.id.tv_content, item.getA_content());
                    // Anonymous answers replace the nickname set just above.
                    if ("1".equals(item.getAnonymous()))
                        helper.setText(R.id.tv_sj, "回答者：匿名");

                    ToggleButton tb_toggle = (ToggleButton) helper.getView(R.id.tb_toggle);
                    // The checked state is set only for logged-in viewers; otherwise the toggle is
                    // left as the row view already has it.
                    if (App.loginStatus) {
                        if (userTops.contains(item.getA_id())) {
                            tb_toggle.setChecked(true);
                        } else
                            tb_toggle.setChecked(false);
                    }
                    tb_toggle.setOnClickListener(new View.OnClickListener() {

                        // Keeps this row's answer in the listener, so each toggle votes on its own
                        // a_id.
                        MemberFaqA mf = item;

                        @Override
                        public void onClick(View view) {
                            if (App.isLoginStatus(AskDetailsActivity.this)) {
                                if (userTops.contains(mf.getA_id())) {
                                    httpType(mf.getA_id(), "2");
                                } else {
                                    httpType(mf.getA_id(), "1");
                                }
                            }
                        }
                    });
                    // The accept button stays visible only when a logged-in viewer is the asker
                    // and no answer has been accepted.
                    if (!App.loginStatus) {
                        helper.getView(R.id.tv_cn).setVisibility(View.GONE);
                    } else {
                        if (isStatus || !App.getUserInfo().getUid().equals(user_id))
                            helper.getView(R.id.tv_cn).setVisibility(View.GONE);
                    }

                    helper.getView(R.id.tv_cn).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            final String a_id = item.getA_id();
                            // Asks for confirmation before calling httpAnswer with the answer id
                            // captured from this row.
                            PopupWindowUtil.layoutYesNoView(view, AskDetailsActivity.this, new PopupWindowUtil.YesOrNoListener() {
                                @Override
                                public void yesListener() {
                                    httpAnswer(a_id);
                                }
                            }, "确定要采纳这条回复吗？");
                        }
                    });
                    final ArrayList<String> hxBeans = new ArrayList<>();
                    if (item.getA_img_1() != null && !item.getA_img_1().isEmpty())
                        hxBeans.add(item.getA_img_1());
                    if (item.getA_img_2() != null && !item.getA_img_2().isEmpty())
                        hxBeans.add(item.getA_img_2());
                    if (item.getA_img_3() != null && !item.getA_img_3().isEmpty())
                        hxBeans.add(item.getA_img_3());
                    if (item.getA_img_4() != null && !item.getA_img_4().isEmpty())
                        hxBeans.add(item.getA_img_4());
                    if (item.getA_img_5() != null && !item.getA_img_5().isEmpty())
                        hxBeans.add(item.getA_img_5());
                    if (item.getA_img_6() != null && !item.getA_img_6().isEmpty())
                        hxBeans.add(item.getA_img_6());
                    GridView gv_house = (GridView) helper.getView(R.id.gv_house);

                    if (hxBeans != null && hxBeans.size() > 0) {
                        gv_house.setVisibility(View.VISIBLE);
                        // The last argument is 3 when the answer has more than three images and -1
                        // otherwise. For example, five images pass 3 and two images pass -1.
                        gv_house.setAdapter(new CommonAdapter<String>(AskDetailsActivity.this, hxBeans, R.layout.house_ask_item_iv, hxBeans.size() > 3 ? 3 : -1) {
                            @Override
                            public void convert(ViewHolder helper, String qinfo, int position) {
                                helper.setImageByUrl(R.id.iv_hx, qinfo);
                            }
                        });
                        gv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(AskDetailsActivity.this, ImagesActivity.class);
                                intent.putStringArrayListExtra("images", hxBeans);
                                intent.putExtra("position", i);
                                startActivity(intent);
                            }
                        });
                    } else {
                        gv_house.setVisibility(View.GONE);
                    }
                }
            });
            viewBase.lv_daan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(350);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
            });
        } else {
            // With no answers at all, both the featured block and the count line are hidden.
            viewBase.ll_cn.setVisibility(View.GONE);
            viewBase.tv_count.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the getQuestionInfo reply. Only the first supplementary entry is shown, in ll_bcwt.
     */
    @Override
    public void successListener(String data) {
        QuestionInfo baseQuestion = new Gson().fromJson(data, QuestionInfo.class);
        ArrayList<MemberFaqB> addQuestions = baseQuestion.getAddQuestions();
        if (addQuestions != null && addQuestions.size() > 0) {
            viewBase.ll_bcwt.setVisibility(View.VISIBLE);
            MyUtils.setTextView(viewBase.tv_bc_content, addQuestions.get(0).getQ_content());
        }
        // Cleared and refilled before setQinfo and setListView, because setDate and the row
        // adapter read userTops while binding.
        userTops.clear();
        ArrayList<MemberFaqC> arrayList = baseQuestion.getUserTops();
        for (MemberFaqC top : arrayList) {
            userTops.add(top.getA_id());
        }
        setQinfo(baseQuestion.getQinfo());
        setListView(baseQuestion.getList());
        // The whole detail layout becomes visible only after the first reply has filled it.
        viewBase.fl_layout.setVisibility(View.VISIBLE);
        // Makes the ScrollView focusable in touch mode and requests focus for it once the content
        // has been filled.
        viewBase.sc_view.setFocusable(true);
        viewBase.sc_view.setFocusableInTouchMode(true);
        viewBase.sc_view.requestFocus();
    }

    /**
     * Fills the question header from the server data. It also replaces q_status, so a later
     * onResume uses the server's status rather than the Intent's.
     */
    private void setQinfo(final Questions qinfo) {
        this.qinfo = qinfo;
        q_status = qinfo.getQ_status();
        if ("9".equals(q_status)) {
            showRightL("", R.color.transparent);
        }
        String src = "";
        // Status "2" shows iv_icon and adds leading blank space to the title.
        if ("2".equals(qinfo.getQ_status())) {
            viewBase.iv_icon.setVisibility(View.VISIBLE);
            src = "　　 ";
        } else {
            viewBase.iv_icon.setVisibility(View.GONE);
        }
        // Solve status "3" appends a plain " [已解决]". Any other value appends " [未解决]" in red
        // through an HTML font tag, which is why the title goes through Html.fromHtml.
        Spanned title = Html.fromHtml(src + qinfo.getQ_subject() + ("3".equals(qinfo.getQ_solve_status()) ? " [已解决]" : " <font color='red'> [未解决]</font>"));
        MyUtils.setTextView(viewBase.tv_title, title);
        MyUtils.setTextView(viewBase.tv_content, qinfo.getQ_content());
        // Drops the seconds from the question date when reformatting it.
        MyUtils.setTextView(viewBase.tv_date, DataUtils.formatDate(qinfo.getQ_date(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        MyUtils.setTextView(viewBase.tv_hdz, "提问者：" + qinfo.getUser_nickname());
        MyUtils.setTextView(viewBase.tv_type, "分类：" + qinfo.getTab_name());
        // Same ordered collection of non-empty image URLs as in setDate, read from the question's
        // six slots and shown in gv_house.
        final ArrayList<String> hxBeans = new ArrayList<>();
        if (qinfo.getQ_img_1() != null && !qinfo.getQ_img_1().isEmpty())
            hxBeans.add(qinfo.getQ_img_1());
        if (qinfo.getQ_img_2() != null && !qinfo.getQ_img_2().isEmpty())
            hxBeans.add(qinfo.getQ_img_2());
        if (qinfo.getQ_img_3() != null && !qinfo.getQ_img_3().isEmpty())
            hxBeans.add(qinfo.getQ_img_3());
        if (qinfo.getQ_img_4() != null && !qinfo.getQ_img_4().isEmpty())
            hxBeans.add(qinfo.getQ_img_4());
        if (qinfo.getQ_img_5() != null && !qinfo.getQ_img_5().isEmpty())
            hxBeans.add(qinfo.getQ_img_5());
        if (qinfo.getQ_img_6() != null && !qinfo.getQ_img_6().isEmpty())
            hxBeans.add(qinfo.getQ_img_6());
        if (hxBeans != null && hxBeans.size() > 0) {
            viewBase.gv_house.setVisibility(View.VISIBLE);
            viewBase.gv_house.setAdapter(new CommonAdapter<String>(this, hxBeans, R.layout.house_ask_item_iv) {
                @Override
                public void convert(ViewHolder helper, String qinfo, int position) {
                    helper.setImageByUrl(R.id.iv_hx, qinfo);
                }
            });
            viewBase.gv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(AskDetailsActivity.this, ImagesActivity.class);
                    intent.putStringArrayListExtra("images", hxBeans);
                    intent.putExtra("position", i);
                    startActivity(intent);
                }
            });
        } else {
            viewBase.gv_house.setVisibility(View.GONE);
        }
    }


    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }

    /**
     * View fields matched to the layout by the injection library. a_zan, iv_zan and title_right
     * route their clicks to click(View).
     */
    public class ViewBase {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_date;
        TextView tv_type;
        TextView tv_hdz;
        @InjectBinder(method = "click", listeners = OnClick.class)
        TextView a_zan;
        @InjectBinder(method = "click", listeners = OnClick.class)
        ToggleButton iv_zan;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
        GridView gv_house;
        GridView gv_cnz;
        MyListView lv_wenti;
        MyListView lv_daan;
        FrameLayout fl_layout;
        LinearLayout ll_cn;
        TextView a_content;
        TextView a_huidaz;
        TextView a_date;
        LinearLayout ll_bcwt;
        TextView tv_bc_content;
        TextView tv_count;
        ScrollView sc_view;
    }

    /**
     * Gson target for the getSameQuestions reply; list holds the similar questions.
     */
    class BaseQuestion extends BaseHttpBean {
        public ArrayList<Questions> list;
    }
}
