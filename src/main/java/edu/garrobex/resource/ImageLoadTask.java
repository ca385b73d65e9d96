/*
 * Downloads one picture over HTTP on a background thread, stores it in the shared ImageCache map,
 * then sets it on the ImageView on the UI thread.
 */
package edu.garrobex.resource;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import r065.edu.client.download.HttpUtil;

final class ImageLoadTask extends AsyncTask
{
  private Bitmap bitmap;
  private ImageCache cache;
  private final ImageView imageView;
  private final String url;

  ImageLoadTask(ImageCache paramImageCache, String paramString, ImageView paramImageView)
  {
    this.cache = paramImageCache;
    this.url = paramString;
    this.imageView = paramImageView;
    // Takes a snapshot at construction; if another load has already filled the map by then,
    // doInBackground skips the download.
    this.bitmap = ((Bitmap)this.cache.bitmaps.get(paramString));
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    if (this.bitmap == null)
    {
      this.bitmap = HttpUtil.downloadBitmap(this.url, this.imageView.getContext());
      // The result is stored even when the download returned null; a null entry reads back as a
      // miss, so a later loadImage tries again.
      this.cache.putBitmap(this.url, this.bitmap);
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // Runs on the UI thread; a null bitmap leaves the view's current image in place.
    if (this.bitmap != null)
      this.imageView.setImageBitmap(this.bitmap);
    super.onPostExecute(paramObject);
  }
}
