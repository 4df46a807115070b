/*
 * Tests for the house detail screens: the older detail page, the newer one, the broker shop, the
 * reservation record, the resale sample pages and the precise-search questionnaire. Most tests
 * open a page with Host.open and wait until its data has loaded. They then tap views and check
 * what is shown, which activity the next intent starts and with which extras, or which requests
 * the backend recorded. Popups are read through getLatestPopupWindow, so the helpers wait until
 * the expected popup is actually showing before reading it.
 */
package com.melnevex.yyaj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;


import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.activity.BrokerActivity;
import com.melnevex.yyaj.activity.ListAskHouseActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.ReservationRecordActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.GPSActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsNewActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsNewDtActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsOldActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsRsfActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsRsfFyActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsXqActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsXqZlhxActivity;
import com.melnevex.yyaj.activity.house.HouseJzActivity;
import com.melnevex.yyaj.activity.house.HouseRecentlyActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;



import org.junit.Test;
import org.robolectric.shadows.ShadowToast;






import java.util.List;



import standin.Backend;
import standin.Host;
import standin.HouseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherDetailsTest extends AppTest {

    /** The older detail page, which nothing in the app opens, from the host's intent. */
    HouseDetailsOldActivity old(String id) {
        // The house id goes in as the "houseId" extra.
        Intent intent = new Intent(app(), HouseDetailsOldActivity.class).putExtra("houseId", id);
        HouseDetailsOldActivity page = Host.open(HouseDetailsOldActivity.class, intent);
        // The wait on base shows that the house has been parsed, and waitForNetwork then lets the
        // requests that follow it finish.
        Host.waitUntil(() -> page.base != null);
        waitForNetwork();
        return page;
    }

    PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Waits for a popup that holds the view id, and returns its content. */
    View popupWith(int id) {
        // The latest popup may still be an older one, so the wait also requires it to be showing
        // and to hold the given view id; the idle then lets its contents bind.
        Host.waitUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null);
        Host.idle(100);
        return popup().getContentView();
    }

    /** Waits until the app's own toast (ToastShow) shows text. */
    void shows(String text) {
        // The whole text list must equal exactly the one given text, so a popup with extra text
        // does not match.
        Host.waitUntil(() -> popup() != null && Host.texts(popup().getContentView()).equals(List.of(text)));
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Class names are compared null-safely; passing null as the type asserts an intent with no
        // component, as the phone-call check uses.
        assertEquals(type == null ? null : type.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Row i of a list, as its adapter builds it. */
    static View row(ListView list, int i) {
        // A fresh view is built from the adapter with no convertView, so rows outside the visible
        // window can be checked without scrolling.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void oldPageShowsTheHouseTurnsItsPicturesAndOffersItsCoupons() throws Exception {
        // House "1" opens with its coupon popup, and the activity label tv_huodong stays hidden
        // until that popup is dismissed.
        HouseDetailsOldActivity page = old("1");
        assertTrue(Host.texts(page.findViewById(R.id.common)).containsAll(List.of("静安华府", "98000元/㎡",
                "2026-02-15（余10.0套）", "上海市静安区南京西路1号", "静安华府样板间开放", "VIP看房")));
        assertTrue(shown(page, R.id.iv_sd) && shown(page, R.id.iv_jj));
        assertTrue(Host.texts(popupWith(R.id.lv_listView)).containsAll(List.of("已有12人领取", "已有30人领取")));
        assertFalse(shown(page, R.id.tv_huodong));
        popup().dismiss();
        assertTrue(shown(page, R.id.tv_huodong));

        ViewPager pager = page.findViewById(R.id.view_pager);
        // Two pictures give a pager of two items, and the wait checks that it moves on to the
        // second picture by itself.
        assertEquals(2, pager.getAdapter().getCount());
        Host.waitUntil(() -> pager.getCurrentItem() == 1);

        tap(page, R.id.tv_close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void similarHousesAreTheNearestPricesOfTheCityAndOpenTheirPage() throws Exception {
        HouseDetailsOldActivity page = old("2");
        // The similar-houses popup lists three houses in a fixed order; picking row 1 opens house
        // "3" on the detail page.
        tap(page, R.id.tv_xiangsi);
        ListView list = popupWith(R.id.ll_title).findViewById(R.id.lv_listView);
        List<String> names = List.of("静安华府", "徐汇滨江公馆", "外滩源壹号");
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names.get(i), Host.texts(row(list, i)).get(0));
        }
        list.performItemClick(row(list, 1), 1, 0);
        assertEquals("3", next(page, HouseDetailsActivity.class).getStringExtra("houseId"));
    }

    @Test
    public void favouriteIsKeptForTheLoggedInUser() throws Exception {
        String uid = loggedIn().getUid();
        HouseDetailsOldActivity page = old("2");
        tap(page, R.id.title_right_shoucan);
        // The favourite count in the stored user info goes to "1", and the backend keeps house "2"
        // for this uid.
        Host.waitUntil(() -> "1".equals(App.getUserInfo().getF_num()));
        assertTrue(HouseDetail.favourites(backend, uid).contains("2"));

        HouseDetailsOldActivity again = old("2");
        // A page opened again for the same house must show the selected favourite background.
        Host.waitUntil(() -> shadowOf(again.findViewById(R.id.tv_sc).getBackground()).getCreatedFromResId() == R.mipmap.lp_sc_s);
    }

    @Test
    public void vipServiceNeedsALoginAndAsksForTheVisitor() throws Exception {
        HouseDetailsOldActivity page = old("2");
        // Without a login the VIP button only opens LoginActivity.
        tap(page, R.id.tv_vip);
        next(page, LoginActivity.class);
        loggedIn();
        tap(page, R.id.tv_vip);
        // After a login the booking popup has the user's phone filled in, and its opening
        // requested the available dates ("getdate").
        assertEquals(PHONE, ((TextView) popupWith(R.id.et_name).findViewById(R.id.et_nmb)).getText().toString());
        assertTrue(backend.calls.stream().anyMatch(c -> "getdate".equals(c.get("do"))));
    }

    @Test
    public void oldPageButtonsOpenTheirScreensForTheHouse() throws Exception {
        HouseDetailsOldActivity page = old("1");
        tap(page, R.id.tv_pt);
        // The map screen gets the house as a Serializable inside the "house" bundle.
        assertEquals("31.224", ((House) next(page, GPSActivity.class).getBundleExtra("house").getSerializable("house")).getLat());
        tap(page, R.id.tv_text);
        assertEquals("1", next(page, HouseDetailsNewDtActivity.class).getStringExtra("house_id"));
        tap(page, R.id.tv_zlhx);
        assertEquals("1", next(page, HouseDetailsXqZlhxActivity.class).getStringExtra("houseId"));
        tap(page, R.id.tv_chak);
        assertEquals("静安华府", next(page, HouseRecentlyActivity.class).getStringExtra("name"));
        tap(page, R.id.tv_jsq);
        assertEquals("计算器", next(page, WebViewServiceActivity.class).getStringExtra("title"));

        tap(page, R.id.tv_bohao);
        View ask = popupWith(R.id.tv_ok);
        assertTrue(Host.texts(ask).containsAll(List.of("确定拨打售楼热线", "400-800-1001 转 400-800-1001")));
        // CALL_PHONE is granted only after the confirmation popup is shown, so that tapping OK
        // starts the call intent, which has no component and only a tel: uri.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        ask.findViewById(R.id.tv_ok).performClick();
        assertEquals("tel:400-800-1001,400-800-1001", next(page, null).getData().toString());
    }

    @Test
    public void unknownHouseHasNoHotlineToCall() {
        // House "99" is unknown to the backend, so the page has no hotline number and the call
        // button only shows a toast.
        HouseDetailsOldActivity page = Host.open(HouseDetailsOldActivity.class, new Intent(app(), HouseDetailsOldActivity.class).putExtra("houseId", "99"));
        waitForNetwork();
        tap(page, R.id.tv_bohao);
        assertEquals("该楼盘暂无客服电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDetailPageShowsTheHouseOfTheOlderApi() throws Exception {
        Intent intent = new Intent(app(), HouseDetailsNewActivity.class).putExtra("houseId", "1")
                .putExtra("latitude", "31.224").putExtra("longitude", "121.446");
        HouseDetailsNewActivity page = Host.open(HouseDetailsNewActivity.class, intent);
        TextView price = page.findViewById(R.id.tv_averagePrice);
        // The average price is the last field to arrive, so the page counts as loaded once it has
        // text.
        Host.waitUntil(() -> price.getText().length() > 0);
        Host.idle(100);
        List<String> texts = Host.texts(page.findViewById(R.id.common));
        for (String text : new String[]{"98000元/㎡", "2026年02月15日(待售)", "物业类别：住宅", "开发商：静安华府置业有限公司",
                "装修状况：金装", "静安华府样板间开放", "A户型", "3室2厅2卫", "地段很好，离地铁站步行五分钟，周边商场也多。",
                "徐汇滨江公馆", "外滩源壹号", "1/2"}) {
            assertTrue(text, texts.contains(text));
        }
        tap(page, R.id.iv_gps);
        // The coordinates passed in the intent and the fetched address travel together to the map
        // screen.
        House house = (House) next(page, GPSActivity.class).getBundleExtra("house").getSerializable("house");
        assertEquals(List.of("31.224", "121.446", "上海市静安区南京西路1号"), List.of(house.getLat(), house.getLng(), house.getHouse_address()));
    }

    @Test
    public void brokerShopSwitchesItsListsAndOpensTheSampleDetailPage() throws Exception {
        BrokerActivity shop = Host.open(BrokerActivity.class, new Intent(app(), BrokerActivity.class));
        ListView list = shop.findViewById(R.id.lv_listView);
        // The shop starts with 5 listings; the resale tab shows 4 priced in total amounts, and the
        // new-house tab shows prices per square metre.
        assertEquals(5, list.getAdapter().getCount());
        tap(shop, R.id.rsf);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(Host.texts(row(list, 0)).contains("200万"));
        tap(shop, R.id.xf);
        assertTrue(Host.texts(row(list, 0)).contains("27000元/㎡"));

        // A row's ll_layout opens the sample detail page, whose coordinates are then sent to the
        // map screen.
        row(list, 0).findViewById(R.id.ll_layout).performClick();
        HouseDetailsNewActivity page = Host.follow(shop);
        waitForNetwork();
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains("中星美华村"));
        tap(page, R.id.iv_gps);
        assertEquals("31.199480", ((House) next(page, GPSActivity.class).getBundleExtra("house").getSerializable("house")).getLat());
    }

    @Test
    public void reservationRecordOpensTheSampleDetailPage() {
        ReservationRecordActivity record = Host.open(ReservationRecordActivity.class, new Intent(app(), ReservationRecordActivity.class));
        ListView list = record.findViewById(R.id.lv_listView);
        assertEquals(4, list.getAdapter().getCount());
        // The record screen lists four fixed entries, and row 0 opens the newer detail page.
        assertTrue(Host.texts(row(list, 0)).containsAll(List.of("中信美华村", "200万", "2015-7-20")));
        row(list, 0).findViewById(R.id.ll_layout).performClick();
        assertTrue(Host.follow(record) instanceof HouseDetailsNewActivity);
    }

    @Test
    public void resaleSampleOpensItsEstateBrokerAndSameEstateListings() {
        HouseDetailsRsfActivity page = Host.open(HouseDetailsRsfActivity.class, new Intent(app(), HouseDetailsRsfActivity.class));
        ListView list = page.findViewById(R.id.lv_house);
        // The resale page lists 8 houses; its estate, broker and listing links open the estate
        // page (3 pictures, 6 houses), the broker shop and 3 listings from the same estate.
        assertEquals(8, list.getAdapter().getCount());
        page.findViewById(R.id.ll_details).performClick();
        HouseDetailsXqActivity estate = Host.follow(page);
        assertEquals(3, ((GridView) estate.findViewById(R.id.gv_view)).getAdapter().getCount());
        assertEquals(6, ((GridView) estate.findViewById(R.id.gv_house)).getAdapter().getCount());
        page.findViewById(R.id.ll_jjr).performClick();
        assertTrue(Host.follow(page) instanceof BrokerActivity);
        row(list, 0).findViewById(R.id.ll_layout).performClick();
        HouseDetailsRsfFyActivity same = Host.follow(page);
        assertEquals(3, ((ListView) same.findViewById(R.id.lv_house)).getAdapter().getCount());
    }

    /** The questionnaire as the host opens it, after a start that set the city only. */
    HouseJzActivity questionnaire(String budget) {
        // Only the city is set and no district, as after a start that chose the city alone; the
        // four clicks pick one answer for each of those questions.
        App.city = "1001";
        App.quyu = null;
        HouseJzActivity jz = Host.open(HouseJzActivity.class, new Intent(app(), HouseJzActivity.class));
        for (int id : new int[]{R.id.rb_a_a, R.id.rb_b_c, R.id.rb_c_d, R.id.rb_e_a}) {
            jz.findViewById(id).performClick();
        }
        ViewGroup districts = jz.findViewById(R.id.ll_city);
        ((CheckBox) ((ViewGroup) districts.getChildAt(1)).getChildAt(1)).setChecked(true);
        ((TextView) jz.findViewById(R.id.tv_gfmd)).setText(budget);
        return jz;
    }

    @Test
    public void preciseSearchSendsTheAnswersAndShowsTheMatchingHouses() {
        HouseJzActivity jz = questionnaire("500");
        // Pressing minus and then plus leaves the share back at 35%.
        jz.findViewById(R.id.iv_jian).performClick();
        jz.findViewById(R.id.iv_jia).performClick();
        assertEquals("35%", ((TextView) jz.findViewById(R.id.tv_text_count)).getText().toString());
        jz.findViewById(R.id.bt_ok).performClick();
        Host.waitUntil(() -> shadowOf(jz).peekNextStartedActivity() != null);
        ListAskHouseActivity houses = Host.follow(jz);
        TextView count = houses.findViewById(R.id.tv_count);
        // Exactly one house matches, and the count text says so.
        Host.waitUntil(() -> "符合您选择条件的房源有 1 个".equals(count.getText().toString()));
        assertEquals("静安华府", Host.texts(row(houses.findViewById(R.id.lv_listView), 0)).get(0));
        Backend.Call search = backend.calls.stream().filter(c -> "searchHousesByAnswer".equals(c.get("do"))).findFirst().get();
        // The budget field "500" is sent as "5000000", 500 × 10000, and the share is sent as "35"
        // without its percent sign.
        assertEquals(List.of("1", "3", "4", "3104", "1", "5000000", "35"), List.of(search.get("answer1"), search.get("answer2"),
                search.get("answer3"), search.get("answer4"), search.get("answer5"), search.get("answer6"), search.get("answer7")));
    }

    @Test
    public void preciseSearchRefusesMissingAnswersAndTooLargeBudget() {
        // A budget of 10000 is refused with the limit message, before any request is made.
        HouseJzActivity jz = questionnaire("10000");
        jz.findViewById(R.id.bt_ok).performClick();
        shows("金额不能超过千万级");
        ((CheckBox) ((ViewGroup) ((ViewGroup) jz.findViewById(R.id.ll_city)).getChildAt(1)).getChildAt(1)).setChecked(false);
        jz.findViewById(R.id.bt_ok).performClick();
        shows("请填写完整资料");
        assertNull(shadowOf(jz).getNextStartedActivity());
    }
}
