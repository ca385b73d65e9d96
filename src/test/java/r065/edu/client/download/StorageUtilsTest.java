/*
 * Tests StorageUtils: which space code checkFreeSpace returns for the given phone and SD card free
 * space, and how sizes, counts, prices and durations are formatted.
 */
package r065.edu.client.download;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import edu.garrobex.model.DownloadDetail;
import edu.norrilor.face.AppTestCase;

public class StorageUtilsTest extends AppTestCase {

    /** Blocks of ShadowStatFs are 4 KB. */
    @Test
    public void freeSpaceIsCheckedOnTheSdCardThenOnThePhone() {
        DownloadDetail onSdCard = lesson(101, 1, "", 400, 0);
        onSdCard.setSite(0);
        saveCourse("视频", onSdCard, lesson(102, 2, "", 200, 0));
        // 100 free blocks of 4 KB give 400 KB on the phone; the test expects 200 KB to fit (1) and
        // 201 KB not to (0).
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 100, 100);
        assertEquals(1, StorageUtils.checkFreeSpace(app, 200));
        assertEquals(0, StorageUtils.checkFreeSpace(app, 201));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the SD card mounted and 120 free blocks (480 KB), the expected codes become 3, 2
        // and 4 for 80, 150 and 300 KB.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 120, 120);
        assertEquals(3, StorageUtils.checkFreeSpace(app, 80));
        assertEquals(2, StorageUtils.checkFreeSpace(app, 150));
        assertEquals(4, StorageUtils.checkFreeSpace(app, 300));
    }

    @Test
    public void sizesCountsPricesAndTimesAreShownReadably() {
        assertEquals("512KB", StorageUtils.formatIntByteSize(512));
        // formatIntByteSize takes KB: 1536 KB / 1024 = 1.5MB. formatByteSize below takes bytes.
        assertEquals("1.5MB", StorageUtils.formatIntByteSize(1536));
        assertEquals("800B", StorageUtils.formatByteSize(800));
        assertEquals("2MB", StorageUtils.formatByteSize(2 * 1024 * 1024));
        assertEquals("1.2万", StorageUtils.formatCount(12000));
        assertEquals("9.9", StorageUtils.formatFloat(9.9f));
        // 65999 ms shows as 01:05, so the partial second is dropped rather than rounded.
        assertEquals("01:05", StorageUtils.formatDuration(65999));
    }
}
