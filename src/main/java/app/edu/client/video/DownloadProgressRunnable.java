/*
 * Polls the view's shared downloader every 500 ms on its handler and writes the bytes received,
 * the total size and the percentage into the install text; polling stops once the download reports
 * complete or paused.
 */
package app.edu.client.video;

import r065.edu.client.download.StorageUtils;

final class DownloadProgressRunnable implements Runnable {
	private FlashView view;

	/**
	 * 构造方法
	 */
	DownloadProgressRunnable(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void run() {
		if (view.downloader == null || view.downloader.isComplete() || view.downloader.isPaused()) {
			if (view.downloader.isComplete() || view.downloader.isPaused()) {
				view.handler.removeCallbacks(view.downloadProgressTask);
			}
			return;
		}

		// The percentage uses long arithmetic; e.g. 3,000,000 of 12,000,000 bytes gives
		// 300,000,000 / 12,000,000 = 25.
		view.installText.setText("正在下载flash插件，下载进度：" + StorageUtils.formatByteSize(view.downloader.getFileLength()) + "/"
				+ StorageUtils.formatByteSize(view.downloader.getTotalLength()) + "(" + view.downloader.getFileLength() * 100L / view.downloader.getTotalLength() + "%)……");
		view.handler.postDelayed(view.downloadProgressTask, 500);
	}
}
