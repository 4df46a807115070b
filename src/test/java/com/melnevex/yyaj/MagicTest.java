/*
 * Robolectric tests of the magic house searches: a hub reached from the home tab opens a wish
 * screen, a shake screen and a voice screen, whose results appear as bubbles or as a paged list.
 * `hub()` walks home → search styles → hub, and `next` and `last` read the intents started and the
 * requests recorded in `backend`. The system property "iflytek.speech" gives the voice screen what
 * was said; it is cleared after each test. The last test replaces the backend's shake route to
 * control how many houses exist.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.SelectHomeTypeActivity;
import com.melnevex.yyaj.activity.XuYuanHouseActivity;
import com.melnevex.yyaj.activity.YaoHouseActivity;
import com.melnevex.yyaj.activity.YuYinHouseActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.activity.house.HouseMofaActivity;
import com.melnevex.yyaj.activity.house.HouseQipaoActivity;
import com.melnevex.yyaj.activity.house.HouseWayActivity;
import com.melnevex.yyaj.activity.house.QipaoHouseActivity;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.view.CustomImgContainer;
import com.melnevex.yyaj.view.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MagicTest extends AppTest {

    @After
    public void silence() {
        // Clears the spoken text after each test so it cannot carry into the next. Without the
        // property, the voice test shows that nothing is heard.
        System.clearProperty("iflytek.speech");
    }

    /** From the start: the home tab's search styles, then the magic one. */
    private HouseMofaActivity hub() {
        MainActivity main = HomeTest.home();
        tap(main.findViewById(R.id.tv_view));
        // The home tab's view button opens the search-style screen, whose magic entry opens the
        // hub.
        SelectHomeTypeActivity types = Host.follow(main);
        types.findViewById(R.id.tv_mfxf).performClick();
        return Host.follow(types);
    }

    private static String next(Activity activity) {
        // Consumes the next started intent; if none was started, the null intent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each adapter item must be a `House`, or the cast fails.
            names.add(((House) list.getItemAtPosition(i)).getHouse_name());
        }
        return names;
    }

    private Backend.Call last(String action) {
        Backend.Call found = null;
        for (Backend.Call call : backend.calls) {
            // Keeps overwriting `found`, so the result is the last matching call, or null when
            // none matched.
            found = action.equals(call.get("do")) ? call : found;
        }
        return found;
    }

    @Test
    public void hubOpensTheWishTheShakeAndTheVoiceSearch() {
        HouseMofaActivity hub = hub();
        hub.findViewById(R.id.ll_xy).performClick();
        assertEquals(XuYuanHouseActivity.class.getName(), next(hub));
        hub.findViewById(R.id.ll_yyy).performClick();
        assertEquals(YaoHouseActivity.class.getName(), next(hub));
        hub.findViewById(R.id.ll_yy).performClick();
        assertEquals(YuYinHouseActivity.class.getName(), next(hub));
        // Starting each of the three screens leaves the hub open; only the back button finishes
        // it.
        assertFalse(hub.isFinishing());
        hub.findViewById(R.id.ll_back).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void wishShowsSevenNearestBubblesThenTheNextBatchAndABubbleOpensItsHouse() {
        HouseMofaActivity hub = hub();
        hub.findViewById(R.id.ll_xy).performClick();
        XuYuanHouseActivity wish = Host.follow(hub);
        wish.findViewById(R.id.tv_ok).performClick();
        // Confirming the wish finishes both the hub and the wish screen, then starts the bubbles.
        assertTrue(hub.isFinishing() && wish.isFinishing());
        HouseQipaoActivity bubbles = Host.follow(wish);
        ViewGroup box = bubbles.findViewById(R.id.cic_cic);
        Host.waitUntil(() -> box.getVisibility() == View.VISIBLE);
        // Width taken before `setjuli`, so the check below proves the new layout kept the
        // container's size.
        int width = box.getWidth();
        // a new offset lays the bubbles out again in the container's own size
        ((CustomImgContainer) box).setjuli(2000);
        Host.waitUntil(() -> !box.isLayoutRequested());
        assertTrue(width > 0 && box.getWidth() == width);
        assertEquals("31.2304", last("searchByWish").get("lat"));
        // Each bubble shows three texts, a name, a price and a district, so seven bubbles give
        // these 21 texts.
        assertEquals(List.of("外滩源壹号", "150000元/㎡", "黄浦区", "静安华府", "98000元/㎡", "静安区", "浦江海景苑", "115000元/㎡", "浦东新区",
                "徐汇滨江公馆", "86000元/㎡", "徐汇区", "田林新苑", "72000元/㎡", "徐汇区", "张江科学城", "62000元/㎡", "浦东新区",
                "朝阳国际", "88000元/㎡", "朝阳区"), Host.texts(box));
        tap(bubbles.findViewById(R.id.tv_hyp));
        Host.waitUntil(() -> "海淀学府".equals(Host.texts(box).get(0)));
        // The next batch is requested as page 2, and its first bubble replaces the first one
        // above.
        assertEquals("2", last("searchByWish").get("pageno"));
        // the last batch: no next one
        assertEquals(View.GONE, bubbles.findViewById(R.id.tv_hyp).getVisibility());
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        Intent house = shadowOf(bubbles).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("8", house.getStringExtra("houseId"));
        assertTrue(bubbles.isFinishing());
    }

    @Test
    public void magicPickBubblesPutHousesLikeThoseTheUserOpenedFirst() throws Exception {
        String uid = loggedIn().getUid();
        // Records a view of house 3 as this user, so the shake search, which sends the uid, can
        // rank houses like it.
        post("http://mobile2.api.example/houseSearch.app", "do", "getHouseInfo", "id", "3", "uid", uid);
        HouseWayActivity way = Host.open(HouseWayActivity.class, new Intent(app(), HouseWayActivity.class));
        way.findViewById(R.id.ll_mfxf).performClick();
        HouseQipaoActivity bubbles = Host.follow(way);
        ViewGroup box = bubbles.findViewById(R.id.cic_cic);
        Host.waitUntil(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(uid, last("searchByShake").get("uid"));
        List<String> texts = Host.texts(box);
        // 徐汇滨江公馆 carries label 2, as 静安华府 and 海淀学府 do
        assertEquals(List.of("静安华府", "徐汇滨江公馆", "海淀学府", "浦江海景苑"),
                List.of(texts.get(0), texts.get(3), texts.get(6), texts.get(9)));
    }

    @Test
    public void voiceFillsTheBoxWithWhatWasSaidAndSearchesItThenTheEditedText() {
        HouseMofaActivity hub = hub();
        hub.findViewById(R.id.ll_yy).performClick();
        YuYinHouseActivity voice = Host.follow(hub);
        View talk = voice.findViewById(R.id.iat_recognize);
        EditText box = voice.findViewById(R.id.iat_text);
        TextView button = voice.findViewById(R.id.iat_rec);
        // nothing said: the recogniser reports no speech and the box stays empty
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.idle(100);
        assertEquals("", box.getText().toString());
        // With the property set, the next press fills the box with its value.
        System.setProperty("iflytek.speech", "静安");
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While the button is held, it reads 松开搜索 and the image is hidden; releasing it restores
        // the label.
        assertEquals("松开搜索", button.getText().toString());
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.iv_image).getVisibility());
        Host.idle(100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("按住说话", button.getText().toString());
        assertEquals("静安", box.getText().toString());
        voice.findViewById(R.id.title_right).performClick();
        // `peek` leaves the intent in place, so `Host.follow` can still open the results screen.
        Intent search = shadowOf(voice).peekNextStartedActivity();
        assertEquals("searchHouses", search.getStringExtra("dos"));
        QipaoHouseActivity results = Host.follow(voice);
        ListView list = results.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> list.getCount() > 0);
        assertEquals(List.of("静安华府"), names(list));
        // The title is hidden for voice results; the shake test shows it for shake results.
        assertEquals(View.GONE, results.findViewById(R.id.tv_title).getVisibility());
        EditText query = results.findViewById(R.id.home_textview);
        assertEquals("静安", query.getText().toString());
        // Editing the query and pressing OK searches again with the new text.
        query.setText("浦东");
        results.findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> list.getCount() == 2);
        assertEquals(List.of("浦江海景苑", "张江科学城"), names(list));
        assertEquals("浦东", last("searchHouses").get("searchtext"));
        // the clear button empties the box of the voice screen
        voice.findViewById(R.id.iv_xx).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void shakingThePhoneListsTheCitysHousesAroundNearestFirst() {
        HouseMofaActivity hub = hub();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The accelerometer is added before the shake screen opens, so the screen has a sensor to
        // listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        hub.findViewById(R.id.ll_yyy).performClick();
        YaoHouseActivity yao = Host.follow(hub);
        // the phone lying still: gravity only
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertNull(shadowOf(yao).peekNextStartedActivity());
        // A strong sideways reading counts as a shake. It finishes the shake screen and the hub
        // and unregisters the listener.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{19f, 4f, 9.8f}).build());
        assertTrue(yao.isFinishing() && hub.isFinishing());
        assertFalse(shadow.hasListener(yao));
        QipaoHouseActivity results = Host.follow(yao);
        ListView list = results.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> list.getCount() > 0);
        assertEquals("摇一摇", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
        // The city's houses come ordered nearest first.
        assertEquals(List.of("外滩源壹号", "静安华府", "浦江海景苑", "徐汇滨江公馆", "田林新苑"), names(list));
        assertEquals("符合您选择区域的房源有 5 套", ((TextView) results.findViewById(R.id.tv_count)).getText().toString());
        Backend.Call call = last("searchHouseByYaoyiYao");
        // The request sends the city, a 10000 radius, the position and the device key.
        assertEquals(List.of("1001", "10000", "31.2304", "121.4737", "standin-device-1"),
                List.of(call.get("house_city"), call.get("radius"), call.get("lat"), call.get("lng"), call.get("ukey")));
    }

    @Test
    public void listResultsLoadMoreStopAtThreeShakePagesAndLoadAgainAfterRefresh() {
        // more houses around than the data file holds: the given count, cycling through its houses
        AtomicInteger around = new AtomicInteger(57);
        // Copies the data file's houses so the route can cycle through them by index.
        List<JsonElement> houses = new ArrayList<>();
        Backend.data("houses.json").getAsJsonArray().forEach(houses::add);
        // Replaces the shake route for this test. It pages the cycled list by `pageno` and
        // `pagenum`, which default to 1 and 10, and reports the total as `housecount`.
        backend.route("/houseSearch.app", "searchHouseByYaoyiYao", call -> {
            List<JsonElement> all = new ArrayList<>();
            for (int i = 0; i < around.get(); i++) {
                all.add(houses.get(i % houses.size()));
            }
            Map<String, Object> answer = Backend.ok(null);
            answer.put("list", Backend.page(all, call.getInt("pageno", 1), call.getInt("pagenum", 10)));
            answer.put("housecount", all.size());
            return answer;
        });
        Intent intent = new Intent(app(), QipaoHouseActivity.class).putExtra("dos", "searchHouseByYaoyiYao");
        QipaoHouseActivity results = Host.open(QipaoHouseActivity.class, intent);
        ListView list = results.findViewById(R.id.lv_listView);
        TextView count = results.findViewById(R.id.tv_count);
        Host.waitUntil(() -> list.getCount() == 10);
        // With 57 houses around, the header reads 30, the three pages of ten that the list will
        // load.
        assertEquals("符合您选择区域的房源有 30 套", count.getText().toString());
        RefreshLayout.OnLoadListener more = results;
        SwipeRefreshLayout.OnRefreshListener refresh = results;
        more.onLoad();
        Host.waitUntil(() -> list.getCount() == 20);
        more.onLoad();
        Host.waitUntil(() -> list.getCount() == 30);
        // Snapshot of the request count; a fourth `onLoad` after three pages sends nothing.
        int asked = backend.calls.size();
        more.onLoad();
        waitForNetwork();
        assertEquals(asked, backend.calls.size());

        // With 25 houses the third page is short, 10 + 10 + 5.
        around.set(25);
        refresh.onRefresh();
        Host.waitUntil(() -> list.getCount() == 10);
        assertEquals("符合您选择区域的房源有 25 套", count.getText().toString());
        more.onLoad();
        Host.waitUntil(() -> list.getCount() == 20);
        more.onLoad();
        Host.waitUntil(() -> list.getCount() == 25);
        // the short page was the last one; after a refresh the list loads on again
        refresh.onRefresh();
        // The refresh resets paging, so a later `onLoad` fetches page 2 again.
        Host.waitUntil(() -> list.getCount() == 10);
        more.onLoad();
        Host.waitUntil(() -> list.getCount() == 20);
    }
}
