/*
 * Robolectric tests that drive the house-search map screens through their real views and check
 * both what the screens show and what reaches the backend. Most tests start from the home screen
 * through mapSearch, or open a screen directly with an Intent. They then tap views, pick popup
 * rows, follow started activities with Host.follow and wait for asynchronous loads with
 * Host.waitUntil or waitForNetwork. Markers are found by walking a window's view tree for views
 * tagged with a Marker, so markers and tapMarker work on any activity. Requests are checked by
 * filtering backend.calls on parameters such as do, maplevel or maxprice.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.android.pc.ioc.event.EventBus;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.PanoramaActivity;
import com.melnevex.yyaj.activity.QuanQuanActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.TencentMapActivity;
import com.melnevex.yyaj.activity.house.GPSActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseGalleryActivity;
import com.melnevex.yyaj.activity.house.HouseTenxunActivity;
import com.melnevex.yyaj.activity.house.ListHouseActivity;
import com.melnevex.yyaj.activity.house.SeekActivity;
import com.melnevex.yyaj.activity.house.SelectActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.ByMapBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.view.SeekBarPressures;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapsTest extends AppTest {

    /**
     * Runs after every test, so a subscriber left on the bus, including the Views object one test
     * registers, cannot receive events posted by the next test.
     */
    @After
    public void forgetScreens() {
        // the map search and the panorama never leave the event bus
        EventBus.reset();
    }

    /** The markers on the screen's map, in the order they were added. */
    static List<Marker> markers(Activity activity) {
        // Depth-first, parent before children, so the order follows the view tree; an activity
        // with no tagged views gives an empty list.
        List<Marker> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<Marker> found) {
        // A view counts only through its tag; a view with any other tag, or none, is skipped, but
        // its children are still searched.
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
        // Picks the first marker whose latitude and longitude each lie within 1e-6 of the given
        // ones, then finds its view again by that tag. For example, a marker at 31.2240004,
        // 121.446 matches tapMarker(search, 31.224, 121.446). No match fails the test with an
        // AssertionError naming the position.
        View view = activity.getWindow().getDecorView().findViewWithTag(markers(activity).stream()
                .filter(m -> Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6)
                .findFirst().orElseThrow(() -> new AssertionError("no marker at " + lat + "," + lng)));
        // performClick runs the marker view's click listener, as a tap would.
        view.performClick();
    }

    /**
     * Opens the map search from the home screen and returns once the first map load has put up
     * four markers, the district view the tests below begin from.
     */
    static HouseTenxunActivity mapSearch() {
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.iv_xf).performClick();
        HouseTenxunActivity search = Host.follow(main);
        // Later assertions count markers, so the first ones must be in place before the test acts.
        Host.waitUntil(() -> markers(search).size() == 4);
        return search;
    }

    @Test
    public void mapSearchMarksDistrictsThenTheirHousesAndATappedHouseShowsItsCard() {
        HouseTenxunActivity search = mapSearch();
        // Before any tap, the count covers all six houses.
        assertEquals(List.of("一共为您找到 6 个新房楼盘"), Host.texts(search.findViewById(R.id.tv_house_count)));
        // 静安区, at its house: a tap zooms in and marks the houses in view
        tapMarker(search, 31.224, 121.446);
        // The four district markers give way to the single house inside the zoomed view.
        Host.waitUntil(() -> markers(search).size() == 1);
        // The zoomed request asks at map level 3 and carries a bounding box, of which only
        // eastnorthlat is checked.
        assertTrue(backend.calls.stream().anyMatch(c -> "3".equals(c.get("maplevel")) && c.get("eastnorthlat") != null));
        assertEquals(List.of("一共为您找到 1 个新房楼盘"), Host.texts(search.findViewById(R.id.tv_house_count)));
        // a house without a position gets no marker: a tap still opens the house it marks
        search.list_map.add(0, new Gson().fromJson("{\"id\":\"9\",\"name\":\"未定位\",\"lat\":\"\"}", ByMapBean.class));
        tapMarker(search, 31.224, 121.446);
        // The card is a popup window that appears after the tap, not at once.
        Host.waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow card = shadowOf(app()).getLatestPopupWindow();
        assertTrue(Host.texts(card.getContentView()).toString(), Host.texts(card.getContentView()).containsAll(List.of("静安华府", "静安区")));
        // Tapping the card's layout opens house 1's details, passing its id as the houseId extra.
        card.getContentView().findViewById(R.id.ll_layout).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("houseId"));
        // the map's shortcuts to the 3D, street-view and discount lists
        ((RecyclerView) search.findViewById(R.id.rv_map_list)).getChildAt(1).performClick();
        assertEquals("house720", shadowOf(search).getNextStartedActivity().getStringExtra("type"));
    }

    /**
     * Counts the recorded backend calls whose do parameter equals what; comparing counts before
     * and after an action shows whether a request went out.
     */
    private long sent(String what) {
        return backend.calls.stream().filter(c -> what.equals(c.get("do"))).count();
    }

    /**
     * Looks only in the newest popup, so it must run after the popup for the current step has
     * opened.
     */
    private ListView popupList(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void areaPopupMarksTheDistrictsHousesAndANameSearchListsItsHouse() {
        HouseTenxunActivity search = mapSearch();
        tap(search.findViewById(R.id.ll_qy));
        // Row 1 of the popup's first list, then row 2 of its second list, picks a district.
        popupList(R.id.lv_listView).performItemClick(null, 1, 1);
        popupList(R.id.lv_list_item).performItemClick(null, 2, 2);
        // Picking the district replaces the four markers with that district's two houses.
        Host.waitUntil(() -> markers(search).size() == 2);
        assertEquals(List.of("徐汇区"), Host.texts(search.findViewById(R.id.tv_qy)));
        // The request carries the district's code and map level 3.
        assertTrue(backend.calls.stream().anyMatch(c -> "3102".equals(c.get("house_district")) && "3".equals(c.get("maplevel"))));
        // a price picked before the name search no longer holds for the new text
        tap(search.findViewById(R.id.ll_jg));
        // Row 2 of the price list sends an upper bound of 90000.
        popupList(R.id.lv_listView).performItemClick(null, 2, 2);
        Host.waitUntil(() -> backend.calls.stream().anyMatch(c -> "90000".equals(c.get("maxprice"))));

        // Tapping the search text opens SeekActivity, whose suggestion list fills once the backend
        // answers the typed text.
        tap(search.findViewById(R.id.tv_text));
        SeekActivity seek = Host.follow(search);
        ((EditText) seek.findViewById(R.id.mClearEditText)).setText("浦江");
        ListView suggestions = seek.findViewById(R.id.lv_mohu);
        Host.waitUntil(() -> suggestions.getAdapter() != null && suggestions.getCount() == 1);
        suggestions.performItemClick(null, 0, 0);
        // Choosing the suggestion returns to the map screen with its list showing the single
        // match.
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 1);
        assertEquals("浦江海景苑", ((House) HomeTest.list(search).getItem(0)).getHouse_name());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_list).getVisibility());
        assertEquals(List.of("浦江海景苑"), Host.texts(search.findViewById(R.id.tv_text)));
        // The district label is back to its default text, so the name search also drops the
        // district pick.
        assertEquals(List.of("区域"), Host.texts(search.findViewById(R.id.tv_qy)));
        // reduce keeps the last element, which is the newest searchHouses call.
        Backend.Call last = backend.calls.stream().filter(c -> "searchHouses".equals(c.get("do"))).reduce((a, b) -> b).get();
        // Both price bounds are sent as 0, so the earlier 90000 bound is gone.
        assertEquals(List.of("0", "0"), List.of(last.get("minprice"), last.get("maxprice")));
        // a city switch posts an event without a name: the search stays as it is
        EventBus.getDefault().post(new FirstEvent());
        // The list still holds the single match, so the event left the name search's result in
        // place.
        assertEquals(1, HomeTest.list(search).getData().size());
    }

    @Test
    public void listTakesThePricePopupAndThePriceOfTheFilterScreen() {
        HouseTenxunActivity search = mapSearch();
        // tl_right switches from the map to the list, which loads all six houses.
        tap(search.findViewById(R.id.tl_right));
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 6);
        // The view HomeTest.row gives for -1 holds the count and the price tab used below.
        View head = HomeTest.row(search, -1);
        assertEquals(List.of("一共为您找到 6 个新房楼盘"), Host.texts(head.findViewById(R.id.tv_count)));
        tap(head.findViewById(R.id.ll_jg));
        popupList(R.id.lv_listView).performItemClick(null, 2, 2);
        // Row 2 of the price list leaves three of the six houses and labels the tab with that
        // range.
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 3);
        assertEquals(List.of("6-9万"), Host.texts(head.findViewById(R.id.tv_jg)));

        // the filter screen, opened as its button opens it; its price reaches the list still showing
        long maps = sent("searchHousesByMap");
        tap(search.findViewById(R.id.tv_select));
        SelectActivity select = Host.follow(search);
        ((SeekBarPressures) select.findViewById(R.id.barPressure)).setProgressHighInt(5);
        select.findViewById(R.id.title_ok).performClick();
        // No house falls under the new bound, so the list empties; waitForNetwork then lets
        // pending requests finish before the count is read.
        Host.waitUntil(() -> HomeTest.list(search).getData().isEmpty());
        waitForNetwork();
        assertEquals(List.of("一共为您找到 0 个新房楼盘"), Host.texts(head.findViewById(R.id.tv_count)));
        assertTrue(backend.calls.stream().anyMatch(c -> "searchHouses".equals(c.get("do")) && "60000".equals(c.get("maxprice"))));
        // An unchanged count shows the filter price went only to the list search and started no
        // map search.
        assertEquals(maps, sent("searchHousesByMap"));
    }

    @Test
    public void filterPopupShowsTheOptionsOfTheTappedCategory() throws Exception {
        byte[] types;
        // The house-type answer is read once from the test resources so it can be served after the
        // failed first load.
        try (InputStream in = Backend.class.getResourceAsStream("/backend/json/roomtype1.json")) {
            types = in.readAllBytes();
        }
        // the first load of the house types fails
        AtomicInteger asked = new AtomicInteger();
        // The route answers the first request with null, a failed load, and every later one with
        // the saved bytes; asked counts the requests.
        backend.route("/json/roomtype1.json", null, call -> asked.getAndIncrement() == 0 ? null : new Backend.Raw(types, "application/json"));
        HouseTenxunActivity search = mapSearch();
        tap(search.findViewById(R.id.tl_right));
        Host.waitUntil(() -> HomeTest.list(search).getData().size() == 6);
        View head = HomeTest.row(search, -1);
        tap(head.findViewById(R.id.ll_sx));
        // Category row 2 is tapped first, then row 3, whose options have not loaded.
        popupList(R.id.lv_listView).performItemClick(null, 2, 2);
        popupList(R.id.lv_listView).performItemClick(null, 3, 3);
        // no house type to pick yet, and no area left in its place
        assertEquals(0, popupList(R.id.lv_list_item).getAdapter().getCount());
        // Exactly one request, the failed one, has been made by now.
        Host.waitUntil(() -> asked.get() == 1);
        waitForNetwork();
        // reopened on the house types, it loads those
        tap(head.findViewById(R.id.ll_sx));
        // Reopening retries the load, and the second answer fills five options.
        Host.waitUntil(() -> popupList(R.id.lv_list_item).getAdapter().getCount() == 5);
        assertEquals("住宅", option(1));
        // the sale states answer after the areas were tapped: the areas stay
        popupList(R.id.lv_listView).performItemClick(null, 4, 4);
        popupList(R.id.lv_listView).performItemClick(null, 2, 2);
        // Waiting until App.lists entry 4 has four names lets the late answer arrive before the
        // shown options are checked.
        Host.waitUntil(() -> App.lists.get(4).getName().size() == 4);
        assertEquals("90㎡以下", option(1));
    }

    /**
     * Name of the row at index in the open popup's option list.
     */
    private String option(int index) {
        return ((StringItem) popupList(R.id.lv_list_item).getAdapter().getItem(index)).getName();
    }

    @Test
    public void drawnAreaListsTheHousesInsideItsCircle() {
        MainActivity main = HomeTest.home();
        // The drawing screen is reached from the home screen through the home-type chooser.
        main.findViewById(R.id.tv_view).performClick();
        SelectHomeTypeActivity types = Host.follow(main);
        types.findViewById(R.id.tv_dtxf).performClick();
        QuanQuanActivity area = Host.follow(types);
        // the window gets the focus, as on a device: the drawing layer hides until 画圈 is tapped
        area.onWindowFocusChanged(true);
        View draw = area.findViewById(R.id.qq_draw);
        assertEquals(View.GONE, draw.getVisibility());
        // nothing drawn yet
        area.findViewById(R.id.tv_ok).performClick();
        // Host.idle(200) gives the screen time to put up the hint popup.
        Host.idle(200);
        assertEquals(List.of("请先画出要搜索的界面"), Host.texts(shadowOf(app()).getLatestPopupWindow().getContentView()));
        // With nothing drawn, no activity starts.
        assertNull(shadowOf(area).getNextStartedActivity());

        area.findViewById(R.id.tv_hua).performClick();
        assertEquals(View.VISIBLE, draw.getVisibility());
        // a loop 140 px around the middle of the map
        int cx = draw.getWidth() / 2, cy = draw.getHeight() / 2;
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 140, cy, 0));
        // Thirty-six moves, one for every 10 degrees from 10 to 360, go round the circle; the last
        // one returns to the starting point and closes the loop.
        for (int a = 10; a <= 360; a += 10) {
            draw.dispatchTouchEvent(MotionEvent.obtain(0, a, MotionEvent.ACTION_MOVE,
                    (float) (cx + 140 * Math.cos(Math.toRadians(a))), (float) (cy + 140 * Math.sin(Math.toRadians(a))), 0));
        }
        // Lifting the finger ends the drawing: the layer hides and the area gets one marker.
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, cx + 140, cy, 0));
        assertEquals(View.GONE, draw.getVisibility());
        assertEquals(1, markers(area).size());
        area.findViewById(R.id.tv_ok).performClick();
        Intent circle = shadowOf(area).getNextStartedActivity();
        // the loop's middle, the map's centre, and the distance to its corner: 198 px at zoom 13
        assertEquals(31.2304, Double.parseDouble(circle.getStringExtra("lat")), 1e-4);
        assertEquals(121.4737, Double.parseDouble(circle.getStringExtra("lng")), 1e-4);
        // 3230 m over 198 px is about 16.3 m per pixel; the radius may be off by up to 10.
        assertEquals(3230, Integer.parseInt(circle.getStringExtra("radius")), 10);
        // The intent is opened directly, so the list gets the circle's lat, lng and radius as its
        // extras.
        ListHouseActivity houses = Host.open(ListHouseActivity.class, circle);
        waitForNetwork();
        assertEquals(List.of("符合您选择区域的房源有 3 套"), Host.texts(houses.findViewById(R.id.tv_count)));
        // drawing again takes the old area away
        area.findViewById(R.id.tv_hua).performClick();
        assertEquals(View.VISIBLE, draw.getVisibility());
        // Restarting the drawing clears the marker of the previous area.
        assertTrue(markers(area).isEmpty());
    }

    /** The detail page of a house, as the house lists open it. */
    private HouseDetailsActivity details(String id) {
        // houseId picks the house, and the img extra is left empty.
        Intent intent = new Intent(app(), HouseDetailsActivity.class).putExtra("houseId", id).putExtra("img", "");
        HouseDetailsActivity page = Host.open(HouseDetailsActivity.class, intent);
        // page.house is set once the house has loaded; callers read the page only after that.
        Host.waitUntil(() -> page.house != null);
        return page;
    }

    /** Answers yes to the question about viewing street views off Wi-Fi. */
    private <T extends Activity> T overMobileData(Activity from) {
        // Clicks the confirm button of the newest popup, then returns the activity that from
        // started as a result.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        return Host.follow(from);
    }

    @Test
    public void houseMapShowsTheFacilitiesOfAKindWithinTwoKilometres() {
        HouseDetailsActivity page = details("1");
        tap(page.findViewById(R.id.iv_map));
        GPSActivity gps = Host.follow(page);
        assertEquals(List.of("地图配套"), Host.texts(gps.findViewById(R.id.title_center_text)));
        // Before any facility is picked, the map holds a single marker.
        assertEquals(1, markers(gps).size());
        gps.findViewById(R.id.yy).performClick();
        // Picking hospitals adds two markers to that one.
        Host.waitUntil(() -> markers(gps).size() == 3);
        // The request asks for that keyword within 2000 m of the house's position, 31.224,
        // 121.446.
        assertTrue(backend.calls.stream().anyMatch(c -> "医院".equals(c.get("keyword")) && "nearby(31.224,121.446,2000)".equals(c.get("boundary"))));
        // the camera goes to the nearest, 静安区中心医院
        TencentMap map = ((SupportMapFragment) gps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(31.229, map.getCameraPosition().target.latitude, 1e-4);
        // the only bank is across the river
        gps.findViewById(R.id.yh).performClick();
        Host.waitUntil(() -> "周边暂无银行".equals(ShadowToast.getTextOfLatestToast()));
        // The bank search finds none in range, and only the first marker is left, so the hospital
        // markers were cleared.
        assertEquals(1, markers(gps).size());
        // the route button offers the map app that is installed
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(amap);
        gps.findViewById(R.id.tv_location).performClick();
        // Confirming the popup starts a view whose data uses that app's route scheme.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(shadowOf(gps).getNextStartedActivity().getDataString().startsWith("androidamap://route?"));
    }

    @Test
    public void panoramaShowsTheDevelopmentsViewAndItsFirst720() {
        HouseDetailsActivity page = details("1");
        tap(page.findViewById(R.id.iv_jj));
        // House 1 asks for confirmation before the panorama opens, and overMobileData answers it.
        PanoramaActivity panorama = overMobileData(page);
        waitForNetwork();
        WebView web = panorama.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The first load is the development's view for pano 1.
        assertEquals("http://vr.standin.example/vr/index.html#pano=1", shadowOf(web).getLastLoadedUrl());
        panorama.findViewById(R.id.xqjj).performClick();
        // xqjj switches the same web view to the street-view page for that house.
        assertEquals("http://map.qq.com/#pano=pano-1-11&heading=0&pitch=0&zoom=1", shadowOf(web).getLastLoadedUrl());
        panorama.findViewById(R.id.sdkf).performClick();
        // sdkf passes the house id on to the next screen.
        assertEquals("1", shadowOf(panorama).getNextStartedActivity().getStringExtra("houseId"));
    }

    @Test
    public void streetViewStandsAtAHouseWithoutPanoramasAndSaysSo() {
        // House 6 has no panoramas, so the panorama view is shown in place of the web view.
        HouseDetailsActivity page = details("6");
        tap(page.findViewById(R.id.iv_map));
        GPSActivity gps = Host.follow(page);
        gps.findViewById(R.id.title_right).performClick();
        PanoramaActivity panorama = overMobileData(gps);
        waitForNetwork();
        assertEquals(View.VISIBLE, panorama.findViewById(R.id.panorama_view).getVisibility());
        assertEquals(View.GONE, panorama.findViewById(R.id.webview).getVisibility());
        panorama.findViewById(R.id.xqjj).performClick();
        assertEquals("该楼盘暂无街景", ShadowToast.getTextOfLatestToast());
        // With no street view, the selection stays on xqzb.
        assertTrue(((RadioButton) panorama.findViewById(R.id.xqzb)).isChecked());
    }

    /** Stands for the panorama under the gallery, which takes the picked view's id. */
    public static class Views {
        /**
         * Ids in the order received; the first is the one handed over as the gallery opens.
         */
        final List<String> ids = new ArrayList<>();

        /**
         * Called by the EventBus for each String posted while this object is registered.
         */
        public void onEventMainThread(String id) {
            ids.add(id);
        }
    }

    @Test
    public void galleryHandsThePickedViewToThePanoramaAndClosesOnATouchAbove() {
        Views views = new Views();
        EventBus.getDefault().register(views);
        HouseGalleryActivity gallery = Host.open(HouseGalleryActivity.class, new Intent(app(), HouseGalleryActivity.class));
        Gallery strip = gallery.findViewById(R.id.gallery);
        // Moves the selection two items on from the current one.
        strip.setSelection(strip.getSelectedItemPosition() + 2);
        // the first view is handed over as the gallery opens, then the picked one
        Host.waitUntil(() -> views.ids.contains("1002618R151007094548536"));
        // The view shown on opening is the first received.
        assertEquals("1002618R151007093840147", views.ids.get(0));
        // A touch down at 10, 10 on v_view, the area above the strip, finishes the gallery.
        gallery.findViewById(R.id.v_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void locationScreenShowsAPlaceOrSendsTheDevicesOwn() {
        // a place from a chat message: its coordinates as strings
        Intent place = new Intent(app(), TencentMapActivity.class).putExtra("latitude", "31.224").putExtra("longitude", "121.446");
        // The coordinates arrive as strings and are parsed for the marker.
        TencentMapActivity shown = Host.open(TencentMapActivity.class, place);
        assertEquals(31.224, markers(shown).get(0).getPosition().latitude, 1e-4);
        // When a place is given, the settings button is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.title_set).getVisibility());

        // Without extras, the screen marks the device's own position once it is known.
        TencentMapActivity mine = Host.open(TencentMapActivity.class, new Intent(app(), TencentMapActivity.class));
        Host.waitUntil(() -> markers(mine).size() == 1);
        assertEquals(List.of("发送"), Host.texts(mine.findViewById(R.id.title_right)));
        mine.findViewById(R.id.title_right).performClick();
        // The result carries the position as strings with four decimals, and the address parts
        // joined by commas.
        Intent sent = shadowOf(mine).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        assertEquals("31.2304", sent.getStringExtra("latitude"));
        assertEquals("121.4737", sent.getStringExtra("longitude"));
        assertEquals("上海市,黄浦区,人民大道200号", sent.getStringExtra("address"));
        assertTrue(mine.isFinishing());
    }
}
