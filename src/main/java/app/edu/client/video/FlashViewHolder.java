/*
 * Bridge object exposed to page JavaScript; setProgress runs on a WebView binder thread, so it
 * posts the progress-bar update to the view's handler.
 */
package app.edu.client.video;

import android.webkit.JavascriptInterface;

final class FlashViewHolder {
	private FlashView view;

	FlashViewHolder(FlashView flashView) {
		this.view = flashView;
	}

	/** 页面的showcount()报告flash的播放进度（百分比） */
	@JavascriptInterface
	public void setProgress(final int percent) {
		view.handler.post(new Runnable() {
			@Override
			public void run() {
				view.playProgress.setProgress(percent);
			}
		});
	}
}
