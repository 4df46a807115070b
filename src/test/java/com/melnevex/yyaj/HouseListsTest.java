/*
 * Robolectric tests cover the house search and list screens: the city list, the find pages, the
 * mode choosers, name search, the filter screen and drawn-circle results. `open` starts an
 * activity, waits for its requests and lays its views out, so rows can be clicked by position.
 * Checks cover started intents, list contents and `backend.calls`. A Listener is registered on the
 * EventBus before each test and removed after it; it collects, in arrival order, the names and the
 * SearchHousesbean filters that search screens post.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.melnevex.yyaj.activity.GuidePageActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.activity.StockHouseListActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.EventHouseActivity;
import com.melnevex.yyaj.activity.house.HouseContrastListActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseQipaoActivity;
import com.melnevex.yyaj.activity.house.HouseSelectActivity;
import com.melnevex.yyaj.activity.house.HouseSelectList;
import com.melnevex.yyaj.activity.house.HouseSelectsActivity;
import com.melnevex.yyaj.activity.house.HouseTenxunActivity;
import com.melnevex.yyaj.activity.house.HouseWayActivity;
import com.melnevex.yyaj.activity.house.HouseWaySpActivity;
import com.melnevex.yyaj.activity.house.ListHouseActivity;
import com.melnevex.yyaj.activity.house.SeekActivity;
import com.melnevex.yyaj.activity.house.SelectActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.SearchHousesbean;
import com.melnevex.yyaj.view.SeekBarPressures;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseListsTest extends AppTest {

    /** Stands for the map search, which listens for a name or a filter. */
    public static class Listener {
        /**
         * Both kinds of event share one list in posting order, so a test can compare a whole
         * sequence such as ["静安华府", ""].
         */
        final List<Object> events = new ArrayList<>();

        public void onEventMainThread(FirstEvent event) {
            events.add(event.getMsg());
        }

        public void onEventMainThread(SearchHousesbean bean) {
            events.add(bean);
        }
    }

    /**
     * A new listener comes with each test instance and is unregistered in `stop`, so events from
     * one test do not reach the next.
     */
    private final Listener listener = new Listener();

    @Before
    public void start() {
        // The home setup runs before the listener joins the bus.
        HomeTest.home();
        EventBus.getDefault().register(listener);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(listener);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Host.open(type, intent);
        // Data must arrive before layout, so that the laid-out lists already have child views that
        // `getChildAt` can return.
        waitForNetwork();
        HomeTest.layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Whether the stand-in got such a request; it adds requests under its lock while images still load. */
    private boolean sent(Predicate<Backend.Call> request) {
        // Iterating `calls` inside the same lock keeps the scan from running while another request
        // is being added.
        synchronized (backend) {
            return backend.calls.stream().anyMatch(request);
        }
    }

    private static String next(Activity from) {
        // Reads the class name of the next started activity; each read consumes that intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cityHouseListShowsRegionsFetchesALabelAndOpensTheTypeLists() {
        HouseSelectList list = open(HouseSelectList.class, new Intent(app(), HouseSelectList.class));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.pageView)).getAdapter().getCount());
        List<String> texts = Host.texts(list.findViewById(R.id.rv_list));
        // Each region is a numbered floor; the third floor, 静安区, is row 2 below.
        assertTrue(texts.toString(), texts.containsAll(List.of("1F", "徐汇区", "2F", "浦东新区", "3F", "静安区", "  学区房  ", "张江科学城")));
        // the 静安区 floor shows its first label's houses; its second label is fetched on a click
        View floor = HomeTest.row(list, 2);
        ((RadioGroup) floor.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
        // the answer is posted to the grid, which runs it once laid out on the screen
        Host.waitUntil(() -> HomeTest.row(list, 2) != null && ((com.melnevex.yyaj.bean.HouseSelectList) HomeTest.list(list).getItem(2)).getSelectPosition() == 1);
        // The request names the floor's region 3104 and label 2.
        assertTrue(sent(c -> "findHouseByLable".equals(c.get("do")) && "3104".equals(c.get("region_id")) && "2".equals(c.get("lable_id"))));
        RecyclerView grid = HomeTest.row(list, 2).findViewById(R.id.rv_item_list);
        grid.getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("houseId"));

        list.findViewById(R.id.tv_text).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseTenxunActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("flag_select", false));
        // Row -1 is the header that holds the house-type list.
        RecyclerView types = HomeTest.row(list, -1).findViewById(R.id.rv_head_list);
        types.getChildAt(1).performClick();
        StockHouseListActivity threeD = Host.follow(list);
        Host.waitUntil(() -> HomeTest.list(threeD).getData().size() == 2);
        assertEquals(List.of("3D楼盘"), Host.texts(threeD.findViewById(R.id.title_center_text)));
        assertEquals(List.of("一共为您找到 2 个3D楼盘"), Host.texts(threeD.findViewById(R.id.tv_count)));
        // The 3D list asks for houses with `house3D` "1" in the current city 1001.
        assertTrue(sent(c -> "1".equals(c.get("house3D")) && "1001".equals(c.get("house_city"))));
    }

    @Test
    public void findHousePagesOpenTheSearchModesAndTheirCarouselWraps() {
        HouseSelectActivity find = open(HouseSelectActivity.class, new Intent(app(), HouseSelectActivity.class));
        ListView houses = find.findViewById(R.id.waterfallView);
        assertEquals(9, houses.getCount());
        assertEquals(2, ((ViewPager) find.findViewById(R.id.pageView)).getAdapter().getCount());
        // Item position 3 opens house "3".
        houses.performItemClick(null, 3, 3);
        assertEquals("3", shadowOf(find).getNextStartedActivity().getStringExtra("houseId"));
        find.findViewById(R.id.ll_sdxf).performClick();
        Intent threeD = shadowOf(find).getNextStartedActivity();
        assertEquals(HouseTenxunActivity.class.getName(), threeD.getComponent().getClassName());
        // `ll_sdxf` opens the search with `h3d_count` "1".
        assertEquals("1", threeD.getStringExtra("h3d_count"));

        HouseSelectsActivity preview = open(HouseSelectsActivity.class, new Intent(app(), HouseSelectsActivity.class));
        assertEquals(4, ((ListView) preview.findViewById(R.id.lv_hd)).getCount());
        assertEquals(2, ((ListView) preview.findViewById(R.id.lv_tj)).getCount());
        ViewPager banner = preview.findViewById(R.id.pageView);
        banner.setCurrentItem(1);
        // On a two-page banner, moving to page 1 wraps back to page 0 on its own.
        Host.waitUntil(() -> banner.getCurrentItem() == 0);
        preview.findViewById(R.id.tv_hd_gd).performClick();
        Intent more = shadowOf(preview).getNextStartedActivity();
        assertEquals(EventHouseActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("getActivities", more.getStringExtra("doType"));
        ((ListView) preview.findViewById(R.id.lv_tj)).performItemClick(null, 1, 1);
        Intent page = shadowOf(preview).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), page.getComponent().getClassName());
        preview.findViewById(R.id.ll_dtqf).performClick();
        assertEquals(QuanQuanActivity.class.getName(), next(preview));
    }

    @Test
    public void modeChoosersOpenTheDrawnAreaTheMagicAndTheGuidedSearch() {
        HouseWayActivity way = open(HouseWayActivity.class, new Intent(app(), HouseWayActivity.class));
        way.findViewById(R.id.ll_dtxf).performClick();
        assertEquals(QuanQuanActivity.class.getName(), next(way));
        // The drawn-area choice leaves HouseWayActivity open, while the `ll_mfxf` choice finishes
        // it.
        assertFalse(way.isFinishing());
        way.findViewById(R.id.ll_mfxf).performClick();
        assertEquals(HouseQipaoActivity.class.getName(), next(way));
        assertTrue(way.isFinishing());

        HouseWaySpActivity pop = open(HouseWaySpActivity.class, new Intent(app(), HouseWaySpActivity.class));
        pop.findViewById(R.id.ll_jzxf).performClick();
        assertEquals(GuidePageActivity.class.getName(), next(pop));
        assertTrue(pop.isFinishing());
        // A fresh page is opened because `pop` is already finishing; `tv_cl` then closes it
        // without starting anything.
        HouseWaySpActivity closed = open(HouseWaySpActivity.class, new Intent(app(), HouseWaySpActivity.class));
        closed.findViewById(R.id.tv_cl).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void nameSearchSuggestsAnswersThroughTheEventBusAndKeepsThirtyNames() {
        List<String> old = new ArrayList<>();
        // Stores 31 names, 旧0 to 旧30; the screen shows 30 of them, with the last stored, 旧30,
        // first.
        for (int i = 0; i <= 30; i++) {
            old.add("旧" + i);
        }
        App.getInstance().getCache().put("seek", new com.google.gson.Gson().toJson(old));
        Intent intent = new Intent(app(), SeekActivity.class).putExtra("name", "");
        SeekActivity seek = open(SeekActivity.class, intent);
        ListView history = seek.findViewById(R.id.lv_listView);
        assertEquals(30, history.getCount());
        assertEquals("旧30", history.getItemAtPosition(0));
        // `tv_claer` empties the history and hides `ll_layout`.
        seek.findViewById(R.id.tv_claer).performClick();
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, seek.findViewById(R.id.ll_layout).getVisibility());

        EditText name = seek.findViewById(R.id.mClearEditText);
        ListView suggestions = seek.findViewById(R.id.lv_mohu);
        // A name with no match yields one row with the no-result text.
        name.setText("没有的楼盘");
        Host.waitUntil(() -> suggestions.getCount() == 1);
        HomeTest.layout(suggestions);
        assertEquals(List.of("未搜索到结果"), Host.texts(suggestions));
        name.setText("静安");
        // Polls until the adapter exists and its first row is no longer the no-result text.
        Host.waitUntil(() -> suggestions.getAdapter() != null && !"未搜索到结果".equals(Host.texts(suggestions).get(0)));
        HomeTest.layout(suggestions);
        // A match shows the house name and its type.
        assertEquals(List.of("静安华府", "住宅"), Host.texts(suggestions));
        assertEquals("确定", ((android.widget.TextView) seek.findViewById(R.id.title_ok)).getText().toString());
        // Tapping a suggestion posts the name on the bus and finishes the screen.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals(List.of("静安华府"), listener.events);
        assertTrue(seek.isFinishing());

        // The same intent reopens the screen; the history now holds only the chosen name, because
        // it was cleared earlier.
        SeekActivity again = open(SeekActivity.class, intent);
        ListView names = again.findViewById(R.id.lv_listView);
        assertEquals(List.of("静安华府"), Host.texts(names));
        // nothing typed: the button cancels, and the map search gets an empty name
        again.findViewById(R.id.title_ok).performClick();
        assertEquals(List.of("静安华府", ""), listener.events);
    }

    @Test
    public void filterScreenPostsTheChosenPriceAreaRoomsTypeAndStatus() {
        // All four bounds start at zero.
        Intent intent = new Intent(app(), SelectActivity.class).putExtra("Minprice", 0).putExtra("Maxprice", 0)
                .putExtra("Minroomarea", 0).putExtra("Maxroomarea", 0);
        SelectActivity select = open(SelectActivity.class, intent);
        RadioGroup types = select.findViewById(R.id.radioGroup_lx), states = select.findViewById(R.id.radioGroup_xxzt);
        assertEquals(List.of("不限", "住宅", "公寓", "别墅", "商铺"), Host.texts(types));
        assertEquals(List.of("不限", "在售", "待售", "售罄"), Host.texts(states));
        ((RadioGroup) select.findViewById(R.id.radioGroup_hx)).getChildAt(2).performClick();
        types.getChildAt(2).performClick();
        states.getChildAt(1).performClick();
        ((SeekBarPressures) select.findViewById(R.id.barPressure)).setProgressLowInt(3);
        ((SeekBarPressures) select.findViewById(R.id.bar_pressures)).setProgressLowInt(2);
        assertTrue(Host.texts(select.findViewById(R.id.textMoveLayout)).containsAll(List.of("4万", "不限")));
        select.findViewById(R.id.title_ok).performClick();
        SearchHousesbean bean = (SearchHousesbean) listener.events.get(0);
        assertEquals("2", bean.getRoommodel());
        assertEquals("2", bean.getHousetype());
        assertEquals("1", bean.getSalestatus());
        assertEquals(4, bean.getMinprice());
        assertEquals(100, bean.getMaxprice());
        assertEquals(100, bean.getMinroomarea());
        assertEquals(1000000, bean.getMaxroomarea());
        assertTrue(select.isFinishing());
    }

    @Test
    public void circleResultsListTheHousesInsideAndKeepTheCompareBadge() {
        // `App.houseList` is static, so it is cleared before this test counts compare entries.
        App.houseList.clear();
        Intent intent = new Intent(app(), ListHouseActivity.class).putExtra("radius", "5000")
                .putExtra("lat", "31.2304").putExtra("lng", "121.4737");
        ListHouseActivity circle = open(ListHouseActivity.class, intent);
        ListView houses = circle.findViewById(R.id.lv_listView);
        // A 5000 radius finds three houses, listed with house 5 first, which is why the first
        // row's compare button adds "5".
        assertEquals(List.of("符合您选择区域的房源有 3 套"), Host.texts(circle.findViewById(R.id.tv_count)));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < houses.getCount(); i++) {
            names.add(((House) houses.getItemAtPosition(i)).getHouse_name());
        }
        assertEquals(List.of("外滩源壹号", "静安华府", "浦江海景苑"), names);
        houses.getChildAt(0).findViewById(R.id.tv_duibi).performClick();
        assertTrue(App.houseList.containsKey("5"));
        circle.findViewById(R.id.iv_duibi).performClick();
        assertEquals(HouseContrastListActivity.class.getName(), next(circle));
        houses.performItemClick(null, 1, 1);
        assertEquals("1", shadowOf(circle).getNextStartedActivity().getStringExtra("houseId"));
        // a refresh makes more pages loadable again: a pull at the bottom right after it asks for page 2
        circle.onRefresh();
        circle.onLoad();
        waitForNetwork();
        assertTrue(sent(c -> "searchHouseByCircle".equals(c.get("do")) && "2".equals(c.get("pageno"))));

        // a circle without houses says so, and a tap goes back to drawing
        ListHouseActivity empty = open(ListHouseActivity.class, intent.putExtra("radius", "100"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.swipeLayout).getVisibility());
        empty.findViewById(R.id.iv_image).performClick();
        assertTrue(empty.isFinishing());
    }
}
