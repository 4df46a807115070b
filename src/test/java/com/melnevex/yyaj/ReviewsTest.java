/*
 * Exercises the house review screens under Robolectric: the review list with its two tabs, voting,
 * writing a review with star ratings and photos, and the user's own reviews. Tests open activities
 * directly, drive them through clicks and touch events, and compare what they show with the calls
 * the backend recorded. Lists are read through rows, which measures and lays a list out 480 pixels
 * wide so its children exist. The photo helper feeds images it put into MediaStore through the
 * real photo picker.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MyPingjiaActivity;
import com.melnevex.yyaj.activity.house.HouseDpActivity;
import com.melnevex.yyaj.activity.house.HouseMyDpActivity;
import com.melnevex.yyaj.bean.MemberInfo;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Backend;
import standin.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewsTest extends AppTest {
    /**
     * The endpoint the tests post to when they seed reviews directly.
     */
    private static final String REVIEW = "http://mobile2.api.example/review.app";

    @Test
    public void houseReviewsShowScoreTagsBothTabsAndOpenAPhoto() {
        HouseDpActivity dp = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        TextView all = dp.findViewById(R.id.xf);
        // The all-reviews tab is list 0; it must show both reviews and a count of 2 in its tab
        // label.
        Host.waitUntil(() -> all.getText().toString().equals("全部评价(2)") && rows(list(dp, 0)).size() == 2);
        assertEquals("3.9分", text(dp, R.id.score));
        // tv_pf joins each category and its score, each followed by an ideographic space.
        assertEquals("地段: 4.5　交通: 4.5　配套: 4.0　性价比: 2.5　", text(dp, R.id.tv_pf));
        assertEquals(4, ((ViewGroup) dp.findViewById(R.id.radioGroup_hx)).getChildCount());
        assertTrue(Host.texts(rows(list(dp, 0)).get(0)).contains("评价：小区绿化不错，物业服务也到位，就是价格偏高。"));

        // rsf switches to the with-photos tab, whose list is fragment 1.
        dp.findViewById(R.id.rsf).performClick();
        TextView withPhotos = dp.findViewById(R.id.rsf);
        Host.waitUntil(() -> withPhotos.getText().toString().equals("只看有图(1)") && rows(list(dp, 1)).size() == 1);
        GridView photos = rows(list(dp, 1)).get(0).findViewById(R.id.gv_house);
        // The layout pass gives the photo grid child views to click.
        rows(photos);
        // Tapping the second photo opens the viewer at position 1 with both images of the review.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Intent gallery = shadowOf(dp).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getStringArrayListExtra("images").size());
        assertEquals(1, gallery.getIntExtra("position", 0));

        dp.findViewById(R.id.xf).performClick();
        // A down and an up at the same point 10 ms apart make a tap near the top of the
        // all-reviews list; it must still show both rows afterwards.
        list(dp, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 30, 0));
        list(dp, 0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 240, 30, 0));
        Host.waitUntil(() -> rows(list(dp, 0)).size() == 2);
    }

    @Test
    public void aVoteNeedsALoginAndShowsOnItsRow() throws IOException {
        HouseDpActivity dp = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        Host.waitUntil(() -> rows(list(dp, 0)).size() == 2);
        // Voting on the second row without a login starts LoginActivity.
        rows(list(dp, 0)).get(1).findViewById(R.id.iv_zan).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dp).getNextStartedActivity().getComponent().getClassName());

        loggedIn();
        rows(list(dp, 0)).get(1).findViewById(R.id.iv_zan).performClick();
        // After login the same tap raises its count to 3 and checks the toggle.
        Host.waitUntil(() -> rows(list(dp, 0)).size() == 2 && text(rows(list(dp, 0)).get(1), R.id.tv_zan).equals("3"));
        assertTrue(((ToggleButton) rows(list(dp, 0)).get(1).findViewById(R.id.iv_zan)).isChecked());
    }

    @Test
    public void writeAReviewWithStarsAndPhotosPickedTwice() throws Exception {
        loggedIn();
        // Each image has one distinct colour, so each uploaded file can be told apart by its
        // bytes.
        File a = image("a.png", 0xff0000), b = image("b.png", 0x00ff00), c = image("c.png", 0x0000ff);
        HouseDpActivity dp = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        dp.findViewById(R.id.title_right).performClick();
        Host.waitUntil(() -> shadowOf(dp).peekNextStartedActivity() != null);
        HouseMyDpActivity my = Host.follow(dp);
        ListView stars = my.findViewById(R.id.lv_listView);
        // Four rating rows, one per category.
        Host.waitUntil(() -> rows(stars).size() == 4);
        ((RatingBar) rows(stars).get(0).findViewById(R.id.ratingbar)).setRating(5);
        ((RatingBar) rows(stars).get(2).findViewById(R.id.ratingbar)).setRating(3);
        // Ratings of 5 and 3 on rows 0 and 2, with the other two unrated, give (5 + 0 + 3 + 0) / 4
        // = 2.0.
        assertEquals("2.0", text(my, R.id.tv_fenshu));
        ((TextView) my.findViewById(R.id.et_content)).setText("小区安静，楼间距大，采光很好。");

        // Two picks, then one more, give three photos plus the add tile; deleting tile 0 leaves
        // two photos plus the add tile.
        pick(my, a, b);
        pick(my, c);
        assertNull(shadowOf(my).getNextStartedActivity());
        GridView grid = my.findViewById(R.id.gv_house);
        assertEquals(4, rows(grid).size());
        rows(grid).get(0).findViewById(R.id.iv_sc).performClick();
        assertEquals(3, rows(grid).size());

        my.findViewById(R.id.bt_ok).performClick();
        Host.waitUntil(my::isFinishing);
        Backend.Call sent = last("reviewHouse");
        // Each score is sent as category-score: 5.0 for category 1 and 0 for the unrated category
        // 2.
        assertEquals("1-5.0", sent.get("c_score_1"));
        assertEquals("2-0", sent.get("c_score_2"));
        assertEquals(2, sent.files.size());
        // The two uploaded files must match, byte for byte, the two photos still shown in the
        // grid.
        assertArrayEquals(Files.readAllBytes(shown(grid, 0).toPath()), sent.files.get("img_1"));
        assertArrayEquals(Files.readAllBytes(shown(grid, 1).toPath()), sent.files.get("img_2"));

        // A freshly opened review list now starts with this review and its two photos.
        HouseDpActivity again = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        Host.waitUntil(() -> rows(list(again, 0)).size() == 3);
        View mine = rows(list(again, 0)).get(0);
        assertEquals("评价：小区安静，楼间距大，采光很好。", text(mine, R.id.tv_pj));
        assertEquals(2, ((GridView) mine.findViewById(R.id.gv_house)).getCount());
    }

    @Test
    public void writingChecksTheLengthAndTakesOneReviewAUser() throws IOException {
        MemberInfo me = loggedIn();
        HouseMyDpActivity my = Host.open(HouseMyDpActivity.class, new Intent(app(), HouseMyDpActivity.class));
        ((TextView) my.findViewById(R.id.et_content)).setText("太短了");
        // Three characters fail the 10-character minimum, and no reviewHouse call is made.
        my.findViewById(R.id.bt_ok).performClick();
        Host.waitUntil(() -> "不能小于10个字符.".equals(popupText()));
        assertNull(last("reviewHouse"));

        post(REVIEW, "do", "reviewHouse", "user_id", me.getUid(), "content", "交通方便，周边配套齐全，值得推荐。");
        HouseDpActivity dp = Host.open(HouseDpActivity.class, new Intent(app(), HouseDpActivity.class));
        // Once this user has a review, the write button shows a notice and starts nothing.
        dp.findViewById(R.id.title_right).performClick();
        Host.waitUntil(() -> "您已对该楼盘点评过".equals(popupText()));
        assertNull(shadowOf(dp).getNextStartedActivity());
    }

    @Test
    public void myReviewsShowWhatIWroteWithItsScores() throws IOException {
        MemberInfo me = loggedIn();
        MyPingjiaActivity mine = Host.open(MyPingjiaActivity.class, new Intent(app(), MyPingjiaActivity.class));
        // With no reviews yet, the empty-state image is shown.
        Host.waitUntil(() -> mine.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);

        // Scores of 4, 5, 3 and 4 average to 4.0, and each is shown with its category in tv_pf.
        post(REVIEW, "do", "reviewHouse", "user_id", me.getUid(), "content", "交通方便，周边配套齐全，值得推荐。",
                "c_score_1", "1-4", "c_score_2", "2-5", "c_score_3", "3-3", "c_score_4", "4-4");
        mine.onRefresh();
        ListView list = mine.findViewById(R.id.lv_listView);
        Host.waitUntil(() -> rows(list).size() == 1);
        assertEquals(View.GONE, mine.findViewById(R.id.iv_image).getVisibility());
        assertEquals("4.0分", text(rows(list).get(0), R.id.score));
        assertEquals("地段: 4.0　交通: 5.0　配套: 3.0　性价比: 4.0　", text(rows(list).get(0), R.id.tv_pf));
        assertEquals("交通方便，周边配套齐全，值得推荐。", text(rows(list).get(0), R.id.tv_content));
    }

    // ---------------------------------------------------------------- helpers

    /** The text of the app's latest popup toast (ToastShow). */
    private String popupText() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Null before any popup; the cast assumes the latest popup uses the toast layout with
        // tv_name.
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_name)).getText().toString();
    }

    /** Picks the given images in the photo picker that the add tile opens, and hands the result back. */
    private void pick(HouseMyDpActivity my, File... images) {
        GridView grid = my.findViewById(R.id.gv_house);
        List<View> tiles = rows(grid);
        // The last tile is the add tile, which starts the photo picker for a result.
        grid.performItemClick(tiles.get(tiles.size() - 1), tiles.size() - 1, 0);
        ShadowActivity.IntentForResult request = shadowOf(my).getNextStartedActivityForResult();
        // Also takes that start off the plain started-activity queue, which the later check for no
        // further starts reads.
        shadowOf(my).getNextStartedActivity();
        PhotoSelectorActivity picker = Host.open(PhotoSelectorActivity.class, request.intent);
        GridView all = picker.findViewById(R.id.photoselector_grid);
        List<View> cells = rows(all);
        for (File image : images) {
            int at = 0;
            // Scans picker items from position 0 until the original path matches the file, so each
            // file must be in the picker's list.
            while (!((com.photoselector.model.PhotoModel) all.getItemAtPosition(at)).getOriginalPath().equals(image.getPath())) {
                at++;
            }
            all.performItemClick(cells.get(at), at, at);
        }
        picker.findViewById(R.id.photoselector_ok).performClick();
        // Hands the picker's own result code and intent back to the review screen.
        shadowOf(my).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A PNG of one colour, put in the device's MediaStore. */
    private File image(String name, int rgb) throws IOException {
        // 32 by 32 pixels, filled with one colour.
        BufferedImage picture = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            picture.setRGB(i % 32, i / 32, rgb);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted row's DATA column gives the path the PNG is then written to.
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor data = app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            data.moveToFirst();
            File file = new File(data.getString(0));
            file.getParentFile().mkdirs();
            ImageIO.write(picture, "png", file);
            return file;
        }
    }

    private File shown(GridView grid, int position) {
        return new File(((String) grid.getItemAtPosition(position)).substring("file://".length()));
    }

    private Backend.Call last(String selector) {
        Backend.Call found = null;
        // Iterates the call log while holding the backend's lock and returns the latest matching
        // call, or null.
        synchronized (backend) {
            for (Backend.Call call : backend.calls) {
                if (selector.equals(call.get("do"))) {
                    found = call;
                }
            }
        }
        return found;
    }

    /** The list of the review tab at index. */
    private static ListView list(HouseDpActivity dp, int tab) {
        // The tab index is the fragment's position in the manager's list: 0 for all reviews and 1
        // for those with photos.
        return dp.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_listView);
    }

    /** The rows of a list after a layout pass. */
    static List<View> rows(AbsListView list) {
        // Exactly 480 wide and at most 4000 high, so every row of a short list gets laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
