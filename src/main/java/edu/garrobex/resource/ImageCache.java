/*
 * Caches bitmaps in memory under their picture string and looks images up in three steps: the
 * memory map, then a file recorded in CacheDb and opened through ResourceStorage, then a network
 * download by ImageLoadTask. It also caches Drawables by resource id and keeps a list of pending
 * tasks. All callers share one instance obtained from getInstance.
 */
package edu.garrobex.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import edu.garrobex.model.CacheDb;
import edu.garrobex.model.ResourceFile;
import r065.edu.client.download.ResourceStorage;

public final class ImageCache
{
  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static ImageCache instance;
  // Written by the download tasks' background threads and read on the UI thread.
  Map bitmaps = Collections.synchronizedMap(new HashMap());
  /**
   * Accessed only by getDrawable, through a plain HashMap.
   */
  private Map drawables = new HashMap();
  /**
   * Returned as the live list by getPendingTasks; nothing in this class adds to it.
   */
  private List pendingTasks = new ArrayList();
  private Map thumbnails = new HashMap();
  private Map unusedMap = new HashMap();

  private ImageCache() {}

  public static ImageCache getInstance()
  {
    if (instance == null) instance = new ImageCache();
    return instance;
  }

  /**
   * Returns the bitmap at once when it is in memory or on disk, and also sets it on the view. When
   * a download is started instead, it returns null and the task sets the view later.
   */
  public final Bitmap loadImage(ImageView imageView, String picture)
  {
    Bitmap bitmap = (Bitmap)this.bitmaps.get(picture);
    if (bitmap == null) {
      CacheDb db = new CacheDb(imageView.getContext());
      ResourceFile cache = db.getCacheByPicture(picture);
      // A record found here means the file should exist; the branch below handles the case where
      // it does not.
      if (cache != null) {
         ResourceStorage storage = new ResourceStorage(imageView.getContext());
          InputStream inputStream = storage.openResource(cache.getName());
          if (inputStream != null)
          {
            bitmap = BitmapFactory.decodeStream(inputStream);
            try {
              inputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);
            this.bitmaps.put(picture, bitmap);
          }
          else {
            db.deleteCacheItem(cache);//If the file is missing, delete the record about it.
            // Clearing the record reference here makes the network fallback below run for a file
            // that has gone missing.
            cache = null;
          }
      }
      db.close();
      if (cache == null) {
    	 // Reached both when CacheDb has no record and when the recorded file could not be opened.
    	 new ImageLoadTask(this, picture, imageView).execute();
      }
    }
    else {
      imageView.setImageBitmap(bitmap);
    }
    return bitmap;
  }

  public final Bitmap getBitmap(String picture)
  {
    return (Bitmap)this.bitmaps.get(picture);
  }

  /**
   * The first call for a resource id loads the Drawable from Resources; later calls return that
   * same instance, so every view using the id shares it.
   */
  public final Drawable getDrawable(Resources paramResources, int paramInt)
  {
    Drawable drawable = (Drawable)this.drawables.get(Integer.valueOf(paramInt));
    if (drawable == null) {
      drawable = paramResources.getDrawable(paramInt);
      this.drawables.put(Integer.valueOf(paramInt), drawable);
    }
    return drawable;
  }

  public final void putBitmap(String picture, Bitmap bitmap)
  {
    this.bitmaps.put(picture, bitmap);
  }

  public final List getPendingTasks()
  {
    return this.pendingTasks;
  }
}
