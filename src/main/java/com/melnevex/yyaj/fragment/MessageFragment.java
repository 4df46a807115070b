/*
 * Shows the message tab: a list of recent conversations read from a local store, plus a header row
 * for system messages whose latest text, time and unread count come from a second store. onResume,
 * and onRefresh while logged in, start a background thread that loads both lists and posts message
 * 0 or 1 to the handler, which rebuilds the list adapter or fills the header. A broadcast receiver
 * registered during init shows or hides an offline bar. The text on that bar's button decides in
 * click whether a tap opens the login screen.
 */
package com.melnevex.yyaj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MessageZxActivity;
import com.melnevex.yyaj.activity.message.MessageXtxxActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.bean.daobean.RecentlyBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.dao.RecentlyDao;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息模块
 */

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectAll
    ViewBase viewBase;
    /**
     * Header views taken from the inflated header layout in init, so they are null until init has
     * run; the handler's message 1 writes to them.
     */
    TextView unreadCountView;
    TextView tv_content2;
    TextView tv_data2;
    /**
     * The loader thread replaces this field with a new list object instead of filling it, so the
     * adapter created in init keeps the original list until setAdapter builds a new adapter.
     */
    private List<RecentlyBean> reclist = new ArrayList<>();
    /**
     * Also replaced by the loader thread; the system-message click passes whichever list is
     * current when the row is tapped.
     */
    private List<MsgBean> msgBeans = new ArrayList<>();
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, not when loading ends; when logged out nothing is
        // reloaded.
        viewBase.swipeLayout.setRefreshing(false);
        if (App.loginStatus) {
            // Reuses the load path of onResume, which also records another analytics page-start
            // event.
            onResume();
        }
    }

    @InjectInit
    private void init() {
        viewBase.swipeLayout.setOnRefreshListener(this);
        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!App.loginStatus) {
                    ToastUtils.toastMessageView(getActivity(), "您已下线，请检查网络！");
                } else if (position > 0) {
                    RecentlyBean recentlyBean = reclist.get(position - 1);
                }
            }
        });
        // Header with fixed rows for hot news, system messages and two further entries; older
        // Android versions require addHeaderView before setAdapter, which is the order used below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head, null);
        view.findViewById(R.id.rl_rdzx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), MessageZxActivity.class);
                App.MyStartActivity(getActivity(), mIntent);
                MobclickAgent.onEvent(getActivity(), "click_hotnews");
            }
        });
        view.findViewById(R.id.rl_xtxx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageXtxxActivity.class);
                Bundle pFriendBundle = new Bundle();
                // The list goes into a Bundle under key list, and that Bundle is stored under
                // extra list; the cast succeeds only if the list object implements Serializable.
                pFriendBundle.putSerializable("list", (Serializable) msgBeans);
                intent.putExtra("list", pFriendBundle);
                App.MyStartActivity(getActivity(), intent);
                MobclickAgent.onEvent(getActivity(), "click_system");
            }
        });
        unreadCountView = (TextView) view.findViewById(R.id.tv_is);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        tv_data2 = (TextView) view.findViewById(R.id.tv_data2);

        view.findViewById(R.id.rl_yykf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.rl_rmlp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewBase.lv_listView.addHeaderView(view);
        // Its convert is empty, so rows stay blank until message 0 makes setAdapter install a
        // filled adapter.
        viewBase.lv_listView.setAdapter(new CommonAdapter<RecentlyBean>(getActivity(), reclist, R.layout.message_item) {
            @Override
            public void convert(ViewHolder helper, RecentlyBean item, int position) {

            }
        });
        // Registered on the activity and unregistered in onDestroyView; both must use the same
        // activity.
        setmsg();

    }

    /**
     * 监听连接状态广播，切换掉线提示栏
     */
    private void setmsg() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing flag extra counts as false and shows the offline bar.
                boolean flag = intent.getBooleanExtra("flag", false);
                if (flag) {
                    viewBase.ll_cl.setVisibility(View.GONE);
                } else {
                    viewBase.ll_cl.setVisibility(View.VISIBLE);
                    // Login status picks the bar text; click later compares tv_cl's text against
                    // these exact strings, including the spaces, so both places must change
                    // together.
                    if (App.loginStatus) {
                        viewBase.tv_content.setText("您已下线，请检查网络后重连...");
                        viewBase.tv_cl.setText("  重连  ");
                    } else {
                        viewBase.tv_content.setText("您已下线，重新登录...");
                        viewBase.tv_cl.setText("  登录  ");
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only this action is received, and the sender must include the boolean flag extra.
        intentFilter.addAction("com.melnevex.start");
//注册广播接收
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBroadcastReceiver != null) {
            // The field is nulled so that the null check in onDestroy skips a second unregister.
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment; results from the loader thread reach the views through it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (reclist != null) {
                        setAdapter();
                    }
                    break;
                case 1:
                    if (msgBeans != null && msgBeans.size() > 0) {
                        tv_content2.setText(msgBeans.get(0).getContent());
                        // getTime must be a numeric string, because Long.parseLong throws
                        // NumberFormatException on anything else.
                        tv_data2.setText(DataUtils.getDateType(Long.parseLong(msgBeans.get(0).getTime())));
                        int count = 0;
                        for (MsgBean bean : msgBeans) {
                            // Here num is a string flag, and only the exact string true counts as
                            // unread; for example, five beans with two flagged true give count 2,
                            // and 150 flagged beans show 99+.
                            if ("true".equals(bean.getNum())) {
                                count++;
                            }
                        }
                        if (count > 0) {
                            unreadCountView.setVisibility(View.VISIBLE);
                            if (count > 99) {
                                unreadCountView.setText("99+");
                            } else {
                                unreadCountView.setText("" + count);
                            }
                        } else {
                            // When nothing is unread, the date set above is cleared but the
                            // content text stays.
                            tv_data2.setText("");
                            unreadCountView.setVisibility(View.GONE);
                        }
                    } else {
                        tv_content2.setText("暂无系统消息");
                        unreadCountView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (App.loginStatus) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new adapter over the current reclist, because the loader thread swaps in a new list
     * object instead of changing the old one.
     */
    private void setAdapter() {
        viewBase.lv_listView.setAdapter(new CommonAdapter<RecentlyBean>(getActivity(), reclist, R.layout.message_item) {
            @Override
            public void convert(ViewHolder helper, RecentlyBean item, int position) {
                helper.setText(R.id.tv_content, item.getLastmessage()).setText(R.id.tv_data, DataUtils.getDateType(Long.parseLong(item.getUpdatetime())));
                // The badge is capped: a count of 120 shows 99+, 7 shows 7, and 0 hides the badge
                // below.
                if (item.getNum() > 99) {
                    helper.setText(R.id.tv_is, "99+");
                } else {
                    helper.setText(R.id.tv_is, item.getNum() + "");
                }
                TextView tv_is = helper.getView(R.id.tv_is);
                if (item.getNum() == 0) {
                    tv_is.setVisibility(View.GONE);
                } else {
                    tv_is.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps its fields, including both lists, across configuration
        // changes.
        setRetainInstance(true);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_cl: {
                // The reconnect text leads to no action here; only the login text opens
                // LoginActivity.
                if (!"  重连  ".equals(viewBase.tv_cl.getText())) {
                    if ("  登录  ".equals(viewBase.tv_cl.getText())) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageFragment");
        if (App.loginStatus) {
            // The activity is read on the main thread, and the worker uses that same context for
            // both DAOs.
            final Context context = getActivity();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //获取消息列表
                    RecentlyDao dao = new RecentlyDao(context);
                    List<RecentlyBean> list = dao.listallim();
                    if (list != null) {
                        // The DAO order is reversed for display, so rows A, B, C show as C, B, A.
                        Collections.reverse(list);
                        reclist = list;
                        // A null list keeps the previous reclist and skips message 0, while system
                        // messages below still load.
                        mhandler.sendEmptyMessage(0);
                    }
                    //获取系统消息
                    MsgInfoDao msgInfoDao = new MsgInfoDao(context);
                    // Can assign null; message 1 handles null the same way as an empty list.
                    msgBeans = msgInfoDao.queryNum();
                    mhandler.sendEmptyMessage(1);
                }
            }.start();
        }
    }

    /**
     * Filled by Handler_Inject.injectFragment in onCreateView; the two annotated views send clicks
     * to click.
     */
    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_cl;
        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_content;

        ListView lv_listView;
        LinearLayout ll_cl;
        SwipeRefreshLayout swipeLayout;
    }
}
