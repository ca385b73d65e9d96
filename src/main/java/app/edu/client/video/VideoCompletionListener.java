/*
 * When playback ends, puts a background image back on the surface, but only for the video types
 * (odd codes, mp4 and yun2); audio files leave the surface unchanged.
 */
package app.edu.client.video;

import android.media.MediaPlayer;

import edu.norrilor.face.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

	private final int mediaType;
	private MediaPlayActivity activity;
	
	VideoCompletionListener(MediaPlayActivity activity, int mediaType) {
		this.activity = activity;
		this.mediaType = mediaType;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		
		if (1 == mediaType % 2) {
			
			activity.surfaceView.setBackgroundResource(R.drawable.vedio_back);
		}
	}

}
