/*
 * Once a second, asks the page to report Flash progress through its showcount() script. It also
 * restores the volume saved before a call if that differs from the current one, then clears the
 * saved value.
 */
package app.edu.client.video;

import android.media.AudioManager;

final class FlashCountRunnable implements Runnable {
	private FlashView view;

	/**
	 * 构造方法
	 */
	FlashCountRunnable(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void run() {
		view.webView.loadUrl("javascript:showcount()");
		// 一秒以后再次轮询
		view.handler.postDelayed(view.progressUpdater, 1000);
		// 恢复来电前保存的音量
		if (view.savedVolume != 0 && view.savedVolume != view.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
			view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, view.savedVolume, -2);
			// Clearing to 0 stops later ticks, and the idle call handler, from applying the old
			// volume again.
			view.savedVolume = 0;
		}
	}
}
