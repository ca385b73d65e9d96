/*
 * Restores playback when the activity's surface is created again: if a position was saved, it
 * records the layout heights, keeps the screen on for video and sets its background, prepares and
 * starts the player, and seeks back.
 */
package app.edu.client.video;

import android.view.SurfaceHolder;
import android.view.WindowManager;

import edu.norrilor.face.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	
	private MediaPlayActivity activity;
	
	VideoSurfaceCallback(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		
		// savedPosition is set only in onPause, so zero means there is nothing to restore, as on
		// first creation.
		if (activity.savedPosition > 0) {
			
			try {
				
				activity.titleHeight = activity.titleLayout.getHeight();
				activity.videoHeight = activity.videoLayout.getHeight();
				
				final int mediaType = MediaPlayActivity.getMediaType(activity.videoAddress);
				
				//如果是视频，则保持屏幕常亮
				if (1 == mediaType% 2) {
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					activity.surfaceView.setBackgroundResource(R.drawable.vedio_back);
				}

				activity.prepareMediaPlayer();
				// 跳转到之前的播放进度
				activity.mediaPlayer.seekTo(activity.savedPosition);
				
			} catch (Exception e) {
				// Any failure, including an IOException from prepare, is only logged.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {}
}
