package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.melnevex.yyaj.activity.PageActivity;
import com.melnevex.yyaj.activity.SortListCityActivity;
import com.melnevex.yyaj.activity.house.EventHouseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.utils.InitAttribute;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnevex.yyaj.activity.HomeSelectActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.SplashActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseMofaActivity;
import com.melnevex.yyaj.bean.House;

import org.junit.Test;

import java.util.List;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /** The app from its launcher to the home tab, its first page of houses shown. */
    static MainActivity home() {
        // An ACTION_MAIN intent naming the app's package and the splash class, as a launcher sends
        // it.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.melnevex.yyaj", SplashActivity.class.getName());
        SplashActivity splash = Host.open(SplashActivity.class, launch);
        // The splash starts MainActivity only after a delay or load, so the test waits for that
        // start before following it.
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Host.follow(splash);
        // Returning only once the first page of houses has arrived lets callers assert on data
        // right away.
        Host.waitUntil(() -> list(main).getData().size() > 0);
        return main;
    }

    static BaseQuickAdapter<?> list(Activity main) {
        return (BaseQuickAdapter<?>) ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter();
    }

    /** Lays the list out and returns the row of the data item at index (one header row first). */
    static View row(Activity main, int index) {
        RecyclerView rv = main.findViewById(R.id.rv_list);
        // Position 0 is the header, so data item index sits at index + 1. Scrolling there, then
        // measuring and laying out, binds that holder; without layout
        // findViewHolderForAdapterPosition would give null.
        rv.scrollToPosition(index + 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void homeTabShowsBannerLabelsCarouselAndTheFirstLabelsHouses() {
        MainActivity main = home();
        List<String> texts = Host.texts(main.findViewById(R.id.rv_list));
        assertTrue(texts.toString(), texts.contains("静安华府开盘特惠"));
        assertTrue(texts.toString(), texts.containsAll(List.of("  地铁沿线  ", "  学区房  ", "  热门活动  ")));
        Host.waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        // The banner adapter is set only after its data loads, hence the wait. The house carousel
        // has six pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(6, ((ViewPager) main.findViewById(R.id.house_viewPager)).getAdapter().getCount());
        // label 地铁沿线: the Shanghai houses that carry label 1
        StringBuilder names = new StringBuilder();
        for (Object house : list(main).getData()) {
            names.append(((House) house).getHouse_name()).append(' ');
        }
        // Each name is followed by a space, so the expected string ends with one.
        assertEquals("静安华府 浦江海景苑 张江科学城 ", names.toString());
        RadioGroup labels = main.findViewById(R.id.radioGroup);
        // The second label (index 1) reloads the list with two houses. A click on its second row
        // opens details for house id "3".
        labels.getChildAt(1).performClick();
        Host.waitUntil(() -> list(main).getData().size() == 2);
        assertEquals("徐汇滨江公馆", ((House) list(main).getItem(1)).getHouse_name());
        row(main, 1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("houseId"));
    }

    @Test
    public void activitiesLabelLoadsMorePagesAndOpensTheActivityPage() {
        MainActivity main = home();
        ((RadioGroup) main.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        Host.waitUntil(() -> list(main).getData().size() == 10);
        ((RadioGroup) main.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        waitForNetwork();
        assertEquals(10, list(main).getData().size());
        // Laying out down to the last row, index 9, triggers load-more, which asks for page 2 and
        // appends the eleventh activity.
        row(main, 9);
        Host.waitUntil(() -> list(main).getData().size() == 11);
        assertTrue(backend.calls.stream().anyMatch(c -> "getActivities".equals(c.get("do")) && "2".equals(c.get("pageno"))));
        row(main, 10).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.standin.example/activity/11.html", page.getStringExtra("url"));
        assertEquals("活动详情", page.getStringExtra("title"));
    }

    @Test
    public void choosersOpenTheLoanFormAndTheSearchTypes() throws Exception {
        // The loan form URL carries the member's uid and account, so a login is needed first.
        loggedIn();
        MainActivity main = home();
        RecyclerView rv = main.findViewById(R.id.rv_list);
        rv.findViewById(R.id.iv_dfmt).performClick();
        HomeSelectActivity apply = Host.follow(main);
        apply.findViewById(R.id.ll_tjsq).performClick();
        Intent form = shadowOf(apply).getNextStartedActivity();
        assertEquals(WebViewServiceActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("http://m.homeapp.example/MyLoan/applyLoan?orderType=1&uid=1001&account=" + PHONE, form.getStringExtra("url"));
        // Choosing the form also finishes the chooser screen.
        assertTrue(apply.isFinishing());

        // Time is run forward before the next click on the main screen.
        Host.idle(1000);
        main.findViewById(R.id.tv_view).performClick();
        SelectHomeTypeActivity types = Host.follow(main);
        types.findViewById(R.id.tv_mfxf).performClick();
        assertEquals(HouseMofaActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
        types.findViewById(R.id.tv_cl).performClick();
        assertTrue(types.isFinishing());
    }
    /** Stands for a screen that listens for the city switch. */
    public static class Listener {
        /**
         * Counts FirstEvent deliveries once the listener is registered on the default EventBus.
         */
        int events;

        public void onEventMainThread(FirstEvent event) {
            events++;
        }
    }

    static void layout(View view) {
        // A default height of 1600 is tall enough for the full city list used below to lay out its
        // rows.
        layout(view, 1600);
    }

    static void layout(View view, int height) {
        // Exact specs fix the size, so the child views and side-bar letter bands fall at known
        // positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    @Test
    public void cityListSortsByPinyinFiltersAndSavesThePickedCityBelowTheLocatedOne() {
        MainActivity main = home();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        SortListCityActivity cities;
        // the stand-in answers no request while it is held: the text goes in before the city list arrives
        synchronized (backend) {
            // The text typed here does not filter the list that arrives afterwards: the assertion
            // below still sees every city.
            cities = Host.open(SortListCityActivity.class, new Intent(main, SortListCityActivity.class));
            ((EditText) cities.findViewById(R.id.mClearEditText)).setText("hang");
        }
        ListView list = cities.findViewById(R.id.sortListView);
        Host.waitUntil(() -> list.getAdapter() != null);
        layout(list);
        // The located-city header and the current city come first. Then each initial is followed
        // by its cities, sorted by pinyin, so 上海市 appears twice.
        assertEquals(List.of("当前定位城市", "上海市", "B", "北京市", "C", "重庆市", "H", "杭州市", "N", "宁波市", "S", "上海市", "X", "厦门市"),
                Host.texts(list));
        // N of the side bar (the 14th of its 27 letters) puts 宁波市 at the top, the located-city header row counted
        View side = cities.findViewById(R.id.sideBar);
        layout(side);
        // With a 150-high list only the top rows are children, so child 0 shows where the side-bar
        // touch scrolled to.
        layout(list, 150);
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1600 * 13.5f / 27, 0));
        layout(list, 150);
        assertEquals(List.of("N", "宁波市"), Host.texts(list.getChildAt(0)));
        ((EditText) cities.findViewById(R.id.mClearEditText)).setText("hang");
        layout(list);
        assertEquals(List.of("当前定位城市", "上海市", "H", "杭州市"), Host.texts(list));
        ((EditText) cities.findViewById(R.id.mClearEditText)).setText("");
        layout(list);
        // With the filter cleared, child 1 is the B group's row 北京市. Picking it sets App.city,
        // saves the name, posts one FirstEvent and closes the picker.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1002", App.city);
        assertEquals("北京市", cities.getSharedPreferences("user", 0).getString("city_name", ""));
        assertEquals(1, listener.events);
        assertTrue(cities.isFinishing());
        // the filter lists were dropped with the old city: the next screen loads Beijing's
        InitAttribute.httpShoucang(main);
        Host.waitUntil(() -> App.quyuLists.get(1).getName().size() == 3);
        assertEquals("海淀区", App.quyuLists.get(1).getName().get(2).getName());
    }

    @Test
    public void eventListPagesRefreshesAndOpensAnActivity() {
        Intent intent = new Intent(app(), EventHouseActivity.class).putExtra("doType", "getActivities").putExtra("title", "活动列表");
        EventHouseActivity events = Host.open(EventHouseActivity.class, intent);
        ListView list = events.findViewById(R.id.lv_listView);
        // The first page of activities has ten rows.
        Host.waitUntil(() -> list.getCount() == 10);
        View swipe = events.findViewById(R.id.swipeLayout);
        layout(swipe);
        // Selecting the last row and then dragging upward from 700 to 300 pulls past the end,
        // which loads the eleventh row.
        list.setSelection(9);
        layout(swipe);
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 700, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        Host.waitUntil(() -> list.getCount() == 11);
        ((SwipeRefreshLayout.OnRefreshListener) events).onRefresh();
        Host.waitUntil(() -> list.getCount() == 10);
        // Position 3 is the fourth activity, so its page URL ends in 4.html.
        list.performItemClick(null, 3, 3);
        Intent page = shadowOf(events).getNextStartedActivity();
        assertEquals("http://m.standin.example/activity/4.html", page.getStringExtra("url"));
        assertEquals("活动详情", page.getStringExtra("title"));

        // putExtra changes the same intent, so the title extra stays and only doType switches to
        // recommendations, each row showing a title and a subtitle.
        EventHouseActivity recommends = Host.open(EventHouseActivity.class, intent.putExtra("doType", "getRecommends"));
        ListView rows = recommends.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> rows.getCount() == 2);
        layout(rows);
        assertEquals(List.of("2026年楼市年终盘点", "年度成交与价格回顾", "地铁沿线好房推荐", "通勤半小时的好房"), Host.texts(rows));
    }

    @Test
    public void introPagerEndsOnItsLastPage() {
        PageActivity pages = Host.open(PageActivity.class, new Intent(app(), PageActivity.class));
        ViewPager pager = pages.findViewById(R.id.vp_page);
        View dots = pages.findViewById(R.id.indicator);
        // One indicator dot per intro page, four in all.
        assertEquals(4, ((ViewGroup) dots).getChildCount());
        // Page index 3 is the last page. The idle lets the page change settle before the indicator
        // is hidden.
        pager.setCurrentItem(3);
        Host.idle(100);
        assertEquals(View.GONE, dots.getVisibility());
        // The open button on the last page finishes the intro.
        pages.findViewById(R.id.tv_open).performClick();
        assertTrue(pages.isFinishing());
    }
}
