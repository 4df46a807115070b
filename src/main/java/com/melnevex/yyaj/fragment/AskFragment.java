/*
 * Shows a paged, searchable list of questions fetched from the server. Each row has a
 * status-marked title, details and up to six images that open in a viewer. init wires refresh,
 * load-more, the search box and row clicks, builds the adapter, then loads page 1. Typing is
 * debounced through a Handler so a search is sent one second after the last change. Responses come
 * back through the HttpListener callbacks, which append pages to the list shared with the adapter.
 * They also adjust pageno and isLoad, which together decide whether load-more asks for the next
 * page.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.activity.TiWenActivity;
import com.melnevex.yyaj.activity.questions.AskDetailsActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.Questions;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.RefreshLvLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AskFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, HttpInterface.HttpListener, RefreshLayout.OnLoadListener {
    /**
     * Filled by Handler_Inject.injectFragment in onCreateView.
     */
    @InjectAll
    ViewBase viewBase;
    private CommonAdapter<Questions> adapter;
    /**
     * Backing list of the adapter. Refresh and each text change clear it, and successListener
     * appends to it, so it always holds pages 1 to pageno in order.
     */
    private ArrayList<Questions> list = new ArrayList<Questions>();

    @InjectInit
    private void init() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.swipeLayout.setOnLoadListener(this);
        viewBase.mClearEditText.addTextChangedListener(watcher);
        viewBase.lv_listask
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        Intent intent = new Intent(getActivity(), AskDetailsActivity.class
                        );
                        // position indexes list directly; the row views and list stay in step
                        // because every change is followed by notifyDataSetChanged.
                        intent.putExtra("user_id", list.get(position).getUser_id());
                        intent.putExtra("q_status", list.get(position).getQ_status());
                        intent.putExtra("q_id", list.get(position).getQ_id());

                        getActivity().startActivity(intent);


                    }
                });
        // The adapter must exist before onRefresh, which calls adapter.notifyDataSetChanged.
        setAnswerData();
        onRefresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AskFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced search so it does not run against the views of a destroyed
        // fragment.
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AskFragment");
        // Reloads from page 1 on each resume while App.flag is set.
        if (App.flag) {
            onRefresh();
        }
    }


    /**
     * 问题列表适配器
     */
    private void setAnswerData() {
        viewBase.lv_listask.setAdapter(adapter = new CommonAdapter<Questions>(
                getActivity(), list, R.layout.layout_ask_item) {

            @Override
            public void convert(ViewHolder helper, Questions item, int position) {
                String best = "";
                // A q_best of "1" shows the icon and puts a full-width space in front of the
                // title.
                if ("1".equals(item.getQ_best())) {
                    helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
                    best = "　 ";
                } else {
                    helper.getView(R.id.iv_icon).setVisibility(View.GONE);
                }
                String zhuangtai = "";
                // Only status "3" reads as solved; any other value, null included, gets the red
                // unsolved label. The title string is run through Html.fromHtml, so markup in the
                // subject is also rendered.
                if ("3".equals(item.getQ_solve_status())) {
                    zhuangtai = " [已解决]";
                } else {
                    zhuangtai = " <font color='red'> [未解决]</font>";
                }

                Spanned spanned = Html.fromHtml(best + item.getQ_subject() + zhuangtai);
                helper.setText(R.id.tv_title,
                        spanned)
                        .setText(R.id.tv_content, item.getQ_content())
                        .setText(
                                R.id.tv_jf,
                                item.getAward_score() + "积分");

                helper
                        .setText(
                                R.id.tv_date,
                                DataUtils.formatDate(item.getQ_date(),
                                        "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"))
                        .setText(
                                R.id.tv_hdz,
                                "提问者："
                                        + item.getUser_nickname())
                        .setText(
                                R.id.tv_hds,
                                item.getQ_a_num() + "个回答");
                
                helper
                        .setText(R.id.tv_type, "分类：" + item.getTab_name());
                // Collects the non-null, non-empty image URLs in slot order, from none to six. The
                // list is final because the click listener below hands it to the image viewer.
                final ArrayList<String> hxBeans = new ArrayList<String>();
                if (item.getQ_img_1() != null
                        && !item.getQ_img_1().isEmpty()) {
                    hxBeans.add(item.getQ_img_1());
                }
                if (item.getQ_img_2() != null
                        && !item.getQ_img_2().isEmpty()) {
                    hxBeans.add(item.getQ_img_2());
                }
                if (item.getQ_img_3() != null
                        && !item.getQ_img_3().isEmpty()) {
                    hxBeans.add(item.getQ_img_3());
                }
                if (item.getQ_img_4() != null
                        && !item.getQ_img_4().isEmpty()) {
                    hxBeans.add(item.getQ_img_4());
                }
                if (item.getQ_img_5() != null
                        && !item.getQ_img_5().isEmpty()) {
                    hxBeans.add(item.getQ_img_5());
                }
                if (item.getQ_img_6() != null
                        && !item.getQ_img_6().isEmpty()) {
                    hxBeans.add(item.getQ_img_6());
                }

                GridView gridView = (GridView) helper.getView(R.id.gv_house);
                if (hxBeans != null && hxBeans.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new CommonAdapter<String>(
                            getActivity(), hxBeans,
                            R.layout.house_ask_item_iv,
                            hxBeans.size() <=3 ? -1 : 3) {
                        @Override
                        public void convert(
                                com.melnevex.yyaj.adapter.ViewHolder helper,
                                String item, int position) {

                            helper.setImageByUrl(R.id.iv_hx, item);
                        }

                    });
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            Intent intent = new Intent(getActivity(),
                                    ImagesActivity.class);
                            // The viewer receives every image of this question and the index that
                            // was tapped.
                            intent.putStringArrayListExtra("images", hxBeans);
                            intent.putExtra("position", arg2);
                            startActivity(intent);
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Clicks that isFastClick rejects are ignored. A real click stops load-more until a refresh, a
     * text change or endListener sets isLoad again.
     */
    public void click(View v) {
        if (Utils.isFastClick()) {
        } else {
            isLoad = false;
            switch (v.getId()) {
                case R.id.tv_tiwen:
                    startActivity(new Intent(getActivity(), TiWenActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Searches the text that the box holds when a message sent by the watcher arrives.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            httpDate(MyUtils.getText(viewBase.mClearEditText));
        }
    };
    private TextWatcher watcher = new TextWatcher() {

        // Each text change restarts the search: empty list, page 1, and a request with the text
        // once typing has paused for a second, the span of the isFastClick check in httpDate, so
        // the last text typed is the one searched.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            viewBase.ll_layout.setVisibility(View.VISIBLE);
            list.clear();
            pageno = 1;
            isLoad = true;
            adapter.notifyDataSetChanged();
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    class BaseQuestion extends BaseHttpBean {
        public String count;

        public ArrayList<Questions> list;
    }

    /**
     * 1-based page number of the latest request. load-more raises it before asking, and a failed
     * or dropped request lowers it again.
     */
    private int pageno = 1;
    /**
     * Page size sent to the server and used to tell a full page from the last one.
     */
    private int pagenum = 15;
    /**
     * Whether onLoad may request another page.
     */
    private boolean isLoad = true;

    @Override
    public void successListener(String result) {
        // count is the server's total number of matches. list holds only this page's items.
        BaseQuestion base = new Gson().fromJson(result, BaseQuestion.class);
        MyUtils.setTextView(viewBase.tv_count, "一共搜索到" + base.count
                + "条问题");
        if (base.list != null && base.list.size() > 0) {
            list.addAll(base.list);
            adapter.notifyDataSetChanged();
            // A full page, 15 or more items, leaves paging open because more may follow. A shorter
            // page, say 9, marks the end.
            if (base.list.size() >= pagenum) {

            } else {
                isLoad = false;
            }
        } else {
            isLoad = false;
        }

    }

    @Override
    public void errorListener(VolleyError error) {
        // Rolls the page back so the next load-more asks for the failed page again: a failed page
        // 3 leaves pageno 2, and onLoad requests 3 once more. Page 1 is never lowered to 0.
        isLoad = true;
        if (pageno > 1) {
            pageno--;
        }
    }

    @Override
    public void endListener() {
        // Reopens paging when the list holds at least pageno full pages. With pageno 2 and 30
        // items, 30 ≥ 30, so load-more stays on. It always stops both the refresh and the loading
        // indicators.
        if (list.size() >= pageno * pagenum) {
            isLoad = true;
        }
        viewBase.swipeLayout.setRefreshing(false);
        viewBase.swipeLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        // When paging is closed, the spinner is stopped straight away, so a scroll to the bottom
        // shows nothing new.
        if (isLoad) {
            pageno++;
            httpDate(MyUtils.getText(viewBase.mClearEditText));
        } else {
            viewBase.swipeLayout.setLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        list.clear();
        adapter.notifyDataSetChanged();
        pageno = 1;
        isLoad = true;
        // Page 1 with an empty search is requested before the box is cleared, and the result list
        // starts empty.
        httpDate("");
        MyUtils.setTextView(viewBase.mClearEditText, "");
        // The empty text is searched above already.
        handler.removeMessages(0);
        viewBase.ll_layout.setVisibility(View.GONE);
    }

    private void httpDate(String text) {
        // A request that isFastClick rejects is not sent. If it was a load-more, pageno is rolled
        // back so it again names the last page actually requested; for example, 3 set by onLoad
        // goes back to 2.
        if (Utils.isFastClick()) {
            if (pageno > 1) {
                pageno--;
                viewBase.swipeLayout.setLoading(false);
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // "do" names the server action. The other fields select the page, its size and the
            // search text, empty for the full list.
            map.put("do", "getDefaultQuestions");
            map.put("pageno", pageno + "");
            map.put("pagenum", pagenum + "");
            map.put("text", text);

            // The host activity is cast to BaseActivity, so this fragment only works inside one.
            new HttpInterface().httpRequest((BaseActivity) getActivity(),
                    this, map, "http://mobile2.api.appserver.example/answer.app?");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes. list, pageno and isLoad
        // survive while the views are inflated and injected again.
        setRetainInstance(true);

        // Stores the inflater in the field inherited from BaseFragment.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_ask, container, false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    /**
     * View holder filled by injection. Both tv_tiwen and tv_count are bound to click, which acts
     * only on tv_tiwen.
     */
    public class ViewBase {
        EditText mClearEditText;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_tiwen, tv_count;
        RefreshLvLayout swipeLayout;
        ListView lv_listask;
        LinearLayout ll_layout;

    }
}
