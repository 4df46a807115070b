/*
 * Drives the question-and-answer screens end to end under Robolectric. Each test seeds questions
 * and answers by posting to the answer endpoint, walks the real activities by clicking their
 * views, and then checks both what the screens show and what the backend stored in its questions
 * and call log. The helpers at the bottom open the questions tab from the launcher, reach popups,
 * wheel pickers and the photo picker through Robolectric shadows, and look up stored questions and
 * answers by subject or content. The field main is set by askTab and read by fragment and open, so
 * those need askTab to have run first in the same test.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnevex.yyaj.activity.CommonQuestionActivity;
import com.melnevex.yyaj.activity.GuidePageActivity;
import com.melnevex.yyaj.activity.HuidaActivity;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.activity.ListAskHouseActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.MyAskActivity;
import com.melnevex.yyaj.activity.SplashActivity;
import com.melnevex.yyaj.activity.TiWenActivity;
import com.melnevex.yyaj.activity.questions.AskDetailsActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.fragment.AskFragment;
import com.melnevex.yyaj.view.RefreshLayout;
import com.melnevex.yyaj.view.WheelView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Answer;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsTest extends AppTest {
    /**
     * The main screen reached by the latest askTab call; it stays null until then, so fragment and
     * open fail if called before it.
     */
    private MainActivity main;

    @Test
    public void tabListsSearchesAndPages() throws Exception {
        String uid = loggedIn().getUid();
        // The questions are posted one by one, so the twelfth is the newest; the check below
        // expects it in row 0.
        for (int i = 1; i <= 12; i++) {
            post(ANSWER, "do", "addNewQuestion", "user_id", uid, "tab_id", "3", "subject", "楼盘问题" + i, "content", "内容" + i);
        }
        ListView list = askTab();
        // The first page stops at 15 rows, and onLoad below adds the remaining 2 for 17 in all.
        assertEquals(15, list.getAdapter().getCount());
        assertTrue(Host.texts(row(list, 0)).containsAll(Arrays.asList("楼盘问题12 [未解决]", "分类：楼盘咨询", "0个回答")));
        passClickGuard();
        ((RefreshLayout.OnLoadListener) fragment()).onLoad();
        Host.waitUntil(() -> list.getAdapter().getCount() == 17);
        // Row 16 is the last of the 17, an already solved question that was not posted here, so
        // the next page is appended after the newest questions.
        assertTrue(Host.texts(row(list, 16)).get(0).endsWith("外地户口在上海买房需要什么条件？ [已解决]"));

        passClickGuard();
        // typed quickly: the last text is the one searched
        ((EditText) main.findViewById(R.id.mClearEditText)).setText("外");
        ((EditText) main.findViewById(R.id.mClearEditText)).setText("贷款");
        Host.waitUntil(() -> list.getAdapter().getCount() == 2);
        // The search reports its hit count in tv_count and makes ll_layout visible.
        assertEquals("一共搜索到2条问题", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_layout).getVisibility());
    }

    @Test
    public void askWithTypeTextAndPhotos() throws Exception {
        loggedIn();
        askTab();
        passClickGuard();
        main.findViewById(R.id.tv_tiwen).performClick();
        TiWenActivity ask = Host.follow(main);
        // The type row is tapped again on every poll, so the wait ends only once the latest popup
        // window is showing.
        Host.waitUntil(() -> {
            ask.findViewById(R.id.ll_type).performClick();
            return popup() != null && popup().isShowing();
        });
        // Wheel index 1 picks the type shown as 贷款, which is sent as tab_id 2 below.
        wheel(1);
        assertEquals("贷款", ((TextView) ask.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) ask.findViewById(R.id.subject)).setText("二套房首付几成？");
        ((EditText) ask.findViewById(R.id.content)).setText("已有一套房，想再买一套。");
        GridView grid = ask.findViewById(R.id.gv_house);
        // Each pick taps the grid's last tile, the add tile, and returns one file from the photo
        // picker.
        pick(ask, grid, "first.jpg");
        pick(ask, grid, "second.jpg");
        // Tapping tile 0 while two photos are picked opens the image viewer with both.
        grid.performItemClick(null, 0, 0);
        assertEquals(2, next(ask, ImagesActivity.class).getStringArrayListExtra("images").size());
        // A third photo is added and tile 0 is then deleted, so the fourth pick still leaves three
        // photos to upload.
        pick(ask, grid, "third.jpg");
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_sc).performClick();
        pick(ask, grid, "fourth.jpg");

        ask.findViewById(R.id.bt_tj).performClick();
        Host.waitUntil(() -> question("二套房首付几成？") != null);
        Map<String, Object> q = question("二套房首付几成？");
        assertEquals("2", q.get("tab_id"));
        // Three uploads reach the backend, and the question's first two image fields name two of
        // them.
        assertEquals(3, Answer.photos(backend).size());
        assertTrue(Answer.photos(backend).keySet().containsAll(Arrays.asList(q.get("q_img_1"), q.get("q_img_2"))));
        Host.waitUntil(ask::isFinishing);
    }

    @Test
    public void visitorVotesAndAnswersAnonymouslyWithPhotos() throws Exception {
        loggedIn();
        // A q_id the backend does not know; after the network settles, tapping the right title
        // button must start nothing.
        AskDetailsActivity unknown = Host.open(AskDetailsActivity.class,
                new Intent(app(), AskDetailsActivity.class).putExtra("q_id", "999"));
        waitForNetwork();
        passClickGuard();
        unknown.findViewById(R.id.title_right).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
        ListView list = askTab();
        // Row 3 of the questions tab is the open loan question that already has one other answer.
        AskDetailsActivity details = open(list, 3);
        Host.waitUntil(() -> Host.texts(details.findViewById(R.id.fl_layout)).containsAll(Arrays.asList(
                "公积金贷款最多能贷多少？ [未解决]", "分类：贷款", "提问者：小王看房", "其它回答：1条", "商业贷款利率现在是多少？")));
        ListView answers = details.findViewById(R.id.lv_daan);
        Host.waitUntil(() -> answers.getChildCount() == 1);
        // One tap on the vote toggle must raise the count to 3, both on the row and in the stored
        // answer's a_up.
        answers.getChildAt(0).findViewById(R.id.tb_toggle).performClick();
        Host.waitUntil(() -> "3".equals(((TextView) answers.getChildAt(0).findViewById(R.id.tv_zan)).getText().toString()));
        assertEquals("3", answer("首套房夫妻双方最高可贷120万。").get("a_up"));

        passClickGuard();
        details.findViewById(R.id.title_right).performClick();
        HuidaActivity reply = Host.follow(details);
        // The reply form takes its category line from the question it was opened for.
        assertEquals("分类：贷款", ((TextView) reply.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) reply.findViewById(R.id.content)).setText("可以去公积金中心窗口问。");
        ((CheckBox) reply.findViewById(R.id.flag)).setChecked(true);
        GridView grid = reply.findViewById(R.id.gv_house);
        pick(reply, grid, "a.jpg");
        pick(reply, grid, "b.jpg");
        // With flag checked the answer is stored with anonymous set to 1, along with both picked
        // photos.
        reply.findViewById(R.id.bt_tj).performClick();
        Host.waitUntil(() -> answer("可以去公积金中心窗口问。") != null);
        Map<String, Object> a = answer("可以去公积金中心窗口问。");
        assertEquals("1", a.get("anonymous"));
        assertTrue(Answer.photos(backend).keySet().containsAll(Arrays.asList(a.get("a_img_1"), a.get("a_img_2"))));
        Host.waitUntil(reply::isFinishing);
    }

    @Test
    public void askerSupplementsAcceptsAndCloses() throws Exception {
        String uid = loggedIn().getUid();
        // A second member answers twice so the asker has two answers to choose from.
        String other = other();
        post(ANSWER, "do", "addNewQuestion", "user_id", uid, "tab_id", "4", "subject", "毛坯房装修多少钱？", "content", "90平");
        String q = (String) question("毛坯房装修多少钱？").get("q_id");
        post(ANSWER, "do", "answerQuestion", "q_id", q, "user_id", other, "a_content", "十几万");
        post(ANSWER, "do", "answerQuestion", "q_id", q, "user_id", other, "a_content", "二十万左右");
        // The question just posted is the newest, so it is row 0 of the tab.
        AskDetailsActivity details = open(askTab(), 0);

        passClickGuard();
        // For the asker the right title button opens a popup menu; ll_tjpy turns it into a text
        // input, and tv_ok sends the supplement.
        details.findViewById(R.id.title_right).performClick();
        popup().getContentView().findViewById(R.id.ll_tjpy).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.et_text)).setText("简装就行");
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> "简装就行".equals(((TextView) details.findViewById(R.id.tv_bc_content)).getText().toString()));

        ListView answers = details.findViewById(R.id.lv_daan);
        Host.waitUntil(() -> answers.getChildCount() == 2);
        // Accepting the second answer moves it into a_content, leaves one other answer and sets
        // q_solve_status to 3 in the backend.
        answers.getChildAt(1).findViewById(R.id.tv_cn).performClick();
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> "二十万左右".equals(((TextView) details.findViewById(R.id.a_content)).getText().toString()));
        assertEquals("其它回答：1条", ((TextView) details.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("3", question("毛坯房装修多少钱？").get("q_solve_status"));

        passClickGuard();
        details.findViewById(R.id.title_right).performClick();
        // ll_sys in the same menu ends with q_status 9 on the stored question.
        popup().getContentView().findViewById(R.id.ll_sys).performClick();
        Host.waitUntil(() -> "9".equals(question("毛坯房装修多少钱？").get("q_status")));
    }

    @Test
    public void askingNeedsLoginAndFormsRefuseMissingInput() throws Exception {
        // Without a login, opening the ask screen starts LoginActivity.
        TiWenActivity ask = Host.open(TiWenActivity.class, new Intent(app(), TiWenActivity.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        loggedIn();
        ask = Host.open(TiWenActivity.class, new Intent(app(), TiWenActivity.class));
        ((EditText) ask.findViewById(R.id.content)).setText("没有选类型");
        ask.findViewById(R.id.bt_tj).performClick();
        shows("请选择问题类型");
        // A q_id extra of 1 is enough to open the reply form directly.
        HuidaActivity reply = Host.open(HuidaActivity.class, new Intent(app(), HuidaActivity.class).putExtra("q_id", "1"));
        reply.findViewById(R.id.bt_tj).performClick();
        shows("内容不能为空");
        // After a pause for any late request, no logged call may carry either submit selector, so
        // both refusals happened before any request.
        Host.idle(500);
        for (standin.Backend.Call call : backend.calls) {
            assertFalse(call.params.containsValue("addNewQuestion") || call.params.containsValue("answerQuestion"));
        }
    }

    @Test
    public void myQuestionsByStatusAndMyAnswersStopPaging() throws Exception {
        String uid = loggedIn().getUid();
        post(ANSWER, "do", "addNewQuestion", "user_id", uid, "tab_id", "1", "subject", "社保断缴能买房吗？", "content", "断了两个月");
        post(ANSWER, "do", "addNewQuestion", "user_id", uid, "tab_id", "2", "subject", "提前还款划算吗？", "content", "还了五年");
        // An answer by this user to question 1, so the answered-questions list has one entry.
        post(ANSWER, "do", "answerQuestion", "q_id", "1", "user_id", uid, "a_content", "看当地政策");
        String q = (String) question("提前还款划算吗？").get("q_id");
        post(ANSWER, "do", "answerQuestion", "q_id", q, "user_id", other(), "a_content", "不划算");
        // Choosing another member's answer as best makes this question the solved one.
        post(ANSWER, "do", "setBestAnswer", "q_id", q, "user_id", uid, "a_id", (String) answer("不划算").get("a_id"));

        MyAskActivity mine = Host.open(MyAskActivity.class, new Intent(app(), MyAskActivity.class));
        ListView list = mine.findViewById(R.id.lv_listView);
        // Only this user's two questions are listed, the solved one first.
        Host.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(Host.texts(row(list, 0)).containsAll(Arrays.asList("提前还款划算吗？", "[已解决]")));
        ((RadioButton) mine.findViewById(R.id.rb_wjj)).performClick();
        Host.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("社保断缴能买房吗？", Host.texts(row(list, 0)).get(0));
        // onLoad on the short list must not fetch again: the count below stays at 2, the first
        // load and the filter.
        mine.onLoad();

        // rsf switches to the questions this user answered, which lists question 1 and hides the
        // status filter rg_type.
        mine.findViewById(R.id.rsf).performClick();
        Host.waitUntil(() -> list.getAdapter().getCount() == 1
                && "外地户口在上海买房需要什么条件？".equals(Host.texts(row(list, 0)).get(0)));
        assertEquals(2, calls("getMyQuestions"));
        assertEquals(View.GONE, mine.findViewById(R.id.rg_type).getVisibility());
    }

    @Test
    public void faqPagesAndRefreshStartsOver() {
        CommonQuestionActivity faq = Host.open(CommonQuestionActivity.class, new Intent(app(), CommonQuestionActivity.class));
        ListView list = faq.findViewById(R.id.lv_house);
        // The first page holds 10 entries, and onLoad adds the last 2.
        Host.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("如何提问？", Host.texts(row(list, 0)).get(0));
        faq.onLoad();
        Host.waitUntil(() -> list.getAdapter().getCount() == 12);
        faq.onRefresh();
        // The wait needs a multiple of 10 so it does not end on the old count of 12; the refresh
        // must reload only the first page.
        Host.waitUntil(() -> list.getAdapter().getCount() % 10 == 0 && list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void wizardMatchesHousesByAnswers() {
        // One radio per question moves the pager on; the chosen options are sent as answers 1, 2
        // and 1.
        GuidePageActivity guide = guide();
        ((RadioButton) guide.findViewById(R.id.rb_a_a)).performClick();
        ((RadioButton) guide.findViewById(R.id.rb_b_b)).performClick();
        ((RadioButton) guide.findViewById(R.id.rb_c_a)).performClick();
        // The pause lets the page change settle before the district checkboxes are touched.
        Host.idle(500);
        // Both checkboxes of the district row at index 1 are ticked and sent together,
        // comma-separated, as answer4.
        ViewGroup districts = guide.findViewById(R.id.ll_city);
        ((CheckBox) ((ViewGroup) districts.getChildAt(1)).getChildAt(0)).setChecked(true);
        ((CheckBox) ((ViewGroup) districts.getChildAt(1)).getChildAt(1)).setChecked(true);
        guide.findViewById(R.id.tv_xia).performClick();
        Host.idle(500);
        ((EditText) guide.findViewById(R.id.tv_gfmd)).setText("200");
        guide.findViewById(R.id.iv_bili).performClick();
        wheel(0);
        guide.findViewById(R.id.bt_ok).performClick();
        Host.waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
        ListAskHouseActivity houses = Host.follow(guide);
        TextView count = houses.findViewById(R.id.tv_count);
        Host.waitUntil(() -> "符合您选择条件的房源有 1 个".equals(count.getText().toString()));
        ListView list = houses.findViewById(R.id.lv_listView);
        assertEquals("张江科学城", Host.texts(row(list, 0)).get(0));
        // Keeps the last searchHousesByAnswer call, since the log can hold earlier calls.
        standin.Backend.Call search = null;
        for (standin.Backend.Call call : backend.calls) {
            search = "searchHousesByAnswer".equals(call.get("do")) ? call : search;
        }
        assertEquals(Arrays.asList("1", "2", "1", "3103,3104", "2000000", "30"), Arrays.asList(search.get("answer1"),
                search.get("answer2"), search.get("answer3"), search.get("answer4"), search.get("answer6"), search.get("answer7")));

        ((EditText) guide.findViewById(R.id.tv_gfmd)).setText("1.130");
        // A budget of 1.130 is sent as 11300, so the value is scaled by 10000 (1.13 × 10000)
        // rather than passed as typed.
        guide.findViewById(R.id.bt_ok).performClick();
        Host.follow(guide);
        waitForNetwork();
        assertEquals("11300", backend.calls.get(backend.calls.size() - 1).get("answer6"));
    }

    @Test
    public void wizardAnswersAfterTheScreenIsRecreated() {
        // setup then recreate rebuilds the activity, so the checks below show the radio listeners
        // still move the pager afterwards.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class,
                new Intent(app(), GuidePageActivity.class)).setup().recreate().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        guide.findViewById(R.id.rb_a_a).performClick();
        assertEquals(1, pager.getCurrentItem());
        guide.findViewById(R.id.rb_b_a).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void wizardRefusesBadBudgetAndMissingAnswers() {
        GuidePageActivity guide = guide();
        // Four taps of tv_xia page forward to the budget page without answering, pausing between
        // taps.
        for (int i = 0; i < 4; i++) {
            guide.findViewById(R.id.tv_xia).performClick();
            Host.idle(300);
        }
        EditText money = guide.findViewById(R.id.tv_gfmd);
        View ok = guide.findViewById(R.id.bt_ok);
        // The checks come in order: zero, then 12345, which is over the limit, then no
        // down-payment ratio, then the unanswered earlier pages.
        money.setText("0");
        ok.performClick();
        shows("可支出房款不能为零或负数");
        money.setText("12345");
        ok.performClick();
        shows("金额不能超过千万级");
        money.setText("200");
        ok.performClick();
        shows("请选择首付比");
        guide.findViewById(R.id.iv_bili).performClick();
        wheel(1);
        ok.performClick();
        shows("请填写完整资料");
        // None of the refused submits may start the result screen.
        assertNull(shadowOf(guide).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** The precise-match wizard as the house screens open it, after a start that set the city only. */
    private GuidePageActivity guide() {
        // App.quyu is a static field and can keep a value from an earlier test, so it is cleared
        // before each open.
        App.quyu = null;
        return Host.open(GuidePageActivity.class, new Intent(app(), GuidePageActivity.class));
    }

    static final String ANSWER = "http://api.example/answer.app";

    /** The app from its launcher to the questions tab, its first page loaded. */
    private ListView askTab() throws Exception {
        // Starts from the launcher intent so the splash screen does its own routing into
        // MainActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Host.open(SplashActivity.class, launch);
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Host.follow(splash);
        passClickGuard();
        main.findViewById(R.id.rb_ask).performClick();
        // The list is looked up on every poll, because the tab's fragment view may not exist yet.
        Host.waitUntil(() -> {
            ListView list = main.findViewById(R.id.lv_listask);
            return list != null && list.getAdapter().getCount() > 0;
        });
        return main.findViewById(R.id.lv_listask);
    }

    private AskFragment fragment() {
        // Searches every fragment the main screen's manager holds and fails the test if none is an
        // AskFragment.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AskFragment) {
                return (AskFragment) f;
            }
        }
        throw new AssertionError("no questions tab");
    }

    /** Taps row i of the questions list and waits for the details it opens. */
    private AskDetailsActivity open(ListView list, int i) {
        // The row view and position are passed together so the list's item click listener sees
        // position i.
        list.performItemClick(row(list, i), i, i);
        AskDetailsActivity details = Host.follow(main);
        Host.waitUntil(() -> details.findViewById(R.id.fl_layout).getVisibility() == View.VISIBLE);
        return details;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter without any layout, so it reflects the
        // adapter's data at the time of the call.
        return list.getAdapter().getView(i, null, list);
    }

    private static PopupWindow popup() {
        // The latest popup window of the whole application, whichever screen showed it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the app's own toast (ToastShow) shows text. */
    private void shows(String text) {
        Host.waitUntil(() -> {
            // Stays null until some popup has been shown; the text must match while that popup is
            // still showing.
            TextView shown = popup() == null ? null : (TextView) popup().getContentView().findViewById(R.id.tv_name);
            return shown != null && popup().isShowing() && text.equals(shown.getText().toString());
        });
    }

    /** Picks index on the wheel picker that shows and confirms. */
    private static void wheel(int index) {
        View picker = popup().getContentView();
        ((WheelView) picker.findViewById(R.id.wheelView)).setSelection(index);
        // tv_ok confirms the selection that was just set on the wheel.
        picker.findViewById(R.id.tv_ok).performClick();
    }

    /** Taps the add tile and hands back one device image from the photo picker. */
    private void pick(Activity screen, GridView grid, String name) throws Exception {
        // The add tile is the last item, so its index is the count minus one.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        File file = new File(app().getCacheDir(), name);
        // The file holds its own name as content, so each photo has distinct bytes.
        Files.write(file.toPath(), name.getBytes());
        ArrayList<PhotoModel> photos = new ArrayList<>(Arrays.asList(new PhotoModel(file.getPath())));
        // The result goes back as a one-element PhotoModel list under photos.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
    }

    private static Intent next(Activity from, Class<?> type) {
        // Drains started intents in order until one targets type; any intents before it are used
        // up.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A second member, registered at the stand-in. */
    private String other() throws Exception {
        // Registers through the member endpoint and returns the uid from the response's data
        // object.
        return post("http://member.api.example/domain", "do", "userRegister", "account", "13900000000", "password", "x")
                .getAsJsonObject("data").get("uid").getAsString();
    }

    private int calls(String selector) {
        int n = 0;
        for (standin.Backend.Call call : backend.calls) {
            // Counts logged calls whose do parameter equals selector; it is 0 if none match.
            n += selector.equals(call.get("do")) ? 1 : 0;
        }
        return n;
    }

    private Map<String, Object> question(String subject) {
        // Returns the first stored question with that subject, or null.
        for (Map<String, Object> q : Answer.questions(backend)) {
            if (subject.equals(q.get("q_subject"))) {
                return q;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String content) {
        for (Map<String, Object> q : Answer.questions(backend)) {
            // Searches every question's answers list and returns the first answer with that
            // content, or null.
            for (Map<String, Object> a : (List<Map<String, Object>>) q.get("answers")) {
                if (content.equals(a.get("a_content"))) {
                    return a;
                }
            }
        }
        return null;
    }
}
