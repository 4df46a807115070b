package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.pc.ioc.event.EventBus;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseTenxunActivity;
import com.melnevex.yyaj.activity.house.SeekActivity;
import com.melnevex.yyaj.activity.house.SelectActivity;
import com.melnevex.yyaj.bean.ByMapBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.view.SeekBarPressures;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapsTest extends AppTest {

    @After
    public void forgetScreens() {
        // the map search and the panorama never leave the event bus
        EventBus.reset();
    }

    /** The markers on the screen's map, in the order they were added. */
    static List<Marker> markers(Activity activity) {
        List<Marker> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<Marker> found) {
        if (view.getTag() instanceof Marker) {
            found.add((Marker) view.getTag());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the marker standing at lat, lng. */
    static void tapMarker(Activity activity, double lat, double lng) {
        View view = activity.getWindow().getDecorView().findViewWithTag(markers(activity).stream()
                .filter(m -> Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6)
                .findFirst().orElseThrow(() -> new AssertionError("no marker at " + lat + "," + lng)));
        view.performClick();
    }

    static HouseTenxunActivity mapSearch() {
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.iv_xf).performClick();
        HouseTenxunActivity search = Host.follow(main);
        Host.waitUntil(() -> markers(search).size() == 4);
        return search;
    }

    @Test
    public void mapSearchMarksDistrictsThenTheirHousesAndATappedHouseShowsItsCard() {
        HouseTenxunActivity search = mapSearch();
        assertEquals(List.of("一共为您找到 6 个新房楼盘"), Host.texts(search.findViewById(R.id.tv_house_count)));
        // 静安区, at its house: a tap zooms in and marks the houses in view
        tapMarker(search, 31.224, 121.446);
        Host.waitUntil(() -> markers(search).size() == 1);
        assertTrue(backend.calls.stream().anyMatch(c -> "3".equals(c.get("maplevel")) && c.get("eastnorthlat") != null));
        assertEquals(List.of("一共为您找到 1 个新房楼盘"), Host.texts(search.findViewById(R.id.tv_house_count)));
        // a house without a position gets no marker: a tap still opens the house it marks
        search.list_map.add(0, new Gson().fromJson("{\"id\":\"9\",\"name\":\"未定位\",\"lat\":\"\"}", ByMapBean.class));
        tapMarker(search, 31.224, 121.446);
        Host.waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow card = shadowOf(app()).getLatestPopupWindow();
        assertTrue(Host.texts(card.getContentView()).toString(), Host.texts(card.getContentView()).containsAll(List.of("静安华府", "静安区")));
        card.getContentView().findViewById(R.id.ll_layout).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("houseId"));
    }

    private long sent(String what) {
        synchronized (backend) {
            return backend.calls.stream().filter(c -> what.equals(c.get("do"))).count();
        }
    }

    static ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void areaPopupMarksTheDistrictsHousesAndANameSearchListsItsHouse() {
        HouseTenxunActivity search = mapSearch();
        tap(search.findViewById(R.id.ll_qy));
        popupList(R.id.lv_listView).performItemClick(null, 1, 1);
        popupList(R.id.lv_list_item).performItemClick(null, 2, 2);
        Host.waitUntil(() -> markers(search).size() == 2);
        assertEquals(List.of("徐汇区"), Host.texts(search.findViewById(R.id.tv_qy)));
        assertTrue(backend.calls.stream().anyMatch(c -> "3102".equals(c.get("house_district")) && "3".equals(c.get("maplevel"))));

        tap(search.findViewById(R.id.tv_text));
        SeekActivity seek = Host.follow(search);
        ((EditText) seek.findViewById(R.id.mClearEditText)).setText("浦江");
        ListView suggestions = seek.findViewById(R.id.lv_mohu);
        Host.waitUntil(() -> suggestions.getAdapter() != null && suggestions.getCount() == 1);
        suggestions.performItemClick(null, 0, 0);
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 1);
        assertEquals("浦江海景苑", ((House) HomeTest.list(search).getItem(0)).getHouse_name());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_list).getVisibility());
        assertEquals(List.of("浦江海景苑"), Host.texts(search.findViewById(R.id.tv_text)));
        assertEquals(List.of("区域"), Host.texts(search.findViewById(R.id.tv_qy)));
        // a city switch posts an event without a name: the search stays as it is
        EventBus.getDefault().post(new FirstEvent());
        assertEquals(1, HomeTest.list(search).getData().size());
    }

    @Test
    public void listTakesThePricePopupAndThePriceOfTheFilterScreen() {
        HouseTenxunActivity search = mapSearch();
        tap(search.findViewById(R.id.tl_right));
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 6);
        View head = HomeTest.row(search, -1);
        assertEquals(List.of("一共为您找到 6 个新房楼盘"), Host.texts(head.findViewById(R.id.tv_count)));
        tap(head.findViewById(R.id.ll_jg));
        popupList(R.id.lv_listView).performItemClick(null, 2, 2);
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 3);
        assertEquals(List.of("6-9万"), Host.texts(head.findViewById(R.id.tv_jg)));

        // the filter screen, opened as its button opens it; its price reaches the list still showing
        long maps = sent("searchHousesByMap");
        tap(search.findViewById(R.id.tv_select));
        SelectActivity select = Host.follow(search);
        ((SeekBarPressures) select.findViewById(R.id.barPressure)).setProgressHighInt(5);
        select.findViewById(R.id.title_ok).performClick();
        Host.waitUntil(() -> HomeTest.list(search).getData().isEmpty());
        waitForNetwork();
        assertEquals(List.of("一共为您找到 0 个新房楼盘"), Host.texts(head.findViewById(R.id.tv_count)));
        assertTrue(backend.calls.stream().anyMatch(c -> "searchHouses".equals(c.get("do")) && "60000".equals(c.get("maxprice"))));
        assertEquals(maps, sent("searchHousesByMap"));
    }
}
