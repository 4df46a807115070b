/*
 * Robolectric tests drive HouseDetailsActivity through its intent extras and then check what the
 * page produced: its views, the intents it started, the popup and toast shown last, the app cache,
 * and the records kept by `backend`. `open` blocks until the page's `house` field is set, so every
 * test starts from a bound page. `popup`, `popupTexts` and `pick` always act on the popup shown
 * most recently, so a step must open its popup before reading it. Requests run asynchronously, so
 * results are polled with `Host.waitUntil`, either on the user info cached in App or on `backend`
 * records.
 */
package com.melnevex.yyaj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.RecommendActivitiy;
import com.melnevex.yyaj.activity.RedBaoListActivity;
import com.melnevex.yyaj.activity.RedEnvelopeActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHouseCoupon;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.utils.PopupVipUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.view.CheckView;
import com.melnevex.yyaj.view.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.Host;
import standin.HouseDetail;
import standin.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseDetailsTest extends AppTest {

    /** The detail page as every house list opens it. */
    HouseDetailsActivity open(String id) {
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("houseId", id).putExtra("img", "");
        HouseDetailsActivity page = Host.open(HouseDetailsActivity.class, intent);
        // Waiting for a non-null `house` means the detail answer has arrived and been bound, so
        // callers can read texts and click buttons right away.
        Host.waitUntil(() -> page.house != null);
        return page;
    }

    static int favouriteIcon(Activity a) {
        // Gives the drawable resource the `tv_sc` background was created from; tests compare it
        // with `R.mipmap.lp_sc_s` to learn the page's favourite state without tapping.
        return shadowOf(a.findViewById(R.id.tv_sc).getBackground()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The popup shown last, and its texts. */
    PopupWindow popup() {
        // Robolectric tracks only the latest popup, so once another popup opens this returns the
        // new one; tests that need an earlier sheet keep their own reference to it.
        return shadowOf(app()).getLatestPopupWindow();
    }

    List<String> popupTexts() {
        // The texts come in view order, so tests can compare them with a fixed list.
        return Host.texts(popup().getContentView());
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static float alpha(Activity a) {
        // Pages dim to 0.5 while one of their popups is showing and return to 1 when it is
        // dismissed, as the share and back-key tests check.
        return a.getWindow().getAttributes().alpha;
    }

    @Test
    public void pageShowsTheHouseWithItsLayoutsNeighboursNewsAndKeepsItAsRecentlyViewed() {
        // Seeds the recently viewed ids; after house 1 opens, the cache reads ["5","1"], so the id
        // already present moves to the end rather than appearing twice.
        App.getInstance().getCache().put("idList", "[\"1\",\"5\"]");
        HouseDetailsActivity page = open("1");
        List<String> texts = Host.texts(page.getWindow().getDecorView());
        for (String text : new String[]{"静安华府", "98000元/㎡", "地址：上海市静安区南京西路1号", "购房享96折", "查看所有户型（2）",
                "A户型-在售", "3室2厅2卫丨143㎡", "最新动态（共2条）", "静安华府样板间开放", "工商银行", "浦江海景苑", "外滩源壹号"}) {
            assertTrue(text, texts.contains(text));
        }
        assertEquals("[\"5\",\"1\"]", App.getInstance().getCache().getAsString("idList"));
        // The backend records one view of house 1 for this single opening.
        assertEquals(1, HouseDetail.views(backend, "1").size());

        // Expanding adds more details and turns the toggle text into 收起.
        click(page, R.id.ll_zhangkai);
        assertTrue(Host.texts(page.findViewById(R.id.sc_view)).containsAll(List.of("收起", "产权年限：70", "绿化率：31%")));

        // the header fades as the page scrolls up
        View head = page.findViewById(R.id.ll_head);
        // Scrolling by a quarter of the header height must leave the header at alpha 0.5; any
        // change to the fade formula changes this expected value.
        page.findViewById(R.id.sc_view).scrollTo(0, head.getLayoutParams().height / 4);
        assertEquals(0.5f, head.getAlpha(), 0.01f);

        // a similar-priced house opens its own detail page
        RecyclerView same = page.findViewById(R.id.recycler_housepar);
        // The first similar-priced row is house 3 in the backend data, and it opens a new detail
        // page rather than reusing this one.
        same.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("houseId"));

        // the discount opens the coupons of the house
        click(page, R.id.ll_bonus);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(RedBaoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("houseId"));
    }

    @Test
    public void redPacketFliesToItsButtonWhichOpensTheEnvelope() {
        HouseDetailsActivity page = open("1");
        // Each poll advances the clock by 100 ms so the flying animation can finish; `iv_hongbao`
        // appears only at its end, and `iv_hb` is hidden by then.
        Host.waitUntil(() -> {
            Host.idle(100);
            return shown(page, R.id.iv_hongbao);
        });
        assertFalse(shown(page, R.id.iv_hb));
        click(page, R.id.iv_hongbao);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RedEnvelopeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lucky_money_id"));
        assertEquals("静安华府看房红包，最高888元", next.getStringExtra("content"));
    }

    @Test
    public void favouriteIsAddedAndRemovedForTheLoggedInUser() throws Exception {
        HouseDetailsActivity page = open("1");
        // With no user logged in, the tap goes to LoginActivity and no favourite request is sent.
        click(page, R.id.title_right_shoucan);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Logs in while the same page stays open, so the next tap on it sends the request.
        String uid = loggedIn().getUid();
        click(page, R.id.title_right_shoucan);
        // `f_num` in the cached user info becomes "1" once the add response is handled, and "0"
        // after the removal below.
        Host.waitUntil(() -> "1".equals(App.getUserInfo().getF_num()));
        assertTrue(HouseDetail.favourites(backend, uid).contains("1"));

        // a page opened later knows the favourite, and a tap removes it
        HouseDetailsActivity again = open("1");
        // The new page loads the favourite state itself; waiting for the `lp_sc_s` icon makes sure
        // the next tap removes the favourite instead of adding it again.
        Host.waitUntil(() -> favouriteIcon(again) == R.mipmap.lp_sc_s);
        click(again, R.id.title_right_shoucan);
        Host.waitUntil(() -> "0".equals(App.getUserInfo().getF_num()));
        assertFalse(HouseDetail.favourites(backend, uid).contains("1"));
    }

    @Test
    public void compareBasketTakesTheHouseWithABadgeAndHoldsNineAtMost() {
        HouseDetailsActivity page = open("1");
        // `tv_db` toggles house 1 in the static `App.houseList`, so a second tap removes it.
        click(page, R.id.tv_db);
        assertTrue(App.houseList.containsKey("1"));
        // A full second lets the badge settle before it is read.
        Host.idle(1000);
        // The count badge is the second child of the parent of `getDuibi()`.
        TextView badge = (TextView) ((ViewGroup) page.getDuibi().getParent()).getChildAt(1);
        assertEquals("1", badge.getText().toString());
        click(page, R.id.tv_db);
        assertFalse(App.houseList.containsKey("1"));

        // Nine other houses fill the basket, so the tenth add is refused with a toast and house 1
        // stays out, whatever the other entries are.
        for (int i = 0; i < 9; i++) {
            App.houseList.put("x" + i, new House());
        }
        click(page, R.id.tv_db);
        assertFalse(App.houseList.containsKey("1"));
        assertEquals("最多添加9个楼盘", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callButtonsFollowTheHotlinesAndCallTheSalesOffice() {
        HouseDetailsActivity page = open("1");
        // House 1 has a reservation and two hotlines, so only these three buttons show; house 6
        // below has neither and shows `ll_lxslcc` alone.
        assertTrue(shown(page, R.id.ll_yykf) && shown(page, R.id.ll_lxslc1) && shown(page, R.id.ll_lxslc2));
        assertFalse(shown(page, R.id.ll_lxslc) || shown(page, R.id.ll_lxslcc) || shown(page, R.id.ll_lxslcc1));
        click(page, R.id.ll_lxslc2);
        // The number keeps its extension after the comma, and the same string goes into the tel
        // URI.
        assertEquals(List.of("确定拨打售楼热线", "400-800-1001,8001", "取消", "确定"), popupTexts());
        // The permission is granted before confirming so that the ACTION_CALL intent is actually
        // started.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1001,8001", call.getData().toString());

        // no reservation and a single hotline: one button for the sales office
        HouseDetailsActivity other = open("6");
        for (int id : new int[]{R.id.ll_yykf, R.id.ll_lxslc, R.id.ll_lxslc1, R.id.ll_lxslc2, R.id.ll_lxslcc1, R.id.ll_lxslcc2}) {
            assertFalse(shown(other, id));
        }
        assertTrue(shown(other, R.id.ll_lxslcc));
    }

    @Test
    public void chatOpensTheChatScreenAndCalculatorTheBrowser() {
        HouseDetailsActivity page = open("1");
        click(page, R.id.tv_sclp);
        // `Host.follow` returns the activity started next, so this test needs the chat screen to
        // be launched.
        assertTrue(Host.follow(page) instanceof MQConversationActivity);
        click(page, R.id.tv_jsq);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("计算器", web.getStringExtra("title"));
        // The house id is appended to the calculator path as `/id/1`.
        assertEquals("http://w.homes.example/user/calculator_house1/id/1", web.getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareReportsThatNoClientIsInstalled() {
        HouseDetailsActivity page = open("1");
        click(page, R.id.title_right_to);
        // The share sheet dims the page like the other popups.
        assertEquals(0.5f, alpha(page), 0.01f);
        PopupWindow sheet = popup();
        // With no QQ client the error arrives as a toast prefixed `onError:`, and the sheet is
        // dismissed and the page brightened again.
        sheet.getContentView().findViewById(R.id.iv_qq).performClick();
        Host.idle(100);
        assertEquals("onError: 没有检测到QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertEquals(1f, alpha(page), 0.01f);

        click(page, R.id.title_right_to);
        // Weibo reports a missing client with its own popup instead of a toast, so the check reads
        // `popupTexts`.
        popup().getContentView().findViewById(R.id.iv_wb).performClick();
        Host.idle(200);
        assertEquals(List.of("没有检测到微博客户端"), popupTexts());
        // the sheet's picture is still shown and shared the second time
        click(page, R.id.title_right_to);
        PopupWindow again = popup();
        // Sharing to `iv_pyq` from the reopened sheet closes that sheet.
        again.getContentView().findViewById(R.id.iv_pyq).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void popupsClosedWithBackBrightenThePageAgain() {
        HouseDetailsActivity page = open("1");
        // Three different popups share one rule: each dims the page, and a back press on the
        // popup's own window closes it and restores alpha 1.
        for (int id : new int[]{R.id.ll_lxslc1, R.id.ll_yykf, R.id.title_right_to}) {
            click(page, id);
            assertEquals(0.5f, alpha(page), 0.01f);
            // The popup is given time to show before keys are dispatched to its root view.
            Host.idle(100);
            View decor = popup().getContentView().getRootView();
            // Both the down and the up event are sent, as a real press would send them.
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(popup().isShowing());
            assertEquals(1f, alpha(page), 0.01f);
        }
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Picks the item at position in the wheel popup shown last and confirms it. */
    void pick(int position) {
        View wheel = popup().getContentView();
        ((WheelView) wheel.findViewById(R.id.wheelView)).setSelection(position);
        wheel.findViewById(R.id.tv_ok).performClick();
    }

    static String checkCode(View form) throws Exception {
        // The picture code lives only in the private `int[] checkNum` of CheckView, so it is read
        // by reflection; digits are joined in order, so {4,0,7,1} would give "4071".
        Field field = CheckView.class.getDeclaredField("checkNum");
        field.setAccessible(true);
        StringBuilder digits = new StringBuilder();
        for (int d : (int[]) field.get(form.findViewById(R.id.checkView))) {
            digits.append(d);
        }
        return digits.toString();
    }

    List<Map<String, String>> kept(String key) {
        // `ArrayList::new` sets the container type of the records kept under `key`, here a list of
        // string maps.
        return backend.kept(key, ArrayList::new);
    }

    @Test
    public void reservationWithPictureAndSmsCodeIsSent() throws Exception {
        HouseDetailsActivity page = open("1");
        click(page, R.id.ll_yykf);
        View form = popup().getContentView();
        type(form, R.id.et_name, "Tom");
        // A name with no Chinese characters is refused with a toast before any request is sent.
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入中文", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_name, "张三");
        type(form, R.id.et_nmb, "13900139000");
        // `tv_but` opens the date wheel, and confirming it unchanged fills `tv_date` with today's
        // date.
        form.findViewById(R.id.tv_but).performClick();
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) form.findViewById(R.id.tv_date)).getText().toString());

        // The picture code is filled in before SMS code is requested; `Member.sms` exposes the
        // code the backend issued for each mobile number.
        type(form, R.id.ed_check, checkCode(form));
        tap(form.findViewById(R.id.tv_hqyzm));
        Host.waitUntil(() -> Member.sms(backend).containsKey("13900139000"));
        Host.idle(100);
        // A wrong SMS code is refused by a toast, and no record is created.
        type(form, R.id.et_yzm, "x");
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // With the issued code accepted, the record carries `recommend_type` "1", house 1, the
        // name, the mobile number and the chosen day.
        type(form, R.id.et_yzm, Member.sms(backend).get("13900139000"));
        tap(form.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !kept("recommends").isEmpty());
        Map<String, String> sent = kept("recommends").get(0);
        assertEquals(List.of("1", "1", "张三", "13900139000", today), List.of(sent.get("recommend_type"), sent.get("house_id"),
                sent.get("user_truename"), sent.get("user_mobile"), sent.get("yuyue_time")));
        Host.waitUntil(() -> popupTexts().contains("提交成功，我们会尽快联系您"));
    }

    View recommend(HouseDetailsActivity page, String phone) {
        click(page, R.id.ll_tj);
        View form = popup().getContentView();
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_nmb, phone);
        return form;
    }

    @Test
    public void recommendationOfAFriendIsSentOnce() throws Exception {
        loggedIn();
        HouseDetailsActivity page = open("1");
        // PHONE is the number of the logged-in account, and recommending it is refused locally.
        View form = recommend(page, PHONE);
        assertTrue(Host.texts(form).contains("配套成熟，品质楼盘"));
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("推荐人手机号和登录账号不能一致", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_nmb, "13900139001");
        tap(form.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !kept("recommends").isEmpty());
        // A friend recommendation is kept with `recommend_type` "2", which tells it apart from the
        // reservation test's "1".
        assertEquals("2", kept("recommends").get(0).get("recommend_type"));
        Host.waitUntil(() -> popupTexts().contains("提交成功，我们会尽快联系您"));

        // Recommending the same number again is refused by the backend's toast, and the kept list
        // stays at one entry.
        tap(recommend(page, "13900139001").findViewById(R.id.tv_ok));
        Host.waitUntil(() -> "该客户已被推荐过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, kept("recommends").size());
        // 我的推荐 shows it with the day it was made
        RecommendActivitiy mine = Host.open(RecommendActivitiy.class, new Intent(app(), RecommendActivitiy.class).putExtra("flag", "tj"));
        ListView list = mine.findViewById(R.id.lv_listask);
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(CentreTest.rowTexts(list, 0).contains("时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void vipServiceAtAChosenTimeIsOrdered() throws Exception {
        loggedIn();
        HouseDetailsActivity page = open("1");
        PopupVipUtil vip = new PopupVipUtil();
        // The VIP form is built directly and anchored on `ll_bottom`, without a button on the
        // page.
        vip.layoutVipWindowView(page.findViewById(R.id.ll_bottom), page, "1");
        View form = vip.popupwindow.getContentView();
        // The mobile field comes prefilled with the logged-in number.
        assertEquals(PHONE, ((TextView) form.findViewById(R.id.et_nmb)).getText().toString());
        type(form, R.id.et_name, "王五");
        form.findViewById(R.id.iv_image).performClick();
        // Index 0 on the `iv_image` wheel is sent as sex "1".
        pick(0);
        form.findViewById(R.id.iv_sat).performClick();
        // A start at index 3 and an end at index 1 fail the start-before-end check; index 5 below
        // makes the range valid, and 3 and 5 are sent as "12:00-14:00".
        pick(3);
        form.findViewById(R.id.iv_end).performClick();
        pick(1);
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("起始时间不能大于或等于结束时间", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iv_end).performClick();
        pick(5);
        tap(form.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !kept("vipOrders").isEmpty());
        Map<String, String> order = kept("vipOrders").get(0);
        assertEquals(List.of("1", "王五", "1", PHONE, "12:00-14:00"), List.of(order.get("house_id"), order.get("true_name"),
                order.get("sex"), order.get("mobile"), order.get("returncalltime")));
        // A VIP order goes to `vipOrders` only and adds nothing to the recommendations.
        assertTrue(kept("recommends").isEmpty());
        Host.waitUntil(() -> !vip.popupwindow.isShowing());
        assertEquals("提交成功，我们会尽快联系您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponOfTheHouseIsClaimedOnce() throws Exception {
        loggedIn();
        HouseDetailsActivity page = open("1");
        JsonArray offered = new JsonArray();
        // Only the coupons of house 1 are kept from the backend data, then parsed with Gson into
        // the same bean list the popup expects.
        Backend.data("coupons.json").getAsJsonObject().getAsJsonArray("coupons").forEach(c -> {
            if ("1".equals(c.getAsJsonObject().get("house_id").getAsString())) {
                offered.add(c);
            }
        });
        ArrayList<BaseHouseCoupon> coupons = new Gson().fromJson(offered,
                new TypeToken<ArrayList<BaseHouseCoupon>>() {
                }.getType());
        // The same first coupon is claimed twice; the answer can come either as popup text or as a
        // toast, so both are checked.
        for (String answer : new String[]{"领取成功", "您已领取过该优惠券"}) {
            PopupWindowUtil.layoutCouponView(page.findViewById(R.id.ll_bottom), page, () -> {
            }, coupons, "1", "静安华府");
            ListView list = popup().getContentView().findViewById(R.id.lv_listView);
            Host.idle(100);
            assertTrue(Host.texts(list).contains("已有12人领取"));
            list.performItemClick(list.getChildAt(0), 0, 0);
            Host.waitUntil(() -> popupTexts().contains(answer) || answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The user's coupon count goes to 1, not 2, both in the app and in the backend's user
        // record.
        Host.waitUntil(() -> App.getUserInfo().getCp_num() == 1);
        Map<String, Map<String, Object>> users = backend.kept("users", LinkedHashMap::new);
        assertEquals(1, users.get(PHONE).get("cp_num"));
        // Claiming also stores a message whose content names the coupon, read back through
        // MsgInfoDao.
        assertTrue(new MsgInfoDao(page).queryNum().get(0).getContent().contains("满500万减5万"));
    }
}
