/*
 * Robolectric tests of the download-deletion screen. Each test saves a course through the
 * inherited helpers and opens DownloadRecordDelete on the tab chosen by its "flag" extra. It then
 * waits for that tab's adapter and drives clicks and the confirmation dialog. Finally it checks
 * files, the shown list, the database's pending ids and the in-memory download queue. The private
 * helpers open the screen, find the tab view and read the latest dialog's message.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import edu.garrobex.model.DownloadRecordDb;
import r065.edu.client.download.DownloadTask;

public class DeleteScreenTest extends AppTestCase {

    @Test
    public void selectedDownloadedLessonsAreDeletedAfterConfirming() throws Exception {
        // Both lessons have their downloaded size equal to their total (8 of 8 KB, 40 of 40 KB),
        // so they appear on the downloaded tab, which flag 2 opens.
        saveCourse("视频", lesson(101, 1, "101.mp4", 8, 8), lesson(102, 2, "102.yun1", 40, 40));
        // Only lesson 101 gets a real file, 8 × 1024 bytes to match its 8 KB, so its removal from
        // disk can be checked.
        File file = new File(app.getFilesDir(), "101.mp4");
        Files.write(file.toPath(), new byte[8 * 1024]);
        DownloadRecordDelete screen = open(2);
        DownloadDeleteBefore before = tabs(screen).before;
        // The tab's adapter is set after the screen starts, so the test polls for it before
        // touching any row.
        waitFor(() -> before.adapter != null);

        screen.findViewById(R.id.button_download_delete).performClick();
        // Pressing delete with nothing ticked must only show this message and remove nothing.
        assertEquals("您还没有选择要删除的选项！", message());

        row(before.listView, 0).performClick();
        // The nested lesson list is looked up again after the click, because clicking the course
        // row is what expands it.
        ListView lessons = row(before.listView, 0).findViewById(R.id.list_view_download_record);
        // The test does not fix the order of lessons inside the course, so it finds lesson 101 by
        // id: index 0 if the first entry has id 101, otherwise index 1.
        int first = before.courses.get(0).getDetailId() == 101 ? 0 : 1;
        row(lessons, first).performClick();
        screen.findViewById(R.id.button_download_delete).performClick();
        // The confirmation lists each ticked lesson with a running number, the course title and
        // the lesson's order.
        assertEquals("您确定要删除以下课件吗？\n1. 课件入门 第1课", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the confirm button runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        // After deletion only lesson 102 remains in the tab's list.
        assertEquals(1, before.courses.size());
        assertEquals(102, before.courses.get(0).getDetailId());

        screen.findViewById(R.id.button_download_select).performClick();
        // The select button ticks every remaining row, including row 0.
        assertTrue(before.selectedFlags.get(0));
        screen.findViewById(R.id.button_download_cancle).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingAQueuedLessonTakesItOutOfTheQueue() throws Exception {
        // Empty file names and 0 KB downloaded make both lessons unfinished, so they appear on the
        // downloading tab (flag 1).
        saveCourse("视频", lesson(101, 1, "", 8, 0), lesson(102, 2, "", 40, 0));
        // Lesson 102 is put ahead of 101; the test expects this list to be emptied by the
        // deletion.
        List<DownloadTask> queue = queue(102, 101);
        DownloadRecordDelete screen = open(1);
        DownloadDeleteNow now = tabs(screen).now;
        waitFor(() -> now.adapter != null);

        // Select-all followed by delete reaches the confirmation without expanding any course.
        screen.findViewById(R.id.button_download_select).performClick();
        screen.findViewById(R.id.button_download_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting must drop the tasks from the in-memory queue and also clear every pending id in
        // the database.
        assertTrue(queue.isEmpty());
        DownloadRecordDb db = new DownloadRecordDb(app);
        assertTrue(db.getPendingDownloadIds().isEmpty());
        db.close();
    }

    @Test
    public void aQueuedLessonOfNoKnownSizeShowsNoProgress() throws Exception {
        // A total size of 0 KB is the edge case here: the row must read 0% for 0 of 0 KB rather
        // than fail.
        saveCourse("视频", lesson(101, 1, "", 0, 0));
        DownloadDeleteNow now = tabs(open(1)).now;
        waitFor(() -> now.adapter != null);

        row(now.listView, 0).performClick();
        ListView lessons = row(now.listView, 0).findViewById(R.id.list_view_download_record);
        assertEquals("0%", ((TextView) row(lessons, 0).findViewById(R.id.textView_progressbar_num)).getText().toString());
    }

    /**
     * The "flag" extra picks the opening tab: these tests use 1 for the downloading tab and 2 for
     * the downloaded one. setup() runs the activity through create, start and resume.
     */
    private DownloadRecordDelete open(int tab) {
        Intent intent = new Intent(app, DownloadRecordDelete.class).putExtra("flag", tab);
        return Robolectric.buildActivity(DownloadRecordDelete.class, intent).setup().get();
    }

    /**
     * The tab view is the first child of LinLay_main_download; the cast fails if that layout puts
     * anything else first.
     */
    private static DownloadDelete tabs(DownloadRecordDelete screen) {
        return (DownloadDelete) ((ViewGroup) screen.findViewById(R.id.LinLay_main_download)).getChildAt(0);
    }

    /**
     * Reads the message of the most recently shown dialog; if no dialog has been shown, the latest
     * one is null and the call fails.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
