package edu.norrilor.face;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import r065.edu.client.download.ImageLoadTask;

/**
 * 首页中的gallery视图的内部类
 */
public final class HomepageGalleryAdapter extends BaseAdapter {
	/**
	 * Creates a new instance of HomepageGalleryAdapter.
	 * 
	 * @param homepage the Homepage the host of the activity
	 */
	public HomepageGalleryAdapter(Homepage homepage) {
		this.homepage = homepage;
	}
	
	/**
	 * Count of the item.
	 */
	public final int getCount() {
		return homepage.fileNames.length;
	}
	
	/**
	 * Get the item.
	 */
	public final Object getItem(int i) {
		return homepage.fileNames[i];
	}
	
	/**
	 * Get the id of the item.
	 */
	public final long getItemId(int i) {
		return i;
	}
	
	/**
	 * Get the view of the item.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ImageView imageView = new ImageView(homepage.activity);
		imageView.setBackgroundResource(R.drawable.bg_yt);
		// nextImageIndex works as a load cursor: the row equal to it loads asynchronously and
		// advances it, and any other row uses the cached bitmap.
		if (homepage.nextImageIndex == i) {
			new Handler().post(new ImageLoadTask(imageView, homepage.fileNames[i]));
			homepage.nextImageIndex++;
		} else {
			imageView.setImageBitmap(homepage.imageLoader
					.getBitmap(homepage.fileNames[i]));
		}
		imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		// Item is half the screen width with a 2:3 aspect; a 720 px wide screen gives 360 x 540.
		int width = homepage.activity.getWindowManager()
				.getDefaultDisplay().getWidth() / 2;
		Gallery.LayoutParams params = new Gallery.LayoutParams(
				width, width * 3 / 2);
		imageView.setLayoutParams(params);
		return imageView;
	}

	/**
	 * the Homepage the hosts of the activities.
	 */
	private Homepage homepage;
	
}
