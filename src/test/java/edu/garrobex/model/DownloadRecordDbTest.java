/*
 * Saves course 1001 with hand-built lesson records through saveCourse, then checks
 * DownloadRecordDb's queries: bytes still to fetch per storage site, the pending and completed
 * task ids, filling a task with its records, and deletion of records together with their files and
 * their task. A last test writes a version-1 "download" table with raw SQLite and checks that
 * DownloadDatabase opens it with the row intact.
 */
package edu.garrobex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import edu.norrilor.face.AppTestCase;
import r065.edu.client.download.ResourceStorage;

public class DownloadRecordDbTest extends AppTestCase {

    @Test
    public void pendingCompletedAndRemainingSizesPerSite() {
        // 500 in all with 200 held, moved from site 1 to site 0, leaves 500 − 200 = 300 to fetch
        // on site 0.
        DownloadDetail onSdCard = lesson(101, 1, "101.mp4", 500, 200);
        onSdCard.setSite(0);
        // Both of these lessons stay on site 1: lesson 102 has all 300 still to fetch, and lesson
        // 103 is complete at 80 of 80.
        saveCourse("视频", onSdCard, lesson(102, 2, "102.yun1", 300, 0), lesson(103, 3, "103.mp4", 80, 80));
        DownloadRecordDb db = new DownloadRecordDb(app);

        assertEquals(300, db.getRemainingBytesSiteZero());
        // Site 1 adds 300 − 0 for lesson 102 and 80 − 80 for lesson 103, which makes 300.
        assertEquals(300, db.getRemainingBytesSiteOne());
        assertEquals(1, db.getPendingDownloadIds().size());
        // The single task holds unfinished lessons (101 and 102) and a finished one (103), and the
        // two lists come out equal.
        assertEquals(db.getPendingDownloadIds(), db.getCompletedDownloadIds());

        // The id list is raw, so its entry is cast to Integer before the item is looked up.
        DownloadItem item = new DownloadDatabase(app).getItem((Integer) db.getPendingDownloadIds().get(0));
        db.fillRecordsForTask(item);
        // Filling the task yields two records, not all three saved lessons.
        assertEquals(2, item.getDetails().size());
        assertTrue(db.existsByDetailId(103));
        db.close();
    }

    @Test
    public void deletingTheLastRecordTakesItsFileAndItsTaskWithIt() throws Exception {
        DownloadDetail onSdCard = lesson(101, 1, "101.mp4", 8, 8);
        onSdCard.setSite(0);
        saveCourse("视频", onSdCard, lesson(102, 2, "102.yun1", 40, 40));
        ResourceStorage storage = new ResourceStorage(app);
        // The site-0 lesson's file lives under "resource/" in ResourceStorage's resource location,
        // and its parent folders must exist before it can be written; the site-1 lesson's file
        // goes to internal storage.
        File sdFile = storage.getResourceFile("resource/101.mp4");
        sdFile.getParentFile().mkdirs();
        Files.write(sdFile.toPath(), new byte[8]);
        Files.write(storage.getInternalFile("102.yun1").toPath(), new byte[8]);

        DownloadDatabase items = new DownloadDatabase(app);
        DownloadItem item = (DownloadItem) items.loadResourceItems().get(0);
        DownloadRecordDb db = new DownloadRecordDb(app);
        // Deleting lesson 101 removes its file, but the task row stays, still naming resource
        // 1001, because lesson 102 is still recorded.
        db.deleteRecord(db.getRecordByDetailId(101));
        assertFalse(sdFile.exists());
        assertEquals(1001, items.getItem(item.getId()).getResourceId());

        // Removing the last record takes the internal file and the whole task row, so getItem
        // returns null.
        db.deleteRecord(db.getRecordByDetailId(102));
        assertFalse(storage.getInternalFile("102.yun1").exists());
        assertNull(items.getItem(item.getId()));
        db.close();
        items.close();
    }

    @Test
    public void upgradingFromVersionOneAddsRegister() {
        // The table is created by hand at the "download" database path without a register column,
        // holding one row, and setVersion(1) makes DownloadDatabase run its upgrade on open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("download"), null);
        old.execSQL("create table download(id integer primary key, resource int NOT NULL, picture varchar(50) not null, "
                + "resourcename varchar(30) NOT NULL, category varchar(10) NOT NULL, count int NOT NULL, price real default 0)");
        old.execSQL("insert into download(resource, picture, resourcename, category, count) values (1001, 'p', 'n', 'c', 2)");
        old.setVersion(1);
        old.close();

        DownloadDatabase db = new DownloadDatabase(app);
        DownloadItem item = db.getItem(1);
        assertEquals(1001, item.getResourceId());
        // The upgraded row keeps its resource id, and register reads 0.
        assertEquals(0, item.getRegister());
        db.close();
    }
}
