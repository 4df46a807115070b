/*
 * Tests for the messages tab of MainActivity and the screens it reaches: system messages, the
 * message centre, news, feedback and group rename, each run as a real activity under Robolectric.
 * Each test sets up state first, through a login, rows written with MsgInfoDao or RecentlyDao, or
 * a changed backend route. It then opens a screen with Host.open, clicks views, and waits with
 * Host.waitUntil or Host.idle before checking texts, the next started intent, stored rows or the
 * requests the backend recorded. The private helpers hold the steps the tests share: reaching the
 * tab, reading the title bar, reading the latest popup toast and clicking a list row.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnevex.yyaj.activity.FeedbackActivity;
import com.melnevex.yyaj.activity.IntegralActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.MessageZxActivity;
import com.melnevex.yyaj.activity.MsgDetailsActivity;
import com.melnevex.yyaj.activity.SettingActivity;
import com.melnevex.yyaj.activity.UpdateGroupNameActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.message.MessageActivity;
import com.melnevex.yyaj.activity.message.MessageXtxxActivity;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.bean.daobean.RecentlyBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.dao.RecentlyDao;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.Host;
import standin.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {

    /** MainActivity showing its third tab, the messages. */
    private MainActivity messagesTab() {
        // The tab is reached by clicking its radio button, and the short idle that follows lets
        // the tab switch run before callers look up its views.
        MainActivity main = Host.open(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_message).performClick();
        Host.idle(100);
        return main;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString();
    }

    /** The text of the latest popup toast (ToastShow shows it 100 ms after it is made). */
    private String popupText() {
        Host.idle(200);
        // The list of texts is turned into a string, so a single toast reads as "[text]"; that is
        // why the assertions compare against bracketed strings.
        return Host.texts(shadowOf(app()).getLatestPopupWindow().getContentView()).toString();
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick wants the visible child view, while position is the adapter index, so
        // the first visible position is subtracted; if row 2 is the first visible, position 3 maps
        // to child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    @Test
    public void tabShowsNewsAndSystemRowsWithUnreadCountAndChats() throws Exception {
        // Two system messages and one group chat are stored before the tab opens, and the wait on
        // listallim makes sure the chat row is saved first.
        loggedIn();
        MsgInfoDao dao = new MsgInfoDao(app());
        dao.add(new MsgBean("通知消息", "您的点评已通过审核", "dp"));
        dao.add(new MsgBean("系统消息", "您今日已签到", "qd"));
        RecentlyDao chats = new RecentlyDao(app());
        chats.addmy(new Gson().fromJson("{chatid:'g1',lastmessage:'周六一起看房吗',type:'txt',avatar:'',nickname:'看房团',"
                + "chattype:'groupchat',build:'',num:3,updatetime:'" + System.currentTimeMillis() + "'}", RecentlyBean.class));
        Host.waitUntil(() -> chats.listallim().size() == 1);

        MainActivity main = messagesTab();
        ListView list = main.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> Host.texts(list).contains("周六一起看房吗"));
        List<String> texts = Host.texts(list);
        // Besides the two fixed entries and the newest system message, the test expects "2", which
        // matches the two stored messages, and "3", the chat's num field.
        assertTrue(texts.toString(), texts.containsAll(List.of("热点资讯", "系统消息", "您今日已签到", "2", "3")));
        // The offline bar stays hidden because no connection broadcast has been sent.
        assertEquals(View.GONE, main.findViewById(R.id.ll_cl).getVisibility());

        clickRow(list, 0);
        // The news entry is a view inside the list's first row, so the test clicks that view
        // directly after the row click.
        list.findViewById(R.id.rl_rdzx).performClick();
        assertEquals(MessageZxActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void systemMessagesAreMarkedReadOpenTheirScreenAndSwipeToDelete() throws Exception {
        loggedIn();
        MsgInfoDao dao = new MsgInfoDao(app());
        dao.add(new MsgBean("通知消息", "您的点评已通过审核", "dp"));
        dao.add(new MsgBean("系统消息", "您今日已签到", "qd"));
        MainActivity main = messagesTab();
        ListView tab = main.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> Host.texts(tab).contains("您今日已签到"));
        // The system-message entry lives inside the tab's list, so it is found through the list
        // rather than through the activity.
        tab.findViewById(R.id.rl_xtxx).performClick();
        MessageXtxxActivity xtxx = Host.follow(main);
        assertEquals("系统消息", title(xtxx));
        SwipeMenuListView list = xtxx.findViewById(R.id.lv_house);
        Host.idle(100);
        assertTrue(Host.texts(list).containsAll(List.of("您今日已签到", "您的点评已通过审核")));
        // Opening the screen must clear the unread flag on every stored message, that is, no row
        // may still have num "true".
        Host.waitUntil(() -> dao.queryNum().stream().noneMatch(m -> "true".equals(m.getNum())));

        // Row 0 is the sign-in message, the one deleted further down, and its type leads to
        // IntegralActivity.
        clickRow(list, 0);
        assertEquals(IntegralActivity.class.getName(), shadowOf(xtxx).getNextStartedActivity().getComponent().getClassName());

        // The swipe menu is opened in code, and the 500 ms idle lets its animation finish before
        // the menu view, the second child of the row layout, is read.
        list.smoothOpenMenu(0);
        Host.idle(500);
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        Host.idle(100);
        // Deleting must remove the row from both the database and the list, leaving only the
        // review notice.
        assertEquals(1, dao.queryNum().size());
        assertEquals("您的点评已通过审核", dao.queryNum().get(0).getContent());
        assertFalse(Host.texts(list).contains("您今日已签到"));
    }

    @Test
    public void offlineBarFollowsTheConnectionBroadcast() {
        MainActivity main = messagesTab();
        View bar = main.findViewById(R.id.ll_cl);
        // A broadcast whose flag is false marks the user as offline, and the bar then shows the
        // prompt and a login link.
        main.sendBroadcast(new Intent("com.melnevex.start").putExtra("flag", false));
        Host.idle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(List.of("您已下线，重新登录...", "  登录  "), Host.texts(bar));
        main.findViewById(R.id.tv_cl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The same action with flag true hides the bar again.
        main.sendBroadcast(new Intent("com.melnevex.start").putExtra("flag", true));
        Host.idle(100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void messageCentreListsNewestFirstOpensOneAndMarksItRead() throws Exception {
        MemberInfo user = loggedIn();
        MessageActivity centre = Host.open(MessageActivity.class, new Intent(app(), MessageActivity.class));
        ListView list = centre.findViewById(R.id.lv_listask);
        // The backend serves five messages, and row 0 must be the newest one, with its title, text
        // and time.
        Host.waitUntil(() -> list.getAdapter().getCount() == 5);
        Host.idle(100);
        assertEquals(List.of("版本更新", "新版本上线，地图找房更快。", "2026-03-15 12:00"), Host.texts(list.getChildAt(0)));

        // Row 2 opens the detail screen, and the backend must then record message "3" as read for
        // this user.
        clickRow(list, 2);
        MsgDetailsActivity details = Host.follow(centre);
        assertEquals(List.of("系统维护通知", "2026-03-08 18:00", "3月10日凌晨2点至4点系统维护，期间暂停服务。"),
                Host.texts(details.findViewById(R.id.common)));
        Host.waitUntil(() -> Messages.read(backend, user.getUid()).contains("3"));

        // Row 3 does not open a detail screen; it opens a web page whose url carries the user's
        // uid.
        clickRow(list, 3);
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("spring.html?uid=" + user.getUid()));

        // A second message centre is opened so the colours come from freshly fetched read states.
        MessageActivity again = Host.open(MessageActivity.class, new Intent(app(), MessageActivity.class));
        ListView second = again.findViewById(R.id.lv_listask);
        Host.waitUntil(() -> second.getAdapter().getCount() == 5);
        Host.idle(100);
        // The read row (2) is drawn in grey 0xffa0a0a0, and the row never opened (4) in dark
        // 0xff303030.
        assertEquals(0xffa0a0a0, ((TextView) second.getChildAt(2).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(0xff303030, ((TextView) second.getChildAt(4).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    @Test
    public void newsShowLabelTabsHeaderCardAndPages() {
        MainActivity main = messagesTab();
        main.findViewById(R.id.rl_rdzx).performClick();
        MessageZxActivity news = Host.follow(main);
        RadioGroup labels = news.findViewById(R.id.radioGroup);
        ListView list = news.findViewById(R.id.lv_house);
        // The first page of the first label holds 10 items, and the first item also fills the
        // header card.
        Host.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(List.of("  楼市动态  ", "  政策解读  "), Host.texts(labels));
        assertEquals("静安华府二期加推", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("上海三月新房成交回升", ((TextView) list.getChildAt(1).findViewById(R.id.tv_hx)).getText().toString());

        // The list sits in a ScrollView, which must be at its bottom before the pull-up gesture
        // counts as a request for the next page.
        ScrollView scroll = (ScrollView) list.getParent();
        scroll.fullScroll(View.FOCUS_DOWN);
        Host.idle(100);
        View swipe = news.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // The drag goes from y=300 up to y=100, 200 px within 100 ms, and should load a second
        // page that brings the list from 10 to 12 items.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        Host.waitUntil(() -> list.getAdapter().getCount() == 12);
        Host.idle(100);
        assertEquals("一季度土地市场回顾", ((TextView) list.getChildAt(11).findViewById(R.id.tv_hx)).getText().toString());

        // Choosing the second label reloads both the list (3 items) and the header card for that
        // label.
        labels.getChildAt(1).performClick();
        Host.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("公积金贷款额度调整", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        Host.idle(100);
        clickRow(list, 1);
        Intent web = shadowOf(news).getNextStartedActivity();
        // Row 1 opens the item's own url unchanged.
        assertEquals("http://news.standin.example/news/14.html", web.getStringExtra("url"));
    }

    @Test
    public void newsHeaderTapBeforeAnyPageOpensNothing() {
        // The news request fails, so no page is loaded, and tapping the header row must start
        // nothing.
        backend.route("/news.app", "getNews", call -> Backend.fail("暂无资讯"));
        MessageZxActivity news = Host.open(MessageZxActivity.class, new Intent(app(), MessageZxActivity.class));
        waitForNetwork();
        clickRow(news.findViewById(R.id.lv_house), 0);
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void feedbackChecksItsLengthIsSentAndKeptAsSystemMessage() throws Exception {
        loggedIn();
        SettingActivity setting = Host.open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        setting.findViewById(R.id.ll_yjfk).performClick();
        FeedbackActivity feedback = Host.follow(setting);
        EditText phone = feedback.findViewById(R.id.et_phone);
        EditText content = feedback.findViewById(R.id.et_content);
        // The phone field is filled in from the logged-in user.
        assertEquals(PHONE, phone.getText().toString());

        // "太慢" has 2 characters, below the 5-character minimum, so a toast is shown and nothing
        // reaches the backend.
        content.setText("太慢");
        feedback.findViewById(R.id.bt_tj).performClick();
        assertEquals("[反馈字数不小于5]", popupText());
        assertTrue(Messages.advice(backend).isEmpty());

        content.setText("地图找房希望能按地铁线筛选");
        feedback.findViewById(R.id.bt_tj).performClick();
        // A valid submit finishes the screen once the request is done, and the advice request
        // carries the content and the phone.
        Host.waitUntil(feedback::isFinishing);
        Map<String, String> sent = Messages.advice(backend).get(0);
        assertEquals("地图找房希望能按地铁线筛选", sent.get("advise_content"));
        assertEquals(PHONE, sent.get("mobile_phone"));
        // A thank-you notice of type "yjfk" is also stored as the newest system message.
        MsgBean kept = new MsgInfoDao(app()).queryNum().get(0);
        assertEquals("感谢您的意见！", kept.getContent());
        assertEquals("yjfk", kept.getType());
    }

    @Test
    public void groupRenameChecksTheName() {
        Intent intent = new Intent(app(), UpdateGroupNameActivity.class)
                .putExtra("chatid", "g1").putExtra("name", "群名称").putExtra("value", "周末看房团");
        UpdateGroupNameActivity rename = Host.open(UpdateGroupNameActivity.class, intent);
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("群名称", title(rename));
        assertEquals("周末看房团", name.getText().toString());

        // This name has 11 characters, over the eight-character limit.
        name.setText("周末一起去看房的朋友们");
        rename.findViewById(R.id.tv_ok).performClick();
        assertEquals("[不能超过八个字]", popupText());
        // iv_xx clears the field, and an empty name is refused with its own toast.
        rename.findViewById(R.id.iv_xx).performClick();
        assertEquals("", name.getText().toString());
        rename.findViewById(R.id.tv_ok).performClick();
        assertEquals("[不能为空]", popupText());
    }
}
