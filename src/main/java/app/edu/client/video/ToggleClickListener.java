/*
 * Starts or pauses Flash playback on click, choosing by the view's playing flag.
 */
package app.edu.client.video;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	/** Flash播放视图*/
	private FlashView view;

	/**
	 * 构造方法
	 */
	ToggleClickListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onClick(View aView) {
		if (!view.playing) {
			view.startPlayback();
		} else {
			view.pausePlayback();
		}
	}
}
