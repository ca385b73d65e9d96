/*
 * Hides the title and control bars and clears autoHide, like ControlsTouchListener's
 * immediate-hide branch, so the next touch shows them again. Removing any pending hideTask first
 * drops a second posted copy.
 */
package app.edu.client.video;

import android.view.View;

/**
 * 隐藏视频播放器界面上的控件
 */
final class HideControlsRunnable implements Runnable {
	/** 播放器Activity */
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	HideControlsRunnable(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.removeCallbacks(activity.hideTask);
		activity.videoLayout.setVisibility(View.GONE);
		activity.titleLayout.setVisibility(View.GONE);
		activity.autoHide = false;
	}
}
