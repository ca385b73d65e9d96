/*
 * Opens the course page so its picture is downloaded, waits until the ImageView shows a real
 * bitmap, then checks that CacheDb maps the picture URL to a stored file that exists. With the
 * in-memory bitmaps cleared again, loadImage still returns a non-null result for that URL.
 */
package edu.garrobex.resource;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import edu.garrobex.model.CacheDb;
import edu.norrilor.face.AppTestCase;
import edu.norrilor.face.MainActivity;
import r065.edu.client.download.ResourceStorage;

public class ImageCacheTest extends AppTestCase {

    @Test
    public void aDownloadedPictureIsStoredAndReadFromDiskAfterTheMemoryIsCleared() throws Exception {
        String url = "http://edu-server.example/upload/pic/1001.png";
        // Emptying the memory map first makes the page fetch the picture rather than reuse one
        // left over from an earlier test.
        ImageCache.getInstance().bitmaps.clear();
        MainActivity main = openMain("homepage");
        ImageView picture = main.findViewById(edu.norrilor.face.R.id.imageView_detailed_interface_png);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);

        CacheDb db = new CacheDb(app);
        String name = db.getCacheByPicture(url).getName();
        db.close();
        assertTrue(new ResourceStorage(app).getResourceFile(name).exists());

        // With the memory map empty, the only copy left is the file found above.
        ImageCache.getInstance().bitmaps.clear();
        assertNotNull(ImageCache.getInstance().loadImage(new ImageView(app), url));
    }
}
