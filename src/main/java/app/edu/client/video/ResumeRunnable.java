/*
 * Prepares the player again and seeks to savedPosition, then restarts the progress updater, shows
 * the pause icon and marks prepared. On an IOException it returns before any of those, leaving the
 * controls as they were.
 */
package app.edu.client.video;

import java.io.IOException;

import edu.norrilor.face.R;

final class ResumeRunnable implements Runnable {
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	ResumeRunnable(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.prepareMediaPlayer();
			// 从保存的位置继续播放
			activity.mediaPlayer.seekTo(activity.savedPosition);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		activity.handler.post(activity.progressTask);
		activity.playButton.setImageResource(R.drawable.pause);
		activity.prepared = true;
	}
}
