/*
 * Robolectric tests that drive the house screens, starting from a house detail page and following
 * clicks into the layouts on sale, floor plans, rooms, news, coupons and the red envelope. They
 * check the texts shown, the intents started and the requests recorded in `backend`. `detail` and
 * `layouts` wait for each asynchronous load before returning. `floorPlan` must be given a layouts
 * page that `layouts` has already filled. `sent` and `lastRooms` read the calls the backend shares
 * with the whole test, so their counts include every request sent since the test began.
 */
package com.melnevex.yyaj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnevex.yyaj.activity.HxDetailsActivity;
import com.melnevex.yyaj.activity.PriceTrendActivity;
import com.melnevex.yyaj.activity.RedBaoListActivity;
import com.melnevex.yyaj.activity.RedEnvelopeActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.WebViewServiceCacheActivity;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsFyZlhxActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsNewDtActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsXqZlhxActivity;
import com.melnevex.yyaj.activity.house.HouseHxSelectActivity;
import com.melnevex.yyaj.activity.house.HouseRecentlyActivity;
import com.melnevex.yyaj.activity.house.HouseStockActivity;
import com.melnevex.yyaj.activity.house.HouseYyActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.XY;
import com.melnevex.yyaj.view.ZhuCharsNewView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Backend;
import standin.Centre;
import standin.Host;
import standin.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HousePagesTest extends AppTest {

    /**
     * Opens the detail page with an empty "img" extra and blocks until the page's `house` field is
     * set, so callers click on a page whose data has loaded.
     */
    HouseDetailsActivity detail(String id) {
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("houseId", id).putExtra("img", "");
        HouseDetailsActivity page = Host.open(HouseDetailsActivity.class, intent);
        Host.waitUntil(() -> page.house != null);
        return page;
    }

    /** Clicks the control with that id on from and opens the screen that it starts. */
    static <T extends Activity> T go(Activity from, int id) {
        from.findViewById(id).performClick();
        return Host.follow(from);
    }

    /**
     * Casts the view to `TextView`, so an id that names any other kind of view throws
     * `ClassCastException`.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list, as its adapter shows them. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // The adapter check in the loop condition turns a list with no adapter into an empty
        // result. Each row is inflated anew by `getView` with no recycled view, so the texts come
        // from the adapter's binding rather than from what is laid out on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Takes the most recently shown popup from the application's shadow, so each call must come
     * after the click that shows the wanted window.
     */
    PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    String started(Activity from) {
        // Consumes the next started intent, so a second call returns the one after it; if nothing
        // was started the null intent throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The layouts on sale, from the detail page's "all layouts". */
    HouseDetailsXqZlhxActivity layouts() {
        // Goes through house "1" and waits until the list has rows, because the layouts load
        // asynchronously after the page opens.
        HouseDetailsXqZlhxActivity layouts = go(detail("1"), R.id.ll_zlhx);
        Host.waitUntil(() -> !rows(list(layouts, R.id.lv_house)).isEmpty());
        return layouts;
    }

    HxDetailsActivity floorPlan(HouseDetailsXqZlhxActivity layouts, int row) {
        // Clicks by position only, with no row view and id 0; the page's item listener picks the
        // layout from `row`.
        list(layouts, R.id.lv_house).performItemClick(null, row, 0);
        HxDetailsActivity plan = Host.follow(layouts);
        // Waits for both the same-layout header and the house name, so the assertions that follow
        // never read a half-filled plan.
        Host.waitUntil(() -> text(plan, R.id.tv_count).startsWith("同户型房源(") && text(plan, R.id.house_name).length() > 0);
        return plan;
    }

    @Test
    public void layoutsOnSaleOpenTheirFloorPlanOrThe3DTour() {
        HouseDetailsXqZlhxActivity layouts = layouts();
        assertEquals("一共为您找到 2 套户型", text(layouts, R.id.tv_count));
        List<List<String>> rows = rows(list(layouts, R.id.lv_house));
        assertEquals(List.of("A户型 ", "2室2厅1卫丨89㎡", "总价约 ", "872万", "2可售"), rows.get(0));
        // Only the second layout carries the "3D看房" entry, which is why it alone has six texts and
        // a tour link.
        assertEquals(List.of("B户型 ", "3D看房", "3室2厅2卫丨143㎡", "总价约 ", "1401万", "2可售"), rows.get(1));

        // a short first page is the last one: pulling up asks for nothing more
        layouts.onLoad();
        // Still one request: the `onLoad` above sent no second page.
        assertEquals(1, sent("getSaleRooms").size());

        ListView list = list(layouts, R.id.lv_house);
        // The row is inflated off-screen, so this click reaches whatever listener the adapter
        // attached while binding it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_sd).performClick();
        Intent tour = shadowOf(layouts).getNextStartedActivity();
        assertEquals(WebViewServiceCacheActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("http://vr.standin.example/u3d/102", tour.getStringExtra("url"));

        HxDetailsActivity plan = floorPlan(layouts, 1);
        assertEquals("B户型丨3室2厅2卫丨建筑面积143㎡", text(plan, R.id.tv_hx));
    }

    @Test
    public void floorPlanShowsTheLayoutAndItsRoomsWhichOpenOneRoom() {
        HxDetailsActivity plan = floorPlan(layouts(), 0);
        // Collects every text in the window; the `contains` checks below ignore order and
        // position.
        List<String> texts = Host.texts(plan.getWindow().getDecorView());
        for (String text : new String[]{"A户型", "静安华府", "A户型丨2室2厅1卫丨建筑面积89㎡", "872万", "在售", " 南北通透 ", " 全明厨卫 ",
                "上海市静安区南京西路1号", "同户型房源(4)"}) {
            assertTrue(text, texts.contains(text));
        }
        // Layout A has no tour, so its tour button is hidden; the next test shows it visible for
        // layout B.
        assertEquals(View.GONE, plan.findViewById(R.id.tv_yykf).getVisibility());
        List<List<String>> rooms = rows(list(plan, R.id.lv_listView));
        assertEquals(4, rooms.size());
        assertEquals(List.of("1号楼1单元601室", "2室2厅1厨1卫89㎡", "872万"), rooms.get(0));

        // Position 1 opens the second room, whose texts differ from row 0, which proves the click
        // passes the chosen row.
        list(plan, R.id.lv_listView).performItemClick(null, 1, 0);
        HouseDetailsFyZlhxActivity room = Host.follow(plan);
        Host.waitUntil(() -> text(room, R.id.total_price).length() > 0);
        assertEquals(List.of("1号楼1单元1101室", "882万", "2室2厅1厨1卫89㎡"), List.of(text(room, R.id.room_location),
                text(room, R.id.total_price), text(room, R.id.tv_hx)));
    }

    @Test
    public void floorPlanButtonsCallTourLoanCalculatorMoreRoomsAndShare() {
        // Row 1 is layout B, the one with a 3D tour.
        HxDetailsActivity plan = floorPlan(layouts(), 1);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_yykf).getVisibility());
        // Each click starts one activity, and `getNextStartedActivity` pops those intents in the
        // order the clicks were made.
        plan.findViewById(R.id.tv_yykf).performClick();
        assertEquals("http://vr.standin.example/u3d/102", shadowOf(plan).getNextStartedActivity().getStringExtra("url"));
        plan.findViewById(R.id.tv_my_dk).performClick();
        assertEquals("http://m.melnevex.com/frs_loan/dk1", shadowOf(plan).getNextStartedActivity().getStringExtra("url"));
        plan.findViewById(R.id.tv_jsq).performClick();
        Intent calculator = shadowOf(plan).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), calculator.getComponent().getClassName());
        assertEquals("http://w.melnevex.com/user/calculator_house1/id/1/huxing_id/102", calculator.getStringExtra("url"));

        plan.findViewById(R.id.ll_lxslcc).performClick();
        assertEquals(List.of("是否拨打热线？", "400-800-1001 转 400-800-1001", "取消", "确定"), Host.texts(popup().getContentView()));
        // The call permission is granted only after the popup shows and before OK, so confirming
        // can start the dial intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // The tel URI joins the main number and the extension with a comma, the dial-pause
        // separator.
        assertEquals("tel:400-800-1001,400-800-1001", shadowOf(plan).getNextStartedActivity().getData().toString());

        plan.findViewById(R.id.title_right).performClick();
        // The share popup is recognised by its QQ button and must be showing.
        assertTrue(popup().getContentView().findViewById(R.id.iv_qq) != null && popup().isShowing());
        // Dismissed so the share window does not stay open over the plan for the clicks that
        // follow.
        popup().dismiss();

        plan.findViewById(R.id.tv_hd_gd).performClick();
        Intent more = shadowOf(plan).getNextStartedActivity();
        assertEquals(HouseHxSelectActivity.class.getName(), more.getComponent().getClassName());
        // `room_type_id` 102 is the same layout id that appears in the tour link above.
        assertEquals(List.of("1", "静安华府", "102"), List.of(more.getStringExtra("houseId"), more.getStringExtra("houseName"),
                more.getStringExtra("room_type_id")));
    }

    /** Picks the item at position in the filter popup that the control opens. */
    void filter(Activity rooms, int control, int position, List<String> items) {
        // Opens the filter popup, compares the first text of each choice with `items`, picks
        // `position`, then waits for the resulting request and list update.
        rooms.findViewById(control).performClick();
        ListView choices = popup().getContentView().findViewById(R.id.lv_listView);
        assertEquals(items, rows(choices).stream().map(r -> r.get(0)).toList());
        choices.performItemClick(null, position, 0);
        waitForNetwork();
    }

    /** The requests of that kind that the app sent. */
    List<Backend.Call> sent(String selector) {
        // Copies the list so that `removeIf` leaves `backend.calls` intact for later assertions.
        List<Backend.Call> calls = new ArrayList<>(backend.calls);
        calls.removeIf(c -> !selector.equals(c.get("do")));
        return calls;
    }

    Backend.Call lastRooms() {
        // Throws `IndexOutOfBoundsException` when no rooms request has been sent yet.
        List<Backend.Call> calls = sent("getRooms");
        return calls.get(calls.size() - 1);
    }

    static List<String> places(Activity rooms) {
        return rows(list(rooms, R.id.lv_listView)).stream().map(r -> r.get(0)).toList();
    }

    @Test
    public void roomsOfAPlanNarrowByFloorDirectionStatusBuildingAndType() {
        HxDetailsActivity plan = floorPlan(layouts(), 0);
        HouseHxSelectActivity rooms = go(plan, R.id.tv_hd_gd);
        RadioGroup buildings = rooms.findViewById(R.id.radioGroup);
        // Waits for four rooms and three building buttons, one for "全部" and one for each building.
        Host.waitUntil(() -> places(rooms).size() == 4 && buildings.getChildCount() == 3);
        assertEquals("静安华府房源", ((TextView) rooms.findViewById(R.id.title_center_text)).getText().toString());
        assertEquals(List.of("  全部  ", "  1号楼  ", "  2号楼  "), Host.texts(buildings));

        // Floor choice 2, 七-十四层, keeps the two rooms on floors 11 and 9.
        filter(rooms, R.id.ll_lc, 2, List.of("全部", "七层以下", "七-十四层", "十四层以上"));
        assertEquals(List.of("1号楼1单元1101室", "1号楼1单元901室"), places(rooms));
        filter(rooms, R.id.ll_cx, 4, List.of("全部", "东", "南", "西", "北"));
        assertEquals(2, places(rooms).size());
        filter(rooms, R.id.ll_zt, 2, List.of("全部", "可售", "已售", "已预订"));
        assertEquals(List.of("1号楼1单元901室"), places(rooms));
        // The last request carries all three filters at once, so the choices accumulate. The floor
        // goes as the index "2", while direction and status go as their labels. `room_type_id` 101
        // comes from layout A.
        Backend.Call sent = lastRooms();
        assertEquals(List.of("2", "北", "已售", "101"), List.of(sent.get("room_floor"), sent.get("room_direction"),
                sent.get("room_status"), sent.get("room_type_id")));

        // Child 2 is the second building, which has no rooms under the current filters.
        buildings.getChildAt(2).performClick();
        waitForNetwork();
        assertEquals(List.of(), places(rooms));
        filter(rooms, R.id.ll_hx, 2, List.of("全部", "2室", "3室"));
        // The room-count choice "3室" is sent as "3".
        assertEquals("3", lastRooms().get("room"));

        // Setting status back to 全部 before switching to building 1 and 2室 brings back the same two
        // rooms as the floor filter alone.
        filter(rooms, R.id.ll_zt, 0, List.of("全部", "可售", "已售", "已预订"));
        buildings.getChildAt(1).performClick();
        waitForNetwork();
        filter(rooms, R.id.ll_hx, 1, List.of("全部", "2室", "3室"));
        assertEquals(List.of("1号楼1单元1101室", "1号楼1单元901室"), places(rooms));
        list(rooms, R.id.lv_listView).performItemClick(null, 1, 0);
        // Row 1, room 901, passes its `room_id` to the next screen.
        assertEquals("10104", shadowOf(rooms).getNextStartedActivity().getStringExtra("room_id"));
    }

    @Test
    public void salesTablesCountSoldAndUnsoldRoomsByModelAndArea() {
        HouseStockActivity stock = Host.open(HouseStockActivity.class, new Intent(app(), HouseStockActivity.class));
        // Waits on the area table, then reads both tables.
        Host.waitUntil(() -> !rows(list(stock, R.id.lv_list)).isEmpty());
        // The last column is the first count divided by the total and rounded down. For example, 4
        // of 9 shows 44%, and in the area table 3 of 7 shows 42% rather than 43%.
        assertEquals(List.of(List.of("1室", "55", "2", "1", "1", "50%"), List.of("2室", "89", "9", "4", "5", "44%"),
                List.of("3室", "128", "8", "2", "6", "25%"), List.of("4室", "260", "2", "1", "1", "50%")), rows(list(stock, R.id.lv_list_s)));
        assertEquals(List.of(List.of("90㎡以下", "7", "3", "4", "42%"), List.of("90-144㎡", "12", "4", "8", "33%"),
                List.of("144㎡以上", "2", "1", "1", "50%")), rows(list(stock, R.id.lv_list)));
    }

    @Test
    public void houseNewsPageByNineAndOpenTheArticle() {
        // House "2"'s news comes in pages of nine rows.
        HouseDetailsNewDtActivity news = go(detail("2"), R.id.ll_news);
        ListView list = list(news, R.id.lv_house);
        Host.waitUntil(() -> rows(list).size() == 9);
        assertEquals(List.of("浦江海景苑江景房认筹", "2026-02-20", "来源：示例家园", "江景三居开启认筹。"), rows(list).get(0));
        // The second page holds one article. It is short, so it is the last, and the next `onLoad`
        // sends no third request.
        news.onLoad();
        Host.waitUntil(() -> rows(list).size() == 10);
        assertEquals("浦江海景苑开放日", rows(list).get(9).get(0));
        news.onLoad();
        assertEquals(2, sent("getHouseNews").size());

        // Position 9 is the tenth article, from the second page.
        list.performItemClick(null, 9, 0);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(List.of("动态详情", "http://m.newhomes.example/news/5"), List.of(article.getStringExtra("title"),
                article.getStringExtra("url")));
    }

    @Test
    public void recentViewersAreOtherMembersWhoOpenedAHouse() throws Exception {
        // Registers another member and records a view of house 5 as that member before the test
        // user logs in.
        String other = post("http://member.api.example/domain", "do", "userRegister", "account", "13900000001", "password", "x")
                .getAsJsonObject("data").get("uid").getAsString();
        post("http://mobile2.api.example/houseSearch.app", "do", "getHouseInfo", "id", "5", "uid", other);
        loggedIn();
        // The test user also opens house "1", yet the viewers list shows only the other member,
        // shown as viewed 0 minutes ago.
        detail("1");
        Intent intent = new Intent(app(), HouseRecentlyActivity.class).putExtra("name", "静安华府");
        HouseRecentlyActivity viewers = Host.open(HouseRecentlyActivity.class, intent);
        Host.waitUntil(() -> !rows(list(viewers, R.id.lv_house)).isEmpty());
        assertEquals(List.of(List.of("13900000001", "0分钟前浏览")), rows(list(viewers, R.id.lv_house)));
    }

    @Test
    public void nearbyFacilitiesOfTheComparedHouseOrNone() {
        // The first house of `houses.json` goes into a Bundle under "house", and that Bundle is
        // itself the "house" extra.
        House house = new Gson().fromJson(Backend.data("houses.json").getAsJsonArray().get(0), House.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", house);
        ZbptActivity nearby = Host.open(ZbptActivity.class, new Intent(app(), ZbptActivity.class).putExtra("house", bundle));
        assertEquals(List.of("工商银行", "第一人民医院", "万达广场", "实验小学", "11路公交站", "2号线"), values(nearby));
        // With no extra, each of the six fields shows "暂无".
        ZbptActivity none = Host.open(ZbptActivity.class, new Intent(app(), ZbptActivity.class));
        assertEquals(List.of("暂无", "暂无", "暂无", "暂无", "暂无", "暂无"), values(none));
    }

    static List<String> values(Activity a) {
        List<String> values = new ArrayList<>();
        // The id order fixes the order of the expected lists in the test above.
        for (int id : new int[]{R.id.tv_yh, R.id.tv_yy, R.id.tv_gw, R.id.tv_xx, R.id.tv_jt, R.id.tv_dt}) {
            values.add(text(a, id));
        }
        return values;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void priceTrendChartsSixMonthsOfSalesAndShowsAPointsPrice() throws Exception {
        PriceTrendActivity trend = Host.open(PriceTrendActivity.class, new Intent(app(), PriceTrendActivity.class));
        // Waits for the six-month request and then for its answer, so the chart has data before it
        // is drawn.
        Host.waitUntil(() -> !sent("getHouseSixMonthPrice").isEmpty());
        waitForNetwork();
        ZhuCharsNewView chart = trend.findViewById(R.id.healthView);
        lay(chart, 400);
        // Lays out and draws into a 480×400 bitmap so the chart computes where its points lie.
        chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        // Reads the private `zheList` by reflection; its first series holds the six monthly
        // points.
        Field lines = ZhuCharsNewView.class.getDeclaredField("zheList");
        lines.setAccessible(true);
        List<XY> points = ((List<List<XY>>) lines.get(chart)).get(0);
        assertEquals(6, points.size());
        // The price tip is the chart's first child.
        TextView tip = (TextView) chart.getChildAt(0);
        String[] prices = {"88889", "100562"};
        // Points 0 and 5, the first and last month. `i / 5` maps them to `prices[0]` and
        // `prices[1]`.
        for (int i : new int[]{0, 5}) {
            XY point = points.get(i);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // A down and an up at the point's own coordinates make a tap on that point.
                chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point.getX(), point.getY(), 0));
            }
            // Laid out again so the tip reflects the touch before it is read.
            lay(chart, 400);
            assertEquals("  " + prices[i / 5] + "元/㎡ ", tip.getText().toString());
            assertEquals(View.VISIBLE, tip.getVisibility());
        }
    }

    /** Measures and lays out view at 480 px wide. */
    static void lay(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The coupons page from the detail page, its two rows laid out. */
    RecyclerView coupons(RedBaoListActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Waits for both coupons. It then lays out 800 px high so the `RecyclerView` creates the
        // child views that `getChildAt` needs.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        lay(list, 800);
        return list;
    }

    @Test
    public void couponsOfTheHouseAreClaimedForTheUsersOwnNumber() throws Exception {
        loggedIn();
        RedBaoListActivity page = go(detail("1"), R.id.ll_bonus);
        RecyclerView list = coupons(page);
        assertEquals(List.of("满500万减5万", "优惠时间：2026-01-01 - 2030-12-31"), Host.texts(list.getChildAt(0)));
        // The number field is filled beforehand with the logged-in user's `PHONE`.
        assertEquals(PHONE, text(page, R.id.ed_nb));
        page.findViewById(R.id.tv_conmit).performClick();
        // Submitting with no coupon chosen only raises a toast.
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());

        // Row 1 is coupon 2, which the record below confirms.
        list.getChildAt(1).performClick();
        HouseDetailsTest.tap(page.findViewById(R.id.tv_conmit));
        // The page finishes once the claim is stored. The record links `PHONE`, house 1 and coupon
        // 2, and the user's coupon count becomes 1.
        Host.waitUntil(page::isFinishing);
        Map<String, Object> claim = Centre.records(backend, "coupons").get(0);
        assertEquals(List.of(PHONE, "1", "2"), List.of(claim.get("user_mobile"), claim.get("house_id"), claim.get("coupon_id")));
        assertEquals(1, App.getUserInfo().getCp_num());
    }

    @Test
    public void couponForAnotherNumberNeedsThatNumbersSmsCode() throws Exception {
        RedBaoListActivity page = go(detail("1"), R.id.ll_bonus);
        RecyclerView list = coupons(page);
        ((TextView) page.findViewById(R.id.ed_nb)).setText("1390013900");
        list.getChildAt(0).performClick();
        page.findViewById(R.id.tv_conmit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((TextView) page.findViewById(R.id.ed_nb)).setText("13900139000");
        HouseDetailsTest.tap(page.findViewById(R.id.tv_conmit));
        View form = popup().getContentView();
        HouseDetailsTest.type(form, R.id.ed_check, HouseDetailsTest.checkCode(form));
        HouseDetailsTest.tap(form.findViewById(R.id.tv_hqyzm));
        Host.waitUntil(() -> Member.sms(backend).containsKey("13900139000"));
        // A wrong code gives a toast and stores no claim.
        HouseDetailsTest.type(form, R.id.et_yzm, "000000x");
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(Centre.records(backend, "coupons").isEmpty());

        HouseDetailsTest.type(form, R.id.et_yzm, Member.sms(backend).get("13900139000"));
        form.findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(page::isFinishing);
        Map<String, Object> claim = Centre.records(backend, "coupons").get(0);
        assertEquals(List.of("13900139000", "1"), List.of(claim.get("user_mobile"), claim.get("coupon_id")));
    }

    RedEnvelopeActivity envelope() {
        HouseDetailsActivity page = detail("1");
        // Idles 100 ms per poll until the envelope icon on the detail page becomes visible.
        Host.waitUntil(() -> {
            Host.idle(100);
            return page.findViewById(R.id.iv_hongbao).getVisibility() == View.VISIBLE;
        });
        return go(page, R.id.iv_hongbao);
    }

    @Test
    public void redEnvelopeIsClaimedOncePerNumber() throws Exception {
        loggedIn();
        RedEnvelopeActivity envelope = envelope();
        assertEquals("静安华府看房红包，最高888元", text(envelope, R.id.tv_countent));
        ((TextView) envelope.findViewById(R.id.ed_nb)).setText("");
        envelope.findViewById(R.id.tv_conmit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((TextView) envelope.findViewById(R.id.ed_nb)).setText(PHONE);
        HouseDetailsTest.tap(envelope.findViewById(R.id.tv_conmit));
        Host.waitUntil(envelope::isFinishing);
        // Claiming credits the user's lucky amount with 200. The record links the number, house 1
        // and envelope 1.
        assertEquals(200, App.getUserInfo().getLucky_amount());
        Map<String, Object> claim = Centre.records(backend, "lucky").get(0);
        assertEquals(List.of(PHONE, "1", "1"), List.of(claim.get("user_mobile"), claim.get("house_id"), claim.get("lucky_money_id")));

        RedEnvelopeActivity again = envelope();
        // Submits again without touching the number field. The backend refuses, and the record
        // count stays at one.
        HouseDetailsTest.tap(again.findViewById(R.id.tv_conmit));
        Host.waitUntil(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Centre.records(backend, "lucky").size());
    }

    @Test
    public void bookingFormGoesOnWithItsNextStep() {
        // Opened with no extras; its next-step button finishes the screen.
        HouseYyActivity booking = Host.open(HouseYyActivity.class, new Intent(app(), HouseYyActivity.class));
        assertTrue(Host.texts(booking.getWindow().getDecorView()).containsAll(List.of("预约看房", "下一步")));
        booking.findViewById(R.id.tv_nxet).performClick();
        assertTrue(booking.isFinishing());
    }
}
