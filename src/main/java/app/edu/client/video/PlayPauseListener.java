/*
 * Toggles video playback from the play/pause button, using the activity's prepared flag as the
 * playing state; the flag flips after every click that gets past the prepare step. When playing,
 * it pauses, stores the position, refreshes the bar and time once, and stops the updater.
 * Otherwise it resumes from savedPosition or prepares the player fresh, then starts the updater.
 */
package app.edu.client.video;

import android.view.View;

import java.io.IOException;

import r065.edu.client.download.StorageUtils;
import edu.norrilor.face.R;

/**
 * 播放视频时播放/暂停按钮的监听器
 */
final class PlayPauseListener implements View.OnClickListener {
	/** 播放器Activity */
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	PlayPauseListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View aView) {
		if (activity.prepared) {
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.pause();
				// e.g. 90,000 ms of 360,000 ms puts the bar at 90,000 × 500 / 360,000 = 125.
				activity.savedPosition = activity.mediaPlayer.getCurrentPosition();
				// 更新进度条和时间
				activity.progressBar.setProgress((int) (activity.savedPosition * 500L / activity.mediaPlayer.getDuration()));
				activity.timeView.setText(StorageUtils.formatDuration(activity.savedPosition) + "/" + StorageUtils.formatDuration(activity.mediaPlayer.getDuration()));
			}
			
			activity.handler.removeCallbacks(activity.progressTask);
			activity.playButton.setImageResource(R.drawable.play);
		} else {
			// A positive saved position is taken as a paused player, so start() resumes it instead
			// of preparing again.
			if (activity.savedPosition > 0) {
				activity.mediaPlayer.start();
			} else {
				try {
					activity.prepareMediaPlayer();
				} catch (IOException e) {
					e.printStackTrace();
					// Returning here skips the flag flip, so prepared stays false and the next
					// click tries again.
					return;
				}

			}
			activity.handler.post(activity.progressTask);
			activity.playButton.setImageResource(R.drawable.pause);
		}

		activity.prepared = !activity.prepared;
	}
}
