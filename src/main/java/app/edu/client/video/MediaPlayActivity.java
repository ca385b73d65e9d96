/*
 * Plays a course audio or video file on a SurfaceView through MediaPlayer, with play/pause, stop,
 * seek and volume controls. getMediaType derives a type code from the address extension, and odd
 * codes (mp4, yun2) count as video. On pause, a playing video's position is saved and the player
 * stopped. On resume, resumeTask is posted after 100 ms, and a recreated surface leads
 * VideoSurfaceCallback to call prepareMediaPlayer and seek back. The listener and runnable classes
 * built here get this activity and can use its package-private fields.
 */
package app.edu.client.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import edu.norrilor.face.R;

public class MediaPlayActivity extends Activity {

	/**播放进度**/
	int savedPosition;
	/**标题高度**/
	int titleHeight;
	/**视频区高度**/
	int videoHeight;
	/**总屏幕高度**/
	int screenHeight;
	/**总屏幕宽度**/
	private int screenWidth;

	AudioManager audioManager;

	/**进度更新线程**/
	Runnable progressTask = new ProgressUpdater(this);
	/**隐藏控制条以及顶部栏的线程**/
	Runnable hideTask = new HideControlsRunnable(this);
	/**隐藏控制条以及顶部栏的时间**/
	int hideDelay = 5000;//millis
	/**播放页的主线程Handler**/
	Handler handler;
	/**标识隐藏操作是否自动执行**/
	boolean autoHide = true;
	
	/**屏幕切换后的继续播放线程**/
	private Runnable resumeTask = new ResumeRunnable(this);

	/**停止播放并返回线程**/
	Runnable finishTask = new FinishRunnable(this);

	/**MediaPlayer**/
	MediaPlayer mediaPlayer;
	/**标题**/
	private TextView titleView;
	/**播放进度时间**/
	TextView timeView;
	/**标题下方的播放区域**/
	LinearLayout videoLayout;
	/**顶部标题栏**/
	LinearLayout titleLayout;
	/**播放/暂停按钮**/
	ImageButton playButton;
	/**停止按钮**/
	private ImageButton stopButton;
	/**播放进度条**/
	SeekBar progressBar;
	/**音量调节条**/
	private SeekBar volumeBar;
	/**课程视频**/
	SurfaceView surfaceView;

	/**视频地址**/
	String videoAddress;
	/**课程名称**/
	private String courseName;

	private TelephonyManager telephonyManager;
	private MediaCallStateListener phoneListener;

	/**标识媒体播放器已经准备播放**/
	boolean prepared;

	FileHolder source;
	
	/**
	 * Maps the text from the last dot on: .mp3 to 0, .mp4 to 1, .yun1 to 2, .yun2 to 3, anything
	 * else to -1. Matching is case-sensitive, so ".MP4" gives -1. The address must contain a dot,
	 * or lastIndexOf returns -1 and substring throws.
	 */
	static int getMediaType(String address) {
    	
    	String extension = address.substring(address.lastIndexOf("."), address.length());
    	
    	int number = -1;//mp3, mp4, yun1, yun2
    	if (extension.equals(".mp3")) {
    		
    		number = 0;
    		
    	}else if (extension.equals(".mp4")) {
    		
    		number = 1;
    		
    	}else if (extension.equals(".yun1")) {
    		
    		number = 2;
    		
    	}else if (extension.equals(".yun2")) {
    		
    		number = 3;
    		
    	}
    	
    	return number;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.media_player);

		//控件绑定
		playButton = (ImageButton) findViewById(R.id.vedio_button_play_7513);
		stopButton = (ImageButton) findViewById(R.id.vedio_button_stop_7512);
		progressBar = (SeekBar) findViewById(R.id.vedio_play_progress_7514);
		volumeBar = (SeekBar) findViewById(R.id.vedio_sound_progress_7515);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView_7510);
		videoLayout = (LinearLayout) findViewById(R.id.vedio_layout_7511);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout_7516);
		titleView = (TextView) findViewById(R.id.vedio_title_7517);
		timeView = (TextView) findViewById(R.id.vedio_time_7518);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// The seek bar takes one third of the screen width.
		progressBar.getLayoutParams().width = screenWidth / 3;

		//获取handler
		handler = new Handler();

		//绑定按键监听器
		playButton.setOnClickListener(new PlayPauseListener(this));
		stopButton.setOnClickListener(new FinishClickListener(this));

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);

		final int currentLevel = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setProgress(currentLevel);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		progressBar.setOnSeekBarChangeListener(new MediaSeekListener(this));

		//获取媒体播放器并设置surfaceView
		mediaPlayer = new MediaPlayer();
		surfaceView.setBackgroundResource(R.drawable.back_ground_pic);
		// MediaPlayer output needs the push-buffers surface type on older platform levels; later
		// levels ignore it.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
		surfaceView.setOnTouchListener(new ControlsTouchListener(this));

		//隐藏控制条
		handler.postDelayed(hideTask, hideDelay);

		// 获取视频地址和课程名称
		final Bundle bundle = getIntent().getExtras();
		// The extras are expected to be present; "address" is the media file and "course" the
		// title shown.
		videoAddress = bundle.getString("address");
		courseName = bundle.getString("course");
		titleView.setText(courseName);//显示课程名称

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new MediaCallStateListener(this);
		// Unregistered in onDestroy.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * 为videoAddress准备播放器并开始播放
	 */
	final void prepareMediaPlayer() throws IOException {
		final int mediaType = getMediaType(videoAddress);

		// reset returns the player to idle so a data source can be set again, including after
		// onPause has stopped it.
		mediaPlayer.reset();
		// 设置音频流类型
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Types below 2 (mp3, mp4 and unknown -1) use the whole descriptor; types 2 and 3 pass the
		// holder's offset and length, so only that range of the file is read.
		source = new FileHolder();
		source.setPath(videoAddress);
		source.useAltFactor();
		// 设置数据源
		if (2 > mediaType) {
			//mp3或者mp4文件，直接读取
			mediaPlayer.setDataSource(source.getFileDescriptor());
		} else {
			//按偏移和长度设置数据源
			mediaPlayer.setDataSource(source.getFileDescriptor(), source.getOffset(), source.getLength());
		}

		// prepare runs synchronously, so this method blocks until the source is ready and starts
		// playback at once; callers that seek do so on a player that is already started.
		mediaPlayer.setDisplay(surfaceView.getHolder());

		//播放完成之后的操作
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this, mediaType));

		//准备播放
		mediaPlayer.prepare();
		//播放
		mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// Removed before the player is released, so progressTask is not run against a released
		// player.
		handler.removeCallbacks(progressTask);
		// stop is called only while playing; release itself is allowed in any state.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		if(source != null){
			source.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//如果是视频则记录播放进度并停止播放
		if (1 == getMediaType(videoAddress)% 2) {
			
			if(mediaPlayer.isPlaying()){
				// Only types 1 and 3 save a position (in Java -1 % 2 is -1), and only while
				// playing; VideoSurfaceCallback rebuilds the player only when savedPosition is
				// above zero.
				savedPosition = mediaPlayer.getCurrentPosition();// 记录播放进度
				mediaPlayer.stop();
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(resumeTask, 100);
	}

}
