/*
 * End-to-end download tests. Lessons are chosen on the course page's dialog and placed in the
 * "downloadList" queue in AppRegistry. The tests wait until that queue drains and then compare
 * each lesson's database record with its file in the app's files dir. Free space is faked with
 * ShadowStatFs. Pause and resume use a HeldServer that stalls halfway through the file. Other
 * tests cover a failed download that restarts on the service poll and the startup prompt to
 * resume. The helpers shared by the tests choose lessons, expand the downloading tab's first
 * course and read or assert records.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadRecordDb;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

public class DownloadTest extends AppTestCase {

    @Before
    public void phoneHasRoom() {
        // The stats are 1000 blocks, all free; at 4 KB per block that is 4000 KB, well above the
        // 48 KB of lessons. Tests that need less room register new stats after this.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
    }

    @Test
    public void chosenLessonsAreQueuedAndDownloadedOneAfterTheOther() throws Exception {
        Homepage page = openCoursePage();
        chooseAllLessons(page);
        assertEquals("您所选择的课件已经加入到下载列表……", ShadowToast.getTextOfLatestToast());
        // Each finished task leaves the queue, so an empty list means every chosen lesson has been
        // handled.
        waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());

        assertDownloaded(101, "101.mp4", 8);
        assertDownloaded(102, "102.yun1", 40);

        page.findViewById(R.id.imageView_detailed_interface_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With both lessons already downloaded, ticking the first item and confirming must still
        // give the nothing-chosen toast.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有选择需要下载的课件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllTwiceClearsTheChoice() throws Exception {
        Homepage page = openCoursePage();
        page.findViewById(R.id.imageView_detailed_interface_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This is the first select-all press; selectAllAndDownload presses it a second time, which
        // must clear the choice.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        selectAllAndDownload(dialog);
        assertEquals("您没有选择需要下载的课件", ShadowToast.getTextOfLatestToast());
        assertNothingQueued();
    }

    @Test
    public void withTheSdCardFullTheLessonsGoToThePhoneOnlyWhenAsked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The SD card is mounted but has no free blocks, while the phone keeps the room given by
        // @Before.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 0, 0);
        Homepage page = openCoursePage();
        chooseAllLessons(page);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SD卡空间不足，是否下载到手机上？", shadowOf(ask).getMessage());
        // Declining the offer to save on the phone must leave nothing queued.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNothingQueued();

        chooseAllLessons(page);
        // Accepting it downloads both lessons, and assertDownloaded finds them in the app's files
        // dir.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());
        assertDownloaded(101, "101.mp4", 8);
        assertDownloaded(102, "102.yun1", 40);
    }

    @Test
    public void withoutRoomNothingIsQueued() throws Exception {
        // Zero free blocks on the phone, with no SD card mounted, must stop the download before
        // anything is queued.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 0, 0);
        Homepage page = openCoursePage();
        chooseAllLessons(page);
        assertEquals("手机内存不足，请清理后再下载！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNothingQueued();
    }

    private void assertNothingQueued() {
        // The queue must never have been created (null, not an empty list), and the database must
        // hold no pending ids.
        assertEquals(null, AppRegistry.get("downloadList"));
        DownloadRecordDb db = new DownloadRecordDb(app);
        assertTrue(db.getPendingDownloadIds().isEmpty());
        db.close();
    }

    @Test
    public void aPausedLessonKeepsItsPartAndResumesFromIt() throws Exception {
        // Filling with 7s lets bytes from the held server be told apart from the bytes served
        // after restoreServer.
        byte[] lesson = new byte[40 * 1024];
        Arrays.fill(lesson, (byte) 7);
        saveCourse("视频", lesson(102, 2, "", 40, 0));
        MainActivity main = openMain("download");
        main.findViewById(R.id.iV_download_now).performClick();
        ListView lessons = expandFirstCourse(main.downloadManage.nowView);
        File file = new File(app.getFilesDir(), "102.yun1");

        // The server sends the first 20 KB at once and holds the rest until release(); closing it
        // at the end of the try block stops it.
        try (HeldServer server = new HeldServer("102.yun1", lesson)) {
            row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin).performClick();
            // 20 KB recorded means the first half has arrived and the transfer is now stalled.
            waitFor(() -> record(102).getDownloadedSize() == 20);
            // The second press pauses the lesson; only then is the server released, and the paused
            // task must leave the queue.
            row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin).performClick();
            server.release();
            waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());
        }
        long held = file.length();
        // The file keeps at least the first 20 KB but not the whole 40 KB.
        assertTrue(held >= 20 * 1024 && held < 40 * 1024);
        // The record stores whole KB: for example 20480 bytes / 1024 = 20.
        assertEquals(held / 1024, record(102).getDownloadedSize());

        restoreServer();
        row(lessons, 0).findViewById(R.id.imageView_list_download_now_pauseorbegin).performClick();
        waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());
        byte[] resumed = Files.readAllBytes(file.toPath());
        assertEquals(40 * 1024, resumed.length);
        // The first held bytes are still the 7s, so resuming added to the file instead of starting
        // again.
        assertArrayEquals(Arrays.copyOf(lesson, (int) held), Arrays.copyOf(resumed, (int) held));
        // The last byte is 0, not 7, so the tail came from the server restored by restoreServer.
        assertEquals(0, resumed[resumed.length - 1]);
        assertEquals(40, record(102).getDownloadedSize());
    }

    @Test
    public void aWholeFileCompletesAtOnceAndTheNextLessonStarts() throws Exception {
        saveCourse("视频", lesson(101, 1, "101.mp4", 8, 8), lesson(102, 2, "", 40, 0));
        Files.write(new File(app.getFilesDir(), "101.mp4").toPath(), new byte[8 * 1024]);
        List<DownloadTask> queue = queue(101, 102);
        // Only the head task is started by hand; its file is already whole, so it must finish at
        // once and start lesson 102 itself.
        queue.get(0).execute();
        waitFor(queue::isEmpty);
        assertDownloaded(102, "102.yun1", 40);
    }

    @Test
    public void aDownloadThatFailedRestartsThroughTheServicePoll() throws Exception {
        Homepage page = openCoursePage();
        serverUnreachable();
        chooseAllLessons(page);
        List<DownloadTask> queue = (List<DownloadTask>) AppRegistry.get("downloadList");
        // With the server unreachable the first task finishes, but both tasks stay in the queue.
        waitFor(() -> queue.get(0).getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(2, queue.size());

        restoreServer();
        // Advancing the main looper's clock by five minutes lets the service's scheduled poll run
        // and restart the failed download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());
        assertDownloaded(101, "101.mp4", 8);
        assertDownloaded(102, "102.yun1", 40);
    }

    @Test
    public void theStartupCheckOffersToResumeUnfinishedLessons() throws Exception {
        saveCourse("视频", lesson(101, 1, "", 8, 0));
        openMain("homepage");
        // 31 seconds of looper time lets the startup check show its resume dialog, which the
        // positive button accepts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((List) AppRegistry.get("downloadList")).isEmpty());
        assertDownloaded(101, "101.mp4", 8);
    }

    /** Opens the lesson dialog, selects all and confirms. */
    private static void chooseAllLessons(Homepage page) {
        page.findViewById(R.id.imageView_detailed_interface_download).performClick();
        selectAllAndDownload(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Clicks select all and confirms in an open lesson dialog. */
    private static void selectAllAndDownload(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the select-all click's posted work finish before the download is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This helper is package-visible so DownloadManageTest can reuse it. It waits for the tab's
     * adapter, expands the first course row and returns that row's nested lesson list.
     */
    static ListView expandFirstCourse(DownloadManageNow now) throws InterruptedException {
        waitFor(() -> now.adapter != null);
        row(now.listView, 0).performClick();
        return row(now.listView, 0).findViewById(R.id.list_view_download_record);
    }

    /**
     * Each call opens its own database connection and closes it before returning the record.
     */
    private DownloadDetail record(int id) {
        DownloadRecordDb db = new DownloadRecordDb(app);
        DownloadDetail detail = db.getRecordByDetailId(id);
        db.close();
        return detail;
    }

    /**
     * The file length must equal the recorded KB times 1024, for example 40 KB → 40960 bytes in
     * the app's files dir.
     */
    private void assertDownloaded(int id, String name, int kb) {
        DownloadDetail detail = record(id);
        assertEquals(name, detail.getName());
        assertEquals(kb, detail.getDownloadedSize());
        assertEquals(kb * 1024, new File(app.getFilesDir(), name).length());
    }
}
