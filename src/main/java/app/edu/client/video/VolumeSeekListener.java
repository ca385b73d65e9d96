/*
 * Sets the music stream volume index to the seek-bar position during user drags for the video
 * player. Changes from code (fromUser false) are ignored, so syncing the bar to the current volume
 * is not written back.
 */
package app.edu.client.video;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	/** 媒体播放器的activity*/
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	VolumeSeekListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, -2);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
