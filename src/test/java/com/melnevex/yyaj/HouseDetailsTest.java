package com.melnevex.yyaj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.RedBaoListActivity;
import com.melnevex.yyaj.activity.RedEnvelopeActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.HouseDetail;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseDetailsTest extends AppTest {

    /** The detail page as every house list opens it. */
    HouseDetailsActivity open(String id) {
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("houseId", id).putExtra("img", "");
        HouseDetailsActivity page = Host.open(HouseDetailsActivity.class, intent);
        Host.waitUntil(() -> page.house != null);
        return page;
    }

    static int favouriteIcon(Activity a) {
        return shadowOf(a.findViewById(R.id.tv_sc).getBackground()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The popup shown last, and its texts. */
    PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    List<String> popupTexts() {
        return Host.texts(popup().getContentView());
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static float alpha(Activity a) {
        return a.getWindow().getAttributes().alpha;
    }

    /** Forms ignore a second tap within a second, as a person would not tap so fast. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(1000);
        v.performClick();
    }

    @Test
    public void pageShowsTheHouseWithItsLayoutsNeighboursNewsAndKeepsItAsRecentlyViewed() {
        App.getInstance().getCache().put("idList", "[\"1\",\"5\"]");
        HouseDetailsActivity page = open("1");
        List<String> texts = Host.texts(page.getWindow().getDecorView());
        for (String text : new String[]{"静安华府", "98000元/㎡", "地址：上海市静安区南京西路1号", "购房享96折", "查看所有户型（2）",
                "A户型-在售", "3室2厅2卫丨143㎡", "最新动态（共2条）", "静安华府样板间开放", "工商银行", "浦江海景苑", "外滩源壹号"}) {
            assertTrue(text, texts.contains(text));
        }
        assertEquals("[\"5\",\"1\"]", App.getInstance().getCache().getAsString("idList"));
        assertEquals(1, HouseDetail.views(backend, "1").size());

        // the header fades as the page scrolls up
        View head = page.findViewById(R.id.ll_head);
        page.findViewById(R.id.sc_view).scrollTo(0, head.getLayoutParams().height / 4);
        assertEquals(0.5f, head.getAlpha(), 0.01f);

        // a similar-priced house opens its own detail page
        android.support.v7.widget.RecyclerView same = page.findViewById(R.id.recycler_housepar);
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
        click(page, R.id.title_right_shoucan);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        String uid = loggedIn().getUid();
        click(page, R.id.title_right_shoucan);
        Host.waitUntil(() -> "1".equals(App.getUserInfo().getF_num()));
        assertTrue(HouseDetail.favourites(backend, uid).contains("1"));

        // a page opened later knows the favourite, and a tap removes it
        HouseDetailsActivity again = open("1");
        Host.waitUntil(() -> favouriteIcon(again) == R.mipmap.lp_sc_s);
        click(again, R.id.title_right_shoucan);
        Host.waitUntil(() -> "0".equals(App.getUserInfo().getF_num()));
        assertFalse(HouseDetail.favourites(backend, uid).contains("1"));
    }

    @Test
    public void compareBasketTakesTheHouseWithABadgeAndHoldsNineAtMost() {
        HouseDetailsActivity page = open("1");
        click(page, R.id.tv_db);
        assertTrue(App.houseList.containsKey("1"));
        Host.idle(1000);
        TextView badge = (TextView) ((android.view.ViewGroup) page.getDuibi().getParent()).getChildAt(1);
        assertEquals("1", badge.getText().toString());
        click(page, R.id.tv_db);
        assertFalse(App.houseList.containsKey("1"));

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
        assertTrue(shown(page, R.id.ll_yykf) && shown(page, R.id.ll_lxslc1) && shown(page, R.id.ll_lxslc2));
        assertFalse(shown(page, R.id.ll_lxslc) || shown(page, R.id.ll_lxslcc) || shown(page, R.id.ll_lxslcc1));
        click(page, R.id.ll_lxslc2);
        assertEquals(List.of("确定拨打售楼热线", "400-800-1001,8001", "取消", "确定"), popupTexts());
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
        assertEquals(MQConversationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page, R.id.tv_jsq);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("计算器", web.getStringExtra("title"));
        assertEquals("http://w.homes.example/user/calculator_house1/id/1", web.getStringExtra("url"));
    }

    @Test
    public void shareReportsThatNoClientIsInstalled() {
        HouseDetailsActivity page = open("1");
        click(page, R.id.title_right_to);
        assertEquals(0.5f, alpha(page), 0.01f);
        PopupWindow sheet = popup();
        sheet.getContentView().findViewById(R.id.iv_qq).performClick();
        Host.idle(100);
        assertEquals("onError: 没有检测到QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertEquals(1f, alpha(page), 0.01f);
    }

    @Test
    public void popupsClosedWithBackBrightenThePageAgain() {
        HouseDetailsActivity page = open("1");
        for (int id : new int[]{R.id.ll_lxslc1, R.id.ll_yykf, R.id.title_right_to}) {
            click(page, id);
            assertEquals(0.5f, alpha(page), 0.01f);
            Host.idle(100);
            View decor = popup().getContentView().getRootView();
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(popup().isShowing());
            assertEquals(1f, alpha(page), 0.01f);
        }
    }
}
