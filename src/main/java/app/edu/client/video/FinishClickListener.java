/*
 * Finishes the player activity on click, closing the playback screen.
 */
package app.edu.client.video;

import android.view.View;

/**
 * 视频播放器的返回按钮监听器
 */
final class FinishClickListener implements View.OnClickListener {
	/** 播放器Activity */
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	FinishClickListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
