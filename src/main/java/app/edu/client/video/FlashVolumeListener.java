/*
 * Writes the seek-bar position straight into the music stream volume index. Changes with fromUser
 * false are ignored, so setting the bar from code is not written back to the stream.
 */
package app.edu.client.video;

import android.media.AudioManager;
import android.widget.SeekBar;

final class FlashVolumeListener implements SeekBar.OnSeekBarChangeListener {
	/** 播放flash的视图*/
	private FlashView view;
	
	/**
	 * 构造方法
	 */
	FlashVolumeListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, -2);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
