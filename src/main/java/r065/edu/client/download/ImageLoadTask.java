/*
 * Runnable with no logic of its own: each run passes the stored view and url to the shared
 * ImageCache instance's loadImage.
 */
package r065.edu.client.download;

import android.widget.ImageView;

import edu.garrobex.resource.ImageCache;

/**
 * 投递到Handler的图片加载任务：依次从内存、磁盘缓存和服务器加载图片并显示
 */
public final class ImageLoadTask implements Runnable {

	private final ImageView imageView;
	private final String url;

	public ImageLoadTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public final void run() {
		ImageCache.getInstance().loadImage(imageView, url);
	}
}
