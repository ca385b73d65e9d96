/*
 * Maps a user seek on the 0–500 bar to a time as duration × progress / 500, in long arithmetic;
 * e.g. a 600,000 ms video at 250 seeks to 300,000 ms.
 */
package app.edu.client.video;

import android.widget.SeekBar;

final class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
	/** 媒体播放器的Activity*/
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	MediaSeekListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			if (progress == 500) {
				// At the bar's end it seeks 500 ms before the end instead of the very end, e.g.
				// 599,500 ms for a 600,000 ms video.
				activity.mediaPlayer.seekTo((int) (activity.mediaPlayer.getDuration() * (long) progress / 500 - 500));
			} else {
				activity.mediaPlayer.seekTo((int) (activity.mediaPlayer.getDuration() * (long) progress / 500));
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
