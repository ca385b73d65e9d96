package app.edu.client.video;

import android.media.AudioManager;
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
	
				activity.mediaPlayer.reset();
				// 设置音频流类型
				activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				activity.source = new FileHolder();
				activity.source.setPath(activity.videoAddress);
				activity.source.useAltFactor();
				// 设置数据源
				if (2 > mediaType) {
					
					//mp3或者mp4文件，直接读取
					activity.mediaPlayer.setDataSource(activity.source.getFileDescriptor());
					
				}else {
				
					//按偏移和长度设置数据源
					activity.mediaPlayer.setDataSource(activity.source.getFileDescriptor(), 
							 						   activity.source.getOffset(), 
							 						   activity.source.getLength());
				}
				
				activity.mediaPlayer.setDisplay(activity.surfaceView.getHolder());
				
				//播放完成之后的操作
				activity.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(activity, mediaType));
				
				//准备播放
				activity.mediaPlayer.prepare();
				//播放
				activity.mediaPlayer.start();
				// 跳转到之前的播放进度
				activity.mediaPlayer.seekTo(activity.savedPosition);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {}
}
