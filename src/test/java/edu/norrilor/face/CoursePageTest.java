/*
 * Checks the course page (Homepage inside MainActivity) against course 1001 from the server: the
 * fields and the expand toggle, the refresh prompt when offline or when the server lacks the
 * course, and the price badges for four price and cost pairs. It also covers the screenshot viewer
 * GarrleyImageScroll opened from the gallery, with its swipes and page dots, and
 * ResourceLoader.loadDetail called directly. Each test edits the course JSON through course() and
 * serve(), and AppTestCase restores the file afterwards.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import edu.garrobex.resource.Resource;
import r065.edu.client.download.ResourceLoader;
import r065.edu.client.scroll.GarrleyImageScroll;
import r065.edu.client.scroll.ImageScrollView;
import r065.edu.client.scroll.PageControlView;

public class CoursePageTest extends AppTestCase {

    @Test
    public void theCoursePageIsFilledFromTheServer() throws Exception {
        Homepage page = openCoursePage();
        assertEquals("课件入门", page.titleText.getText().toString());
        assertEquals("视频", page.typeText.getText().toString());
        // The size, download count, rating and description come from the course file; only the
        // shown formats, such as the "KB" suffix and the brackets around the count, are fixed
        // here.
        assertEquals("48KB", page.sizeText.getText().toString());
        assertEquals("(128)", page.downloadCountText.getText().toString());
        assertEquals(4.5f, page.ratingBar.getRating(), 0.01f);
        assertTrue(page.infoText.getText().toString().startsWith("本课程介绍"));
        assertEquals(View.VISIBLE, page.phoneImage.getVisibility());
        assertEquals(View.VISIBLE, page.padImage.getVisibility());
        assertEquals(3, page.gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.resourceLayout.getVisibility());

        // Each click on openCloseText swaps its label between two states.
        page.openCloseText.performClick();
        assertEquals("收起", page.openCloseText.getText().toString());
        page.openCloseText.performClick();
        assertEquals("展开", page.openCloseText.getText().toString());
    }

    @Test
    public void offlineShowsTheRefreshPromptAndRefreshLoadsAgain() throws Exception {
        // The network is switched off before the page opens, so the refresh prompt is already
        // showing when openMain returns and no waitFor is needed.
        setOnline(false);
        MainActivity main = openMain("homepage");
        Homepage page = main.homepage;
        assertEquals(View.VISIBLE, page.refreshButton.getVisibility());
        assertEquals("请检查网络连接", page.refreshText.getText().toString());

        setOnline(true);
        // Refresh loads the course again, and waitFor idles the looper until resourceInfo is set.
        page.refreshButton.performClick();
        waitFor(() -> page.resourceInfo != null);
        assertEquals("课件入门", page.titleText.getText().toString());
    }

    @Test
    public void aCourseTheServerDoesNotKnowShowsTheRefreshPrompt() throws Exception {
        // With the course file gone, the server has nothing for 1001; AppTestCase copies it back
        // after the test.
        new java.io.File(data, "course-1001.json").delete();
        MainActivity main = openMain("homepage");
        waitFor(() -> main.homepage.refreshButton.getVisibility() == View.VISIBLE);
        // After the failed load, the course block is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.homepage.resourceLayout.getVisibility());
    }

    @Test
    public void priceBadgesFollowThePriceAndCost() throws Exception {
        // Price 10 with cost 5 hides the badge image and shows both amounts with a "元" suffix.
        Homepage page = coursePriced(10, 5);
        assertEquals(View.GONE, page.moneyImage.getVisibility());
        assertEquals("10元", page.priceBeforeText.getText().toString());
        assertEquals("5元", page.priceNowText.getText().toString());

        // A cost of 0 below a price of 10 shows the free-time badge and "0元" as the current price.
        page = coursePriced(10, 0);
        assertEquals(R.drawable.button_money_free_time, shadowOf(page.moneyImage.getBackground()).getCreatedFromResId());
        assertEquals("0元", page.priceNowText.getText().toString());

        // Equal price and cost hide the earlier price, and the float 8.5 is printed as "8.5".
        page = coursePriced(8.5f, 8.5f);
        assertEquals(View.GONE, page.priceBeforeText.getVisibility());
        assertEquals("8.5元", page.priceNowText.getText().toString());

        // Price and cost both 0 show the free-all badge and hide the current price.
        page = coursePriced(0, 0);
        assertEquals(R.drawable.button_money_free_all, shadowOf(page.moneyImage.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, page.priceNowText.getVisibility());
    }

    /**
     * Each call serves the edited course and opens a fresh MainActivity to load it.
     */
    private Homepage coursePriced(float price, float cost) throws Exception {
        JSONObject course = course();
        course.getJSONObject("resource").put("price", price).put("cost", cost);
        serve(course);
        return openCoursePage();
    }

    @Test
    public void aTappedScreenshotOpensTheViewerAtThatImage() throws Exception {
        GarrleyImageScroll viewer = openViewerAt(1);
        Intent intent = viewer.getIntent();
        assertEquals(GarrleyImageScroll.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));

        ImageScrollView images = viewer.findViewById(R.id.myImageScrollView);
        assertEquals(3, images.getChildCount());
        // The viewer scrolls to position × screen width, so position 1 sits exactly one screen
        // width in.
        assertEquals(viewer.getWindowManager().getDefaultDisplay().getWidth(), images.getScrollX());
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aSwipeBackFromTheLastScreenshotShowsTheOneBefore() throws Exception {
        GarrleyImageScroll viewer = openViewerAt(2);
        // A positive dx moves the finger to the right, which steps back from the last image (2) to
        // image 1.
        swipe(viewer.findViewById(R.id.myImageScrollView), 200);
        assertEquals(1, focusedDot(viewer));
    }

    @Test
    public void thePageDotsFollowTheScreenshotInFront() throws Exception {
        GarrleyImageScroll viewer = openViewerAt(1);
        PageControlView dots = viewer.findViewById(R.id.myPageControlView);
        assertEquals(3, dots.getChildCount());
        assertEquals(1, focusedDot(viewer));
        // A negative dx moves forward from image 1 to image 2, and the focused dot follows.
        swipe(viewer.findViewById(R.id.myImageScrollView), -200);
        assertEquals(2, focusedDot(viewer));
    }

    private GarrleyImageScroll openViewerAt(int position) throws Exception {
        Homepage page = openCoursePage();
        // The click passes no view and uses the position as the item id too.
        page.gallery.performItemClick(null, position, position);
        // Robolectric only records the started intent, so the viewer is built from it here.
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        return Robolectric.buildActivity(GarrleyImageScroll.class, intent).setup().get();
    }

    /** A quick horizontal swipe of dx pixels over the view. */
    private static void swipe(View view, int dx) {
        long time = SystemClock.uptimeMillis();
        // The start point is chosen so the finger stays between 50 and 250: dx = −200 runs 250 →
        // 150 → 50, and dx = 200 runs 50 → 150 → 250.
        int x = dx < 0 ? 250 : 50;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 100, 0));
        // The whole gesture spans 20 ms at y = 100, which keeps the swipe quick.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + dx, 100, 0));
    }

    /** The page dot drawn as the current one. */
    private static int focusedDot(GarrleyImageScroll viewer) {
        PageControlView dots = viewer.findViewById(R.id.myPageControlView);
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            // The focused dot is told apart by the resource its drawable was created from.
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_focused) {
                return i;
            }
        }
        // −1 means no dot is drawn as focused.
        return -1;
    }

    @Test
    public void theLoaderReadsTheReplyAndRefusesAnIncompleteOne() throws Exception {
        // With "flag" set to 1.0, the reply is accepted, giving the resource and a list of two
        // details.
        JSONObject course = course().put("flag", 1.0);
        serve(course);
        Map map = ResourceLoader.loadDetail(app, "key", 1001);
        assertEquals("课件入门", ((Resource) map.get("resource")).getResourceName());
        assertEquals(2, ((List) map.get("detailedreslist")).size());

        // Without "detailResources", the resource is still read, but the detail list key comes
        // back null.
        course.remove("detailResources");
        serve(course);
        map = ResourceLoader.loadDetail(app, "key", 1001);
        assertNotNull(map.get("resource"));
        assertNull(map.get("detailedreslist"));

        // For a course id the server has no file for, the whole result is null.
        assertNull(ResourceLoader.loadDetail(app, "key", 4242));
    }
}
