/*
 * Drives the member centre end to end under Robolectric. Each test seeds the backend with records
 * or a logged-in user, then opens MainActivity on its "my" tab or a screen directly. It taps rows
 * past the click guard and checks both the views and what the backend stored. row taps a view and
 * follows the activity that tap started. popup reads the latest popup window of the application,
 * so it only sees a dialog after the tap has shown it. Each test calls record before it opens the
 * screen that lists those records.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnevex.yyaj.activity.AboutUsActivity;
import com.melnevex.yyaj.activity.CollectActivity;
import com.melnevex.yyaj.activity.CommonQuestionActivity;
import com.melnevex.yyaj.activity.DownloadActivity;
import com.melnevex.yyaj.activity.FeedbackActivity;
import com.melnevex.yyaj.activity.HelpActivity;
import com.melnevex.yyaj.activity.IntegralActivity;
import com.melnevex.yyaj.activity.IntentionActivity;
import com.melnevex.yyaj.activity.JIsqActivity;
import com.melnevex.yyaj.activity.LoanRecordActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.MyDetailActivity;
import com.melnevex.yyaj.activity.MyQianbaoActivity;
import com.melnevex.yyaj.activity.MyWalletActivity;
import com.melnevex.yyaj.activity.RecommendActivitiy;
import com.melnevex.yyaj.activity.RedEnvelopeListActivity;
import com.melnevex.yyaj.activity.SettingActivity;
import com.melnevex.yyaj.activity.TheSkinActivity;
import com.melnevex.yyaj.activity.VipMyActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.utils.FileHelper;
import com.melnevex.yyaj.view.WheelView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Centre;
import standin.Host;
import standin.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre: the "my" tab and the screens its rows open. */
public class CentreTest extends AppTest {

    @Test
    public void myTabShowsProfileAndSignsIn() throws Exception {
        // One coupon and one red envelope for this phone, so the tab counts one coupon and shows
        // the amount of the backend's envelope 1.
        record("coupons", "user_mobile", PHONE, "house_id", "1", "coupon_id", "1");
        record("lucky", "user_mobile", PHONE, "house_id", "1", "lucky_money_id", "1");
        loggedIn();
        MainActivity main = myTab();
        assertEquals(PHONE, text(main, R.id.tv_name));
        assertEquals("1", text(main, R.id.tv_cp_num));
        assertEquals("200元", text(main, R.id.tv_lucky_amount));
        tap(main.findViewById(R.id.tv_qd));
        // Sign-in is asynchronous. Waiting for the button text makes sure the reply was handled
        // before the reward popup is read.
        Host.waitUntil(() -> "已签到".equals(text(main, R.id.tv_qd)));
        assertEquals("成功获得5积分", ((TextView) popup().findViewById(R.id.tv_text)).getText().toString());
        // The reward popup closes by itself. The score checks follow only after it has gone.
        Host.waitUntil(() -> !shadowOf(app()).getLatestPopupWindow().isShowing());
        // The score is checked in both places: the in-memory user and the user row the backend
        // stored.
        assertEquals("5", App.getUserInfo().getUser_score());
        assertEquals("5", Member.users(backend).get(PHONE).get("user_score"));
    }

    @Test
    public void rowsAskForTheLoginFirst() {
        // There is no loggedIn call here, so the tab shows the login prompt.
        MainActivity main = myTab();
        assertEquals("点击登录", text(main, R.id.tv_name));
        // Each of these rows starts LoginActivity instead of its own page while nobody is logged
        // in.
        for (int row : new int[]{R.id.iv_image, R.id.ll_jf, R.id.tv_qd}) {
            tap(main.findViewById(row));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the tap it just made.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        MemberInfo me = loggedIn();
        MainActivity main = myTab();
        // Each value is either an activity class name or the tail of the url extra. The loan row's
        // path is built from the uid and phone, for example
        // MyLoan/myLoan?uid=<uid>&account=<phone>.
        Map<Integer, String> pages = Map.of(R.id.ll_sc, CollectActivity.class.getName(), R.id.ll_login, LoginActivity.class.getName(),
                R.id.ll_wddk, "MyLoan/myLoan?uid=" + me.getUid() + "&account=" + PHONE, R.id.ll_jsq, "User/calculator1");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            tap(main.findViewById(page.getKey()));
            Intent next = shadowOf(main).getNextStartedActivity();
            // A row passes if either form matches, because native rows start a named activity and
            // web rows carry a url.
            assertTrue(next.getComponent().getClassName().equals(page.getValue()) || next.getStringExtra("url").endsWith(page.getValue()));
        }
        // The hotline row shows a dialog with the number instead of starting an activity.
        tap(main.findViewById(R.id.ll_kfrx));
        assertEquals("400-123-4567", ((TextView) popup().findViewById(R.id.tv_nub)).getText().toString());
    }

    @Test
    public void pointsListTheSignIns() throws Exception {
        loggedIn();
        // Adds a sign-in score entry through the backend, as another client would, so the list has
        // a row without tapping sign-in here.
        post("http://member.api.example/domain", "do", "addScore", "account", PHONE, "channel_id", "2", "content", "签到获取积分");
        IntegralActivity points = row(myTab(), R.id.ll_jf);
        Host.waitUntil(() -> points.findViewById(R.id.lv_listView).getVisibility() == View.VISIBLE);
        // The 5 points come from the backend, since the posted form sent no amount. The date is
        // today's.
        assertEquals(List.of("签到获取积分", LocalDate.now().toString(), "5"), rowTexts(points.findViewById(R.id.lv_listView), 0));
    }

    @Test
    public void editProfileWithPickersOverHttps() throws Exception {
        loggedIn();
        MyDetailActivity detail = row(myTab(), R.id.iv_image);
        // A fresh registration starts at 20%. The sex choice brings it to 30%, and city plus
        // birthday bring it to 50%, so each field adds 10%.
        assertEquals("20%", text(detail, R.id.tv_count));
        // The sex row opens a wheel popup. Selection 1 is its second entry, which is expected to
        // read 女.
        tap(detail.findViewById(R.id.ll_xb));
        ((WheelView) popup().findViewById(R.id.wheelView)).setSelection(1);
        popup().findViewById(R.id.tv_ok).performClick();
        // The new value only shows once the update request has returned, hence the wait.
        Host.waitUntil(() -> "女".equals(text(detail, R.id.tv_xb)));
        assertEquals("30%", text(detail, R.id.tv_count));
        // The city row opens a list popup, and item 0 is expected to give 上海市 黄浦区.
        tap(detail.findViewById(R.id.ll_cs));
        ((ListView) popup().findViewById(R.id.lv_list_item)).performItemClick(null, 0, 0);
        Host.waitUntil(() -> "上海市 黄浦区".equals(text(detail, R.id.tv_cs)));
        // The date popup is confirmed without moving the wheels, so the birthday becomes today.
        tap(detail.findViewById(R.id.ll_csny));
        popup().findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> LocalDate.now().toString().equals(text(detail, R.id.tv_csny)));
        assertEquals("50%", text(detail, R.id.tv_count));
        // The stored fields must hold the codes the pickers chose, in the order sex, province,
        // city, district, birthday.
        Map<String, Object> user = Member.users(backend).get(PHONE);
        assertEquals(List.of("女", "31", "-1", "3101", LocalDate.now().toString()), List.of(user.get("user_sex"),
                user.get("user_province"), user.get("user_city"), user.get("user_district"), user.get("user_birthday")));
    }

    @Test
    public void avatarUploadsThePickedPhoto() throws Exception {
        loggedIn();
        MyDetailActivity detail = row(myTab(), R.id.iv_image);
        tap(detail.findViewById(R.id.ll_image));
        // The request intent is kept so that the result can be delivered back against the same
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // An 8×8 PNG in the app's files directory is the photo handed back.
        File photo = new File(app().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>(List.of(new PhotoModel(photo.getPath())));
        // Delivers RESULT_OK with a one-item PhotoModel list under the photos extra, as the
        // selector's reply.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Host.waitUntil(() -> App.getUserInfo().getUser_avatar().startsWith("file://"));
        assertTrue(String.valueOf(Member.users(backend).get(PHONE).get("user_avatar")).endsWith("/user_avatar.png"));
        assertTrue(backend.calls.stream().anyMatch(c -> c.files.containsKey("user_avatar") && c.files.get("user_avatar").length > 0));
    }

    @Test
    public void buyingIntentionNeedsEachChoice() throws Exception {
        loggedIn();
        IntentionActivity intention = row(myTab(), R.id.ll_gfyx);
        // Submitting with nothing chosen is refused with a popup naming the first missing choice,
        // the purpose.
        tap(intention.findViewById(R.id.bt_ok));
        Host.waitUntil(() -> popup().findViewById(R.id.tv_name) != null);
        assertEquals("请选择购房目的", ((TextView) popup().findViewById(R.id.tv_name)).getText().toString());
        // The five pickers are filled in order, each with its second wheel entry. The wait makes
        // sure the wheel read is the new popup's, not the last one's.
        for (int pick : new int[]{R.id.iv_gfmd, R.id.iv_jzrk, R.id.iv_gzdd, R.id.iv_jtsr, R.id.iv_yxqy}) {
            tap(intention.findViewById(pick));
            Host.waitUntil(() -> popup().findViewById(R.id.wheelView) != null && popup().isShown());
            ((WheelView) popup().findViewById(R.id.wheelView)).setSelection(1);
            popup().findViewById(R.id.tv_ok).performClick();
        }
        // The screen shows the entries' texts, while the backend stores their codes: 2 for each
        // list choice and 3102 for the district.
        assertEquals(List.of("投资", "100-200万", "二室", "1年内", "徐汇区"), List.of(text(intention, R.id.tv_gfmd),
                text(intention, R.id.tv_jzrk), text(intention, R.id.tv_gzdd), text(intention, R.id.tv_jtsr), text(intention, R.id.tv_yxqy)));
        tap(intention.findViewById(R.id.bt_ok));
        // A successful save finishes the screen.
        Host.waitUntil(intention::isFinishing);
        Map<String, Object> user = Member.users(backend).get(PHONE);
        assertEquals(List.of("2", "2", "2", "2", "3102"), List.of(user.get("buyer_purpose"), user.get("buyer_house_price"),
                user.get("buyer_house_category"), user.get("buyer_house_date"), user.get("buyer_district")));
        // The in-memory user also takes the new district.
        assertEquals("3102", App.getUserInfo().getBuyer_district());
    }

    @Test
    public void walletWithdrawsAllThatIsAvailable() throws Exception {
        loggedIn();
        // Sets a balance of 300 and an available 120.5 on the stored user before the wallet loads
        // them.
        Member.users(backend).get(PHONE).putAll(Map.of("user_money", "300", "user_last_money", "120.5"));
        MyWalletActivity wallet = row(myTab(), R.id.ll_wdqbq);
        // Amounts are shown with two decimals, so 120.5 reads 120.50 and 300 reads 300.00.
        Host.waitUntil(() -> "120.50".equals(text(wallet, R.id.tv_ky)));
        assertEquals("300.00", text(wallet, R.id.tv_count));
        // A withdrawal takes the whole available sum: 120.50 moves to the withdrawn field and
        // available drops to 0.00.
        tap(wallet.findViewById(R.id.bt_ok));
        Host.waitUntil(() -> "120.50".equals(text(wallet, R.id.tv_tx)));
        assertEquals("0.00", text(wallet, R.id.tv_ky));
        // A second withdrawal with nothing left is refused with an error popup.
        tap(wallet.findViewById(R.id.bt_ok));
        Host.waitUntil(() -> popup().findViewById(R.id.tv_name) != null);
        assertEquals("没有可用金额", ((TextView) popup().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void couponsValidThenExpiredAndPagingStops() throws Exception {
        // Three coupons, one of them for another phone, so the list must hold exactly two rows.
        record("coupons", "user_mobile", PHONE, "house_id", "3", "coupon_id", "3");
        record("coupons", "user_mobile", PHONE, "house_id", "1", "coupon_id", "1");
        record("coupons", "user_mobile", "13900000000", "house_id", "2", "coupon_id", "2");
        loggedIn();
        MyQianbaoActivity coupons = row(myTab(), R.id.ll_wdqb);
        ListView list = coupons.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> list.getAdapter().getCount() == 2);
        List<String> valid = rowTexts(list, 0);
        // Row 0 opens with the header for usable coupons. Row 1 shows its four texts without that
        // header.
        assertEquals(List.of("可使用的优惠券", "购房优惠券", "静安华府", "满500万减5万", "有效期：2030-12-31"), valid);
        assertEquals(List.of("团购券", "徐汇滨江公馆", "团购享额外95折", "有效期：2025-12-31"), rowTexts(list, 1));
        // Counts the calls so far. Pulling up once every coupon is loaded must not add a call.
        int asked = backend.calls.size();
        View swipe = coupons.findViewById(R.id.swipeLayout);
        // A touch from y 400 up to y 100 on the swipe layout is the pull-up gesture that would ask
        // for a next page.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        // A real sleep plus an idle give any load the gesture triggered time to reach the backend
        // before the count is compared.
        Thread.sleep(500);
        Host.idle(100);
        assertEquals(asked, backend.calls.size());
    }

    @Test
    public void redEnvelopesValidThenExpired() throws Exception {
        record("lucky", "user_mobile", PHONE, "house_id", "3", "lucky_money_id", "3");
        record("lucky", "user_mobile", PHONE, "house_id", "2", "lucky_money_id", "2");
        loggedIn();
        RedEnvelopeListActivity lucky = row(myTab(), R.id.ll_hb);
        RecyclerView list = lucky.findViewById(R.id.rv_list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        // RecyclerView creates its children only during layout, so a 480×800 measure and layout
        // are forced before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 0 is the usable envelope. Its receive time is the create_date that record adds:
        // today at 10:00:00.
        assertEquals(List.of("100元", "海景苑", "2026-01-01-2030-06-30可用", "领取时间：" + LocalDate.now() + " 10:00:00"), Host.texts(list.getChildAt(0)));
        // Child 1 begins with the title of the section for expired envelopes, then its amount and
        // house name.
        assertEquals(List.of("已失效的红包", "50元", "滨江公馆"), Host.texts(list.getChildAt(1)).subList(0, 3));
    }

    @Test
    public void recommendationsOfTheUser() throws Exception {
        loggedIn();
        // The first record has no appointment time and type 2. The second has a time and type 1.
        record("recommends", "house_id", "5", "house_name", "外滩源壹号", "user_truename", "李四", "user_mobile", "13900000001",
                "yuyue_time", "", "recommend_type", "2", "user_account", PHONE);
        record("recommends", "house_id", "5", "house_name", "外滩源壹号", "user_truename", "王五", "user_mobile", "13900000002",
                "yuyue_time", "2030-01-02 09:00:00", "recommend_type", "1", "user_account", PHONE);
        RecommendActivitiy mine = row(myTab(), R.id.ll_wdtj);
        ListView list = mine.findViewById(R.id.lv_listask);
        // Only one of the two records is listed, the type 2 one. It shows its create_date and the
        // unprocessed state.
        Host.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("外滩源壹号", "李四丨13900000001", "时间：" + LocalDate.now(), "未处理"), rowTexts(list, 0));
    }

    @Test
    public void vipOrdersOfTheUser() throws Exception {
        MemberInfo me = loggedIn();
        // One order for this user and one for uid 999, so the list must hold a single row.
        record("vipOrders", "uid", me.getUid(), "house_id", "2", "true_name", "张三", "mobile", "13900000003", "order_date", "2026-12-01 10:00:00");
        record("vipOrders", "uid", "999", "house_id", "1", "true_name", "赵六", "mobile", "13900000004", "order_date", "2026-12-02 10:00:00");
        VipMyActivity vip = row(myTab(), R.id.ll_vip);
        ListView list = vip.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The house name comes from the backend's data for house_id 2, since the record carries no
        // name.
        assertEquals(List.of("浦江海景苑", "已提交", "张三13900000003", "2026-12-01 10:00:00"), rowTexts(list, 0));
    }

    @Test
    public void loansRecordFromAnIntent() throws Exception {
        MemberInfo me = loggedIn();
        record("loans", "uid", me.getUid(), "house_id", "4", "loans_money", "500000", "loans_term", "240", "loans_status", "1");
        // Opened directly with an intent rather than through a row of the tab.
        LoanRecordActivity loans = Host.open(LoanRecordActivity.class, new Intent(app(), LoanRecordActivity.class));
        ListView list = loans.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> list.getAdapter() != null);
        // The row starts with house 4's name, address, district and price, then pairs each loan
        // label with its value. The amount and term get 元 and 个月 appended.
        assertEquals(List.of("张江科学城", "上海市浦东新区科苑路399号", "浦东新区", "62000元/㎡", "贷款楼盘：", "张江科学城", "贷款金额：",
                "500000元", "期限：", "240个月", "申请时间：", LocalDate.now() + " 10:00:00"), rowTexts(list, 0));
    }

    @Test
    public void downloadsOpenEmptyThenDeleteOneAndAll() throws Exception {
        // Nobody is logged in, and the downloads row still opens its page.
        MainActivity main = myTab();
        DownloadActivity empty = row(main, R.id.tv_xzgl);
        // With no cache index on storage, the empty-state image is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_image).getVisibility());
        // One directory per downloaded item sits under this path, next to an index file named
        // cache that holds JSON.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.melnevex.yyaj/cache");
        new File(cache, "hx1").mkdirs();
        new File(cache, "hx2").mkdirs();
        // Each ID is directory|title|size in bytes. 3145728 bytes shows as 3M, because 3145728 /
        // 1048576 = 3.
        new FileHelper(app()).writeSDFile("{\"data\":[{\"ID\":\"hx1|两室两厅|3145728\"},{\"ID\":\"hx2|三室两厅|5242880\"}]}",
                "Android/data/com.melnevex.yyaj/cache/cache");
        // Opened a second time so that the screen reads the index just written.
        DownloadActivity downloads = row(main, R.id.tv_xzgl);
        ListView list = downloads.findViewById(R.id.lv_listView);
        assertEquals(List.of("两室两厅", "3M"), rowTexts(list, 0));
        // The row is built through the adapter, so no layout is needed. Its delete icon asks for
        // confirmation in a popup.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        popup().findViewById(R.id.tv_ok).performClick();
        // Confirming removes hx1's directory and its row. The rewritten index keeps hx2's entry.
        assertEquals(List.of(false, 1), List.of(new File(cache, "hx1").exists(), list.getAdapter().getCount()));
        assertTrue(new FileHelper(app()).readSDFile("Android/data/com.melnevex.yyaj/cache/cache").contains("hx2|"));
        // The title's right button deletes everything after another confirmation, which brings the
        // empty image back.
        tap(downloads.findViewById(R.id.title_right));
        popup().findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of(false, View.VISIBLE), List.of(new File(cache, "hx2").exists(), downloads.findViewById(R.id.iv_image).getVisibility()));
    }

    @Test
    public void settingsRows() throws Exception {
        // A 2048-byte file in Zzb/cache is what the screen sizes: 2048 / 1024 reads as 2.0K.
        File cache = new File(Environment.getExternalStorageDirectory(), "Zzb/cache");
        cache.mkdirs();
        Files.write(new File(cache, "img").toPath(), new byte[2048]);
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        // Nobody is logged in, so the log-out button is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.bt_tuichu).getVisibility());
        assertTrue(text(settings, R.id.tv_vse).startsWith("V"));
        assertEquals("2.0K", text(settings, R.id.tv_count));
        tap(settings.findViewById(R.id.ll_clear));
        // Clearing deletes the whole cache directory and shows 0.0B.
        assertEquals(List.of("0.0B", false), List.of(text(settings, R.id.tv_count), cache.exists()));
        settings.findViewById(R.id.yes_no).performClick();
        // The read defaults to true, so false proves the toggle wrote isPush into the inti
        // preferences.
        assertEquals(false, settings.getSharedPreferences("inti", 0).getBoolean("isPush", true));
        tap(settings.findViewById(R.id.ll_kfrx));
        // The settings hotline is a different number from the one on the "my" tab.
        assertEquals("400-000-0000", ((TextView) popup().findViewById(R.id.tv_nub)).getText().toString());
        Map<Integer, Class<?>> opens = Map.of(R.id.ll_gywm, WebViewServiceActivity.class, R.id.ll_yjfk, FeedbackActivity.class,
                R.id.ll_cjwt, CommonQuestionActivity.class);
        for (Map.Entry<Integer, Class<?>> row : opens.entrySet()) {
            tap(settings.findViewById(row.getKey()));
            assertEquals(row.getValue().getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutForgetsTheUserAndPassword() throws Exception {
        loggedIn();
        // A saved password, so that its removal on log-out can be seen.
        app().getSharedPreferences("user", 0).edit().putString("pwd", "x").commit();
        SettingActivity settings = Host.open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        tap(settings.findViewById(R.id.bt_tuichu));
        // Confirming logs out. The screen finishes, the login flag and the saved password are
        // cleared, and a userLoginOut call reaches the backend.
        popup().findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(settings::isFinishing);
        assertEquals(List.of(false, false), List.of(App.loginStatus, app().getSharedPreferences("user", 0).contains("pwd")));
        assertTrue(backend.calls.stream().anyMatch(c -> "userLoginOut".equals(c.get("do"))));
    }

    @Test
    public void smallPagesOpenWithTheirTitles() {
        Map<Class<? extends Activity>, String> pages = Map.of(AboutUsActivity.class, "关于我们", HelpActivity.class, "常见问题",
                TheSkinActivity.class, "皮肤中心", JIsqActivity.class, "计算器");
        for (Map.Entry<Class<? extends Activity>, String> page : pages.entrySet()) {
            // Each page, opened by its class alone, must show its title in title_center_text.
            Activity activity = Host.open(page.getKey(), new Intent(app(), page.getKey()));
            assertEquals(page.getValue(), text(activity, R.id.title_center_text));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity on its last tab, "我的". */
    private MainActivity myTab() {
        MainActivity main = Host.open(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_my).performClick();
        // Gives the tab switch time to finish before tests look up its views.
        Host.idle(100);
        return main;
    }

    /** Taps a row of the tab and opens the screen it starts. */
    private <T extends Activity> T row(Activity from, int id) {
        // tap resets the click guard first, so several rows in one test are not swallowed as
        // double clicks. follow opens whatever the tap started, typed by the caller's variable.
        tap(from.findViewById(id));
        return Host.follow(from);
    }

    View popup() {
        // This is the latest popup of the whole application, so it still returns the previous
        // dialog if the last tap showed none.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rowTexts(ListView list, int position) {
        // A fresh row view from the adapter, so it works even for rows the list has not laid out.
        return Host.texts(list.getAdapter().getView(position, null, list));
    }

    /** A record that another screen's request wrote (a claim, an order ...), made now. */
    Map<String, Object> record(String key, String... pairs) {
        // Pairs alternate key and value in the given order. An odd count makes pairs[i + 1] throw
        // on the last key.
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        // Every record gets today at 10:00:00, which the screens show as its creation or receive
        // time.
        record.put("create_date", LocalDate.now() + " 10:00:00");
        // Appended to the backend's list under key, so the next request that reads that list sees
        // it.
        Centre.records(backend, key).add(record);
        return record;
    }
}
