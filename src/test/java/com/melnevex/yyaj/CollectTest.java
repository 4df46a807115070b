/*
 * Covers favourites, recently browsed houses, the compare basket and the side-by-side compare
 * screen against the backend. Favourites and history are built by opening detail pages or posting
 * to the backend. The basket is filled directly into App.houseList from houses.json, as the detail
 * page would fill it. Lists are forced through layout before their children are read, and drag
 * sends a four-event finger path over a list for swipe-to-delete and paging.
 */
package com.melnevex.yyaj;

import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.melnevex.yyaj.activity.CollectActivity;
import com.melnevex.yyaj.activity.ContrastDetailsActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.activity.house.HouseContrastListActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseTenxunActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.Backend;
import standin.Host;
import standin.HouseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites and recently browsed houses, the compare basket and the side-by-side compare. */
public class CollectTest extends AppTest {

    @Test
    public void favouritesSwipeToDeleteAndRecentlyBrowsedNewestFirst() throws Exception {
        String uid = loggedIn().getUid();
        // House 5 is visited before house 1, so the browsed list must read house 1 first, newest
        // first.
        detail("5");
        HouseDetailsActivity one = detail("1");
        // Collecting on the detail page raises the in-memory user's favourite count to 1.
        one.findViewById(R.id.title_right_shoucan).performClick();
        Host.waitUntil(() -> "1".equals(App.getUserInfo().getF_num()));
        CollectActivity collect = favourites();
        ListView saved = collect.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> saved.getVisibility() == View.VISIBLE);
        layout(saved);
        // Each favourites row is a swipe container: child 0 holds the house texts and child 1 the
        // hidden menu.
        assertEquals(List.of("静安华府", "98000元/㎡", "上海市静安区南京西路1号", "静安区", " 地铁沿线 ", " 学区房 ", "购房享96折"),
                Host.texts(((ViewGroup) saved.getChildAt(0)).getChildAt(0)));

        // rb_jjr shows the browsed list and hides the favourites list.
        collect.findViewById(R.id.rb_jjr).performClick();
        ListView browsed = collect.findViewById(R.id.lv_liulan);
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(saved.getVisibility(), browsed.getVisibility()));
        layout(browsed);
        assertEquals(List.of("静安华府", "外滩源壹号"), List.of(name(browsed, 0), name(browsed, 1)));
        // Tapping house 5's row starts nothing, while house 1's row opens its detail page with
        // houseId 1.
        click(browsed, 1);
        assertNull(shadowOf(collect).getNextStartedActivity());
        click(browsed, 0);
        assertEquals("1", shadowOf(collect).getNextStartedActivity().getStringExtra("houseId"));

        collect.findViewById(R.id.rb_gr).performClick();
        layout(saved);
        // A leftward drag from x 300 to x 50 on the first row opens its menu, and the idle lets
        // the slide finish.
        drag(saved, 300, 40, 50, 40);
        Host.idle(500);
        ViewGroup menu = (ViewGroup) ((ViewGroup) saved.getChildAt(0)).getChildAt(1);
        // The menu's left edge inside the list width shows it has slid into view.
        assertTrue(menu.getLeft() < saved.getWidth());
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // The count drops to 0 first. waitForNetwork then lets the removal call finish before the
        // backend and the adapter are checked.
        Host.waitUntil(() -> "0".equals(App.getUserInfo().getF_num()));
        waitForNetwork();
        assertTrue(HouseDetail.favourites(backend, uid).isEmpty());
        assertEquals(0, saved.getAdapter().getCount());
    }

    @Test
    public void favouritesPagingStopsOnTheLastPageAndTheCompareIconOpensTheBasket() throws Exception {
        String uid = loggedIn().getUid();
        // Eight favourites, ids 1 to 8, added through the backend as another client would.
        for (int id = 1; id <= 8; id++) {
            post("http://mobile2.api.example/houseSearch.app", "do", "shoucang", "uid", uid, "house_id", "" + id, "stag", "1");
        }
        CollectActivity collect = favourites();
        ListView saved = collect.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> saved.getAdapter().getCount() == 8);
        layout(saved);
        // The first row is a closed house: its name is struck through and tapping it opens
        // nothing.
        assertEquals("海淀学府", name(saved, 0));
        TextView closed = saved.getChildAt(0).findViewById(R.id.tv_name);
        assertTrue((closed.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        click(saved, 0);
        assertNull(shadowOf(collect).getNextStartedActivity());

        // Once all eight are loaded, a pull up from y 400 to y 100 must send no further
        // getshoucang call.
        int asked = sent("getshoucang").size();
        drag(saved, 100, 400, 100, 100);
        Host.idle(1000);
        waitForNetwork();
        assertEquals(asked, sent("getshoucang").size());

        // After onResume and a drag that does not move, the list must hold eight again, not more.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(collect);
        drag(saved, 100, 40, 100, 40);
        Host.waitUntil(() -> saved.getAdapter().getCount() == 8);

        // The compare icon opens the basket screen.
        collect.findViewById(R.id.iv_duibi).performClick();
        assertTrue(Host.follow(collect) instanceof HouseContrastListActivity);
    }

    @Test
    public void basketFromTheDetailPageDeletesOneClearsAllAndAddsMore() {
        basket("1", "2", "3");
        // Adds house 4 to the three in the basket from its detail page, then opens the basket
        // through the page's compare button, giving four rows.
        HouseDetailsActivity four = detail("4");
        four.findViewById(R.id.tv_db).performClick();
        four.getDuibi().performClick();
        HouseContrastListActivity list = Host.follow(four);
        ListView rows = list.findViewById(R.id.lv_listView);
        layout(rows);
        assertEquals(4, rows.getAdapter().getCount());
        // The district appears padded and bracketed, as the row shows it.
        assertTrue(Host.texts(rows).containsAll(List.of("张江科学城", "62000元/㎡", "  [ 浦东新区 ] ")));

        // Edit mode: the title reads 完成, the checkboxes hide, and the delete icons and clear
        // button show.
        list.findViewById(R.id.title_right).performClick();
        layout(rows);
        assertEquals("完成", ((TextView) list.findViewById(R.id.title_set)).getText().toString());
        View row = rows.getChildAt(0);
        assertEquals(List.of(View.GONE, View.VISIBLE, View.VISIBLE), List.of(row.findViewById(R.id.flag).getVisibility(),
                row.findViewById(R.id.iv_delete).getVisibility(), list.findViewById(R.id.title_right_clear).getVisibility()));
        String first = name(rows, 0);
        row.findViewById(R.id.iv_delete).performClick();
        // The delete icon slides the row's menu open. Its first child confirms the removal once
        // the idle has let it appear.
        Host.idle(500);
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        assertEquals(3, rows.getAdapter().getCount());
        // The removed house is matched by name, which is read before the delete.
        assertFalse(App.houseList.values().stream().anyMatch(h -> h.getHouse_name().equals(first)));

        // Clear empties both the basket map and the list.
        list.findViewById(R.id.title_right_clear).performClick();
        assertEquals(List.of(0, 0), List.of(App.houseList.size(), rows.getAdapter().getCount()));

        list.findViewById(R.id.bt_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseTenxunActivity.class.getName(), add.getComponent().getClassName());
        // Add starts HouseTenxunActivity with flag set to true.
        assertTrue(add.getBooleanExtra("flag", false));
    }

    @Test
    public void basketTakesTwoToFourAndAnEmptyBasketStillEdits() {
        // An empty basket still enters edit mode, and clearing it is allowed.
        HouseContrastListActivity empty = basketScreen();
        empty.findViewById(R.id.title_right).performClick();
        empty.findViewById(R.id.title_right_clear).performClick();
        assertEquals("完成", ((TextView) empty.findViewById(R.id.title_set)).getText().toString());

        basket("1", "2", "3", "4", "5");
        HouseContrastListActivity list = basketScreen();
        ListView rows = list.findViewById(R.id.lv_listView);
        layout(rows);
        click(rows, 0);
        // With only one house checked, comparing shows 至少选择两个 and starts nothing.
        list.findViewById(R.id.bt_ok).performClick();
        assertEquals("至少选择两个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // Checks rows 1 to 4. The click on row 4 would make five, so it is refused with a toast
        // and rows 0 to 3 stay checked.
        for (int i = 1; i < 5; i++) {
            click(rows, i);
        }
        assertEquals("最多选择4个", ShadowToast.getTextOfLatestToast());
        layout(rows);
        assertEquals(List.of(true, true, true, true, false), List.of(checked(rows, 0), checked(rows, 1), checked(rows, 2),
                checked(rows, 3), checked(rows, 4)));
    }

    @Test
    public void compareSideBySideHidesIdenticalRowsAndDropsAColumn() {
        basket("1", "2", "3");
        HouseContrastListActivity list = basketScreen();
        ListView rows = list.findViewById(R.id.lv_listView);
        layout(rows);
        for (int i = 0; i < 3; i++) {
            click(rows, i);
        }
        list.findViewById(R.id.bt_ok).performClick();
        ContrastDetailsActivity compare = Host.follow(list);
        ViewGroup head = compare.findViewById(R.id.ll_layout);
        Host.waitUntil(() -> head.getChildCount() == 3);
        // Each chosen id is followed by a comma, trailing one included, and each house gets one
        // header column.
        assertEquals("1,2,3,", sent("searchByHouseIds").get(0).get("houseids"));
        ListView table = compare.findViewById(R.id.lv_listask);
        layout(table);
        List<String> texts = Host.texts(table);
        // At first every row shows, including 车位比, whose value is the same for all three houses.
        assertTrue(texts.containsAll(List.of("均价", "98000元/㎡", "115000元/㎡", "86000元/㎡", "车位比", "1:1.2", "精装修", "毛坯", "10.0/110.0")));
        // tv_ck on table row 0 opens ZbptActivity with the first house under house in a bundle.
        table.getChildAt(0).findViewById(R.id.tv_ck).performClick();
        Intent facilities = shadowOf(compare).getNextStartedActivity();
        assertEquals(ZbptActivity.class.getName(), facilities.getComponent().getClassName());
        assertEquals("静安华府", ((House) facilities.getBundleExtra("house").getSerializable("house")).getHouse_name());

        // title_right switches to differences only. The title then offers 显示全部, the shared 车位比 row
        // disappears, and 装修情况 stays because it differs.
        compare.findViewById(R.id.title_right).performClick();
        layout(table);
        texts = Host.texts(table);
        assertEquals("  显示全部  ", ((TextView) compare.findViewById(R.id.title_set)).getText().toString());
        assertFalse(texts.contains("车位比") || texts.contains("1:1.2"));
        assertTrue(texts.containsAll(List.of("装修情况", "毛坯")));

        // the rows follow the header's scroll, as drawn once the animation is over
        HorizontalScrollView row = table.getChildAt(0).findViewById(R.id.listHorizontalScrol);
        ((HorizontalScrollView) compare.findViewById(R.id.horizontalScrollView1)).scrollTo(60, 0);
        Host.idle(500);
        row.computeScroll();
        assertEquals(60, row.getScrollX());

        String dropped = ((TextView) head.getChildAt(2).findViewById(R.id.tv_house_name)).getText().toString();
        // Tapping a header name drops that house's column. With two houses left, 装修情况 no longer
        // differs and is hidden as well.
        head.getChildAt(2).findViewById(R.id.tv_house_name).performClick();
        layout(table);
        texts = Host.texts(table);
        assertEquals(2, head.getChildCount());
        assertFalse(Host.texts(head).contains(dropped));
        assertFalse(texts.contains("装修情况") || texts.contains("毛坯"));
    }

    // ---------------------------------------------------------------- helpers

    /** The requests of one kind that the app sent. */
    private List<Backend.Call> sent(String what) {
        // Matches the do parameter of each recorded call and keeps the order in which they were
        // made.
        return backend.calls.stream().filter(c -> what.equals(c.get("do"))).collect(Collectors.toList());
    }

    /** The detail page as the house lists open it, once its house has arrived. */
    private HouseDetailsActivity detail(String id) {
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("houseId", id).putExtra("img", "");
        HouseDetailsActivity page = Host.open(HouseDetailsActivity.class, intent);
        // The page's house field is set once the detail request returns, so views that depend on
        // it are filled by then.
        Host.waitUntil(() -> page.house != null);
        return page;
    }

    /** The "my" tab's favourites row, opened. */
    private CollectActivity favourites() {
        MainActivity main = Host.open(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_my).performClick();
        Host.idle(100);
        // tap is AppTest's static helper, reached through CentreTest, and it resets the click
        // guard before clicking.
        CentreTest.tap(main.findViewById(R.id.ll_sc));
        return Host.follow(main);
    }

    /** Houses in the compare basket as the detail page puts them there. */
    private static void basket(String... ids) {
        for (String id : ids) {
            // Ids are 1-based positions in houses.json, so id 3 reads element 2. Keying by the
            // house's own id means adding a house twice keeps one entry.
            House house = new Gson().fromJson(Backend.data("houses.json").getAsJsonArray().get(Integer.parseInt(id) - 1), House.class);
            App.houseList.put(house.getId(), house);
        }
    }

    private HouseContrastListActivity basketScreen() {
        return Host.open(HouseContrastListActivity.class, new Intent(app(), HouseContrastListActivity.class));
    }

    private static void layout(ListView list) {
        // A fixed 320×1600 measure and layout make the list create its child views, which
        // getChildAt and click need.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1600);
    }

    private static void click(ListView list, int position) {
        // Passes the laid-out child, so the list must have been through layout first.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static String name(ListView list, int position) {
        View row = list.getChildAt(position);
        TextView name = row.findViewById(R.id.tv_name);
        // Falls back to tv_house_name for rows without tv_name, such as the basket's.
        return (name != null ? name : (TextView) row.findViewById(R.id.tv_house_name)).getText().toString();
    }

    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.flag)).isChecked();
    }

    /** A finger drawn over the list from one point to another. */
    private static void drag(ListView list, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // All events share the down time t and step 50 ms apart. A MOVE to the midpoint, then to
        // the end, gives two steps of motion before the UP.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
