/*
 * Robolectric tests of MainActivity, opened on the page named by openMain's argument. They cover
 * the download manager's two tabs, playing a downloaded lesson, handling a lesson whose file is
 * missing, bottom-bar navigation, the more page and the two exit paths. The downloading-tab test
 * reads each row's state through button, which returns the resource id its pause/start image was
 * loaded from. The downloaded-tab tests use playFirstLesson, which expands the first course,
 * presses play on the first lesson and returns the intent that was started.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.edu.client.video.FlashActivity;
import app.edu.client.video.MediaPlayActivity;
import app.more.function.SendEmailActivity;
import edu.garrobex.model.DownloadRecordDb;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

public class DownloadManageTest extends AppTestCase {

    @Test
    public void theDownloadingTabListsPendingLessonsWithTheirState() throws Exception {
        // Lesson 101 has not started (0 of 8 KB) and lesson 102 is partly done (10 of 40 KB).
        saveCourse("视频", lesson(101, 1, "", 8, 0), lesson(102, 2, "102.yun1", 40, 10));
        // Lesson 102 heads the queue, so it is the running task and 101 waits behind it.
        List<DownloadTask> queue = queue(102, 101);
        MainActivity main = openMain("download");
        // This switches the download manager to the downloading tab before its rows are read.
        main.findViewById(R.id.iV_download_now).performClick();

        DownloadManageNow now = main.downloadManage.nowView;
        ListView lessons = DownloadTest.expandFirstCourse(now);
        assertEquals("课件入门", ((TextView) row(now.listView, 0).findViewById(R.id.textView_list_download_now_title)).getText());
        // The test expects lesson rows in queue order, so row 0 is lesson 102.
        View second = row(lessons, 0);
        assertEquals("2. lesson 2", ((TextView) second.findViewById(R.id.textView_list_lesson_title)).getText());
        assertEquals("10KB/40KB", ((TextView) second.findViewById(R.id.textView_list_lesson_volume)).getText());
        // 10 of 40 KB gives 25%.
        assertEquals("25%", ((TextView) second.findViewById(R.id.textView_progressbar_num)).getText());
        // The running head of the queue shows the pause icon; the lesson behind it shows the wait
        // icon.
        assertEquals(R.drawable.pause, button(second));
        View first = row(lessons, 1);
        assertEquals(R.drawable.wait, button(first));

        // Pressing the waiting lesson's button takes it out of the queue, leaving one task, and
        // its icon becomes the download icon.
        first.findViewById(R.id.imageView_list_download_now_pauseorbegin).performClick();
        assertEquals(1, queue.size());
        assertEquals(R.drawable.download, button(row(lessons, 1)));
    }

    /**
     * getCreatedFromResId gives the drawable's source resource, so it can be compared with
     * R.drawable constants.
     */
    private static int button(View lesson) {
        ImageView button = lesson.findViewById(R.id.imageView_list_download_now_pauseorbegin);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadedLessonOpensThePlayerOfItsCategory() throws Exception {
        // Category "视频" must open MediaPlayActivity; the file is written so the player is started
        // and no missing-file dialog appears.
        saveCourse("视频", lesson(101, 1, "101.mp4", 8, 8));
        Files.write(new File(app.getFilesDir(), "101.mp4").toPath(), new byte[8 * 1024]);
        assertEquals(MediaPlayActivity.class.getName(), playFirstLesson(openMain("download")).getComponent().getClassName());

        // Clears the registry's "downloaded" entry from the first screen before the same lesson is
        // saved again under the "flash" category.
        AppRegistry.put("downloaded", null);
        saveCourse("flash", lesson(101, 1, "101.mp4", 8, 8));
        assertEquals(FlashActivity.class.getName(), playFirstLesson(openMain("download")).getComponent().getClassName());
    }

    private static Intent playFirstLesson(MainActivity main) throws InterruptedException {
        DownloadManageBefore before = main.downloadManage.beforeView;
        waitFor(() -> before.adapter != null);
        row(before.listView, 0).performClick();
        ListView lessons = row(before.listView, 0).findViewById(R.id.list_view_download_record);
        // On downloaded rows, pauseorbegin2 is the play button.
        row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin2).performClick();
        // getNextStartedActivity returns the next recorded intent and removes it, and returns null
        // if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aMissingFileOffersDownloadingAgainOrDeletingTheLesson() throws Exception {
        // Neither lesson's file exists on disk, so pressing play takes the missing-file path.
        saveCourse("视频", lesson(101, 1, "101.mp4", 8, 8), lesson(102, 2, "102.yun1", 40, 40));
        MainActivity main = openMain("download");
        DownloadManageBefore before = main.downloadManage.beforeView;
        waitFor(() -> before.adapter != null);
        row(before.listView, 0).performClick();
        ListView lessons = row(before.listView, 0).findViewById(R.id.list_view_download_record);

        row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此文件已经不存在或已经删除，是否重新下载？", shadowOf(dialog).getMessage());
        // The negative button deletes the lesson, so the list drops from two rows to one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lessons.getAdapter().getCount());

        row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin2).performClick();
        // The positive button queues the remaining lesson again: it moves from the completed ids
        // to the pending ids.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadRecordDb db = new DownloadRecordDb(app);
        assertEquals(1, db.getPendingDownloadIds().size());
        assertTrue(db.getCompletedDownloadIds().isEmpty());
        db.close();
    }

    @Test
    public void theBottomBarAndTheTabsSwitchScreens() throws Exception {
        MainActivity main = openMain("homepage");
        // Idling lets work posted during the main screen's start run before its content is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // contentLayout shows one page at a time, at child 0; each bottom-bar click replaces it.
        assertSame(main.homepage, main.contentLayout.getChildAt(0));

        main.findViewById(R.id.imageView_downloadmanage).performClick();
        DownloadManage manage = main.downloadManage;
        assertSame(manage, main.contentLayout.getChildAt(0));
        // The tabs swap the view held at child 0 of the manager's own container.
        manage.nowTab.performClick();
        assertSame(manage.nowView, manage.container.getChildAt(0));
        manage.beforeTab.performClick();
        assertSame(manage.beforeView, manage.container.getChildAt(0));

        main.findViewById(R.id.imageView_more).performClick();
        assertTrue(main.contentLayout.getChildAt(0) instanceof MoreFunction);
        main.findViewById(R.id.imageView_homepage).performClick();
        assertSame(main.homepage, main.contentLayout.getChildAt(0));
    }

    @Test
    public void theMoreTabOpensNetworkSettingsAndFeedback() {
        MainActivity main = openMain("homepage");
        main.findViewById(R.id.imageView_more).performClick();
        main.findViewById(R.id.imageView_more).performClick();
        // Clicking the more button twice must not add the page's content a second time.
        assertEquals(1, ((MoreFunction) main.contentLayout.getChildAt(0)).getChildCount());
        main.findViewById(R.id.relayout_more_function_set_network).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.relayout_more_function_send_email).performClick();
        assertEquals(SendEmailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksFirstAndBackTwiceExits() {
        MainActivity main = openMain("download");
        // The menu is filled by the activity itself; the test takes item 1 as the exit item.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.getItem(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing queued, exit asks a plain confirmation.
        assertEquals("您确定要退出课件下载吗？", shadowOf(dialog).getMessage());

        // Once a lesson is queued, the exit message warns that running downloads will stop.
        queue(101);
        main.onOptionsItemSelected(menu.getItem(1));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出课件下载则停止正在下载的课件，确定要退出吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A fresh activity is used for the back-key path: the first back press only shows the
        // toast and the second press finishes the activity.
        MainActivity other = openMain("download");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出课件下载，退出则停止正在下载的课件……", ShadowToast.getTextOfLatestToast());
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(other.isFinishing());
    }
}
