/*
 * Tests for the photo screens: the album pager with its category tabs, the all-photos list, the
 * review gallery, a single photo, the property-facts page and the house photo pager adapter.
 * Albums are opened the way a detail page opens them, with a house's picture lists read from
 * houses.json and passed as a Serializable bundle. The tests check how the "n/total" title, the
 * checked tab and the pager position follow one another, and which screen a tap starts. The small
 * helpers at the end read texts, rows and pager state for the tests.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.activity.PhotoActivity;
import com.melnevex.yyaj.activity.TujiActivity;
import com.melnevex.yyaj.activity.TujiDetailedActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsImgActivity;
import com.melnevex.yyaj.activity.house.HouseDpActivity;
import com.melnevex.yyaj.adapter.MyPageAdapter;
import com.melnevex.yyaj.bean.AppHPhoto;
import com.melnevex.yyaj.bean.ImgList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotosTest extends AppTest {

    @Test
    public void albumTabsFollowThePagesAndATabJumpsToItsFirstPhoto() {
        TujiDetailedActivity album = album("1");
        RadioGroup tabs = album.findViewById(R.id.radioGroup);
        assertEquals(List.of("  效果图  ", "  样板间  ", "  户型图  "), Host.texts(tabs));
        // House "1" has 5 pictures: two renderings, one show flat and two layouts, so the pager
        // indices run 0–1, 2 and 3–4 for the three tabs.
        assertEquals("1/5", title(album));
        assertTrue(tab(album, 0).isChecked());
        ViewPager pager = album.findViewById(R.id.pager);
        Host.waitUntil(() -> shown(pager));

        // Moving to index 3 sets the title to "4/5" and checks the third tab, since index 3 is the
        // first layout picture.
        pager.setCurrentItem(3);
        assertEquals("4/5", title(album));
        assertTrue(tab(album, 2).isChecked());
        // Clicking the second tab jumps to its first picture, index 2, shown as "3/5".
        tab(album, 1).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/5", title(album));
        assertTrue(tab(album, 1).isChecked());
    }

    @Test
    public void allPhotosAreGroupedByCategoryAndAPickJumpsTheAlbumThere() {
        TujiDetailedActivity album = album("1");
        album.findViewById(R.id.title_right).performClick();
        TujiActivity all = Host.follow(album);
        ListView groups = all.findViewById(R.id.lv_listView);
        List<View> rows = rows(groups);
        // Each category row shows its name and picture count.
        assertEquals("户型图(2张)", text(rows.get(2), R.id.tv_title));
        assertEquals("效果图(2张)", text(rows.get(0), R.id.tv_title));
        assertEquals(3, rows.size());
        GridView layouts = rows.get(2).findViewById(R.id.gv_view);
        // Picking the second layout picture is index 1 within its category; adding the two
        // renderings and the one show flat before it gives pager index 4, so the album shows
        // "5/5".
        layouts.performItemClick(rows(layouts).get(1), 1, 1);
        assertTrue(all.isFinishing());
        Host.waitUntil(() -> "5/5".equals(title(album)));
        assertEquals(4, ((ViewPager) album.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tab(album, 2).isChecked());
    }

    @Test
    public void allPhotosWithoutTheCategoriesCloseAgain() {
        // When the category request fails, the all-photos screen has nothing to list and finishes
        // as soon as it opens.
        backend.route("/houseSearch.app", "getImgCategory", call -> Backend.fail("暂无图片分类"));
        TujiDetailedActivity album = Host.open(TujiDetailedActivity.class, new Intent(app(), TujiDetailedActivity.class));
        waitForNetwork();
        album.findViewById(R.id.title_right).performClick();
        assertTrue(Host.follow(album).isFinishing());
    }

    @Test
    public void aReviewPhotoOpensTheFullScreenGalleryAtIt() {
        HouseDpActivity dp = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        // The rsf button shows the reviews that carry photos, a single review here.
        dp.findViewById(R.id.rsf).performClick();
        Host.waitUntil(() -> rows(list(dp)).size() == 1);
        GridView photos = rows(list(dp)).get(0).findViewById(R.id.gv_house);
        // Tapping the second of two photos opens the gallery at index 1, titled "2/2".
        photos.performItemClick(rows(photos).get(1), 1, 1);
        ImagesActivity gallery = Host.follow(dp);
        assertEquals("2/2", title(gallery));
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        Host.waitUntil(() -> shown(pager));
        pager.setCurrentItem(0);
        assertEquals("1/2", title(gallery));
    }

    @Test
    public void onePhotoShowsItsPicture() {
        Intent intent = new Intent(app(), PhotoActivity.class).putExtra("src", "http://img.standin.example/image/album/1/1_b.jpg");
        PhotoActivity photo = Host.open(PhotoActivity.class, intent);
        // The test passes once the picture has loaded into iv_a.
        Host.waitUntil(() -> ((ImageView) photo.findViewById(R.id.iv_a)).getDrawable() != null);
    }

    @Test
    public void propertyFactsShowTheHouseInfoPopupsAndLayoutsThatOpenTheAlbum() throws IOException {
        HouseDetailsImgActivity facts = facts("1");
        // The facts come from the house info already fetched, and the wait ends when the property
        // type is filled in.
        Host.waitUntil(() -> text(facts, R.id.tv_houseType).equals("物业类别：住宅"));
        assertEquals("建筑面积：110000 平方米", text(facts, R.id.tv_buildArea));
        assertEquals("总户数：110", text(facts, R.id.tv_household));
        assertEquals("装修状况：精装修", text(facts, R.id.tv_fixtureType));
        assertEquals(View.GONE, facts.findViewById(R.id.ll_gone).getVisibility());
        // ll_zhangkai expands the hidden block and changes the toggle label.
        facts.findViewById(R.id.ll_zhangkai).performClick();
        assertEquals(View.VISIBLE, facts.findViewById(R.id.ll_gone).getVisibility());
        assertEquals("收起", text(facts, R.id.shouqi));
        facts.findViewById(R.id.iv_rjl).performClick();
        PopupWindow info = shadowOf(app()).getLatestPopupWindow();
        assertEquals("容积率", text(info.getContentView(), R.id.tv_title));
        // Tapping the popup's layout closes it.
        info.getContentView().findViewById(R.id.ll_lauout).performClick();
        assertFalse(info.isShowing());

        GridView layouts = facts.findViewById(R.id.gv_view);
        assertEquals(2, rows(layouts).size());
        // A layout picture opens an album that holds only the layout category, at the tapped
        // picture, "2/2".
        layouts.performItemClick(rows(layouts).get(1), 1, 1);
        TujiDetailedActivity album = Host.follow(facts);
        Host.waitUntil(() -> "2/2".equals(title(album)));
        assertEquals(List.of("  户型图  "), Host.texts(album.findViewById(R.id.radioGroup)));
    }

    @Test
    public void factsOfAHouseWithoutLayoutsHaveNoMorePictures() throws IOException {
        // House "4" has no layout pictures, so the grid is empty and the more-layouts link only
        // shows a toast.
        HouseDetailsImgActivity facts = facts("4");
        Host.waitUntil(() -> text(facts, R.id.tv_houseType).startsWith("物业类别："));
        assertEquals(0, ((GridView) facts.findViewById(R.id.gv_view)).getChildCount());
        facts.findViewById(R.id.tv_zlhx).performClick();
        assertEquals("没有更多图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(facts).getNextStartedActivity());
    }

    @Test
    public void aPhotoOfTheHousePagerOpensAllPhotosByKind() {
        // A bare Activity hosts the adapter, so the TujiActivity it starts can be followed from
        // that activity.
        Activity house = Robolectric.setupActivity(Activity.class);
        ArrayList<AppHPhoto> photos = new Gson().fromJson("[{photoType: '客厅', photoUrl: 'http://img.standin.example/image/rsf/1.jpg'},"
                + "{photoType: '卧室', photoUrl: 'http://img.standin.example/image/rsf/2.jpg'}]", new TypeToken<ArrayList<AppHPhoto>>() { }.getType());
        List<View> pages = new ArrayList<>();
        for (AppHPhoto photo : photos) {
            pages.add(house.getLayoutInflater().inflate(R.layout.page_item, null));
        }
        MyPageAdapter adapter = new MyPageAdapter(pages, house, photos);
        ((View) adapter.instantiateItem(new FrameLayout(house), 1)).findViewById(R.id.image).performClick();
        TujiActivity all = Host.follow(house);
        List<View> rows = rows(all.findViewById(R.id.lv_listView));
        assertEquals("客厅(1张)", text(rows.get(0), R.id.tv_title));
        assertEquals("卧室(1张)", text(rows.get(1), R.id.tv_title));
    }

    // ---------------------------------------------------------------- helpers

    /** The album of a house as its detail page opens it: the house's pictures by category. */
    private TujiDetailedActivity album(String houseId) {
        // If no house has the given id, pictures stays null and the album gets a null list.
        ArrayList<ImgList> pictures = null;
        for (com.google.gson.JsonElement house : Backend.data("houses.json").getAsJsonArray()) {
            if (house.getAsJsonObject().get("id").getAsString().equals(houseId)) {
                pictures = new Gson().fromJson(house.getAsJsonObject().get("imgmap"), new TypeToken<ArrayList<ImgList>>() { }.getType());
            }
        }
        Intent tuji = new Intent(app(), TujiDetailedActivity.class);
        Bundle tujib = new Bundle();
        // The list is put in a Bundle under "image", and that bundle is added as the "image"
        // extra.
        tujib.putSerializable("image", pictures);
        tuji.putExtra("image", tujib);
        TujiDetailedActivity album = Host.open(TujiDetailedActivity.class, tuji);
        // The tabs are built after the pictures are read, so having any tab means the album is
        // ready.
        Host.waitUntil(() -> ((RadioGroup) album.findViewById(R.id.radioGroup)).getChildCount() > 0);
        return album;
    }

    /** The facts page as the old detail page opens it, after that page asked for the house. */
    private HouseDetailsImgActivity facts(String houseId) throws IOException {
        ((HttpURLConnection) new URL("http://mobile2.api.example/houseSearch.app?do=getHouseInfo&id=" + houseId).openConnection()).getResponseCode();
        return Host.open(HouseDetailsImgActivity.class, new Intent(app(), HouseDetailsImgActivity.class));
    }

    private RadioButton tab(TujiDetailedActivity album, int i) {
        return (RadioButton) ((RadioGroup) album.findViewById(R.id.radioGroup)).getChildAt(i);
    }

    private static String title(Activity activity) {
        return text(activity, R.id.title_center_text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a page of the pager shows its picture. */
    private static boolean shown(ViewPager pager) {
        // Only pages that exist as pager children are checked, and any one with a drawn picture
        // counts.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.iv_a);
            if (image != null && image.getDrawable() != null) {
                return true;
            }
        }
        return false;
    }

    private static ListView list(HouseDpActivity dp) {
        // The list sits in the second fragment of the activity's fragment manager.
        return dp.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_listView);
    }

    private static List<View> rows(AbsListView list) {
        return ReviewsTest.rows(list);
    }
}
