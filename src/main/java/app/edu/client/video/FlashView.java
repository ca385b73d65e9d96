/*
 * Plays an SWF file inside a WebView and, when the player plugin is missing or outdated, switches
 * to an install panel. The WebView loads a bundled index.html and is driven through javascript:
 * URLs that call Pause, loadSWF and Play, while a main-thread Handler posts progressUpdater during
 * playback. For installing, the installer asset is copied into the cache directory and handed to
 * the package installer; if no asset is bundled, it is downloaded to that same path instead.
 * release undoes the call listener, the download, the progress updates and the cached file.
 * setSwfPath must be called before startPlayback.
 */
package app.edu.client.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import r065.edu.client.download.FileDownloader;
import r065.edu.client.shell.ShellUtil;
import edu.norrilor.face.R;

public class FlashView extends RelativeLayout {

	private int screenWidth;//当前屏幕宽像素
	private int screenHeight;//当前屏幕高像素
	private int buttonHeight;//播放控件高度

	/**
	 * Chosen by API level in the constructor; it names both the bundled asset and its copy in the
	 * cache directory.
	 */
	String playerFileName;//flash插件文件名

	Handler handler;
	Runnable progressUpdater = new FlashCountRunnable(this);//进度更新线程

	AudioManager audioManager;

	/**flash文件路径**/
	private String swfPath;

	private ImageButton playButton;//播放/暂停按钮 
	private ImageButton stopButton;//停止/再现按钮

	private SeekBar volumeBar;//声音调节滑动条
	ProgressBar playProgress;//播放进度条

	private TelephonyManager telephonyManager;
	private FlashCallStateListener phoneListener;

	WebView webView;

	LinearLayout installLayout;
	TextView installText;
	Button installButton;
	FileDownloader downloader;

	String appName;
	Runnable downloadProgressTask = new DownloadProgressRunnable(this);

	/**
	 * Set by showMissingPlugin and checkPluginInstall: true when the asset named playerFileName
	 * could be opened.
	 */
	boolean hasPlugin;

	boolean playing;//正在播放

	int savedVolume;//来电时保存的音量，0表示没有

	int counter;

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flash_view, this);

		appName = getResources().getString(R.string.app_name);

		// Casting the context to Activity means this view only works when inflated inside an
		// Activity.
		screenWidth = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getHeight();

		// The stop drawable's decoded pixel height is the height of the control bar; subtracting
		// it from the screen height sizes the WebView, so an 800 pixel screen and a 60 pixel image
		// give a 740 pixel WebView.
		buttonHeight = BitmapFactory.decodeResource(getResources(),
				R.drawable.stop).getHeight();

		// API level 15 and above use a separate installer asset.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			playerFileName = getResources().getString(R.string.flash_player_4);
		}
		else {
			
			playerFileName = getResources().getString(R.string.flash_player);
		}

		//相关监听器

		playButton = (ImageButton) findViewById(R.id.flash_button_play_7495);
		playButton.setOnClickListener(new ToggleClickListener(this));

		webView = (WebView) findViewById(R.id.flash_web_view_7488);
		// JavaScript must be enabled for the javascript: URLs sent by startPlayback and
		// pausePlayback, and the ON plugin state lets the page embed the SWF.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Page script can reach the FlashViewHolder instance under the name CallJava.
		webView.addJavascriptInterface(new FlashViewHolder(this), "CallJava");
		webView.getLayoutParams().height = screenHeight-buttonHeight;
		// The Pause, loadSWF and Play functions that the javascript: URLs call are expected in
		// this asset page.
		webView.loadUrl("file:///android_asset/index.html");

		playProgress = (ProgressBar) findViewById(R.id.flash_play_progress_7491);
		playProgress.getLayoutParams().width = screenWidth / 3;

		volumeBar = (SeekBar) findViewById(R.id.flash_sound_progress_7492);
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's range equals the music stream's maximum, and it starts at the current
		// level.
		final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setMax(maxVolume);
		final int currentLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setProgress(currentLevel);
		volumeBar.setOnSeekBarChangeListener(new FlashVolumeListener(this));

		stopButton = (ImageButton) findViewById(R.id.flash_button_stop_7494);
		stopButton.setOnClickListener(new StopClickListener(this));

		handler = new Handler();

		telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new FlashCallStateListener(this);
		// Call-state events keep arriving until release unregisters this listener with
		// LISTEN_NONE.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		installLayout = (LinearLayout) findViewById(R.id.flash_install_7496);
		installText = (TextView) findViewById(R.id.flash_install_text_7497);
		installButton = (Button) findViewById(R.id.flash_install_button_7498);

	}

	/**
	 * 保存流文件
	 */
	public static boolean saveStream(InputStream inputStream, String fileName) {
		// Replaces fileName with the stream's full contents, copying 1024 bytes at a time until
		// read returns -1, then closes both streams; it returns true only if every step ran
		// without an IOException.
		boolean isSuccess = false;
		try {
			File file = new File(fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);

			byte readByte[] = new byte[1024];
			int readCount = inputStream.read(readByte);
			while (readCount > 0) {
				fos.write(readByte, 0, readCount);
				readCount = inputStream.read(readByte);
			}
			fos.close();
			inputStream.close();

			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * 开始播放
	 */
	public final void startPlayback() {
		
		// With no path set, nothing happens and playing keeps its value.
		if (swfPath!= null) {
			
			//转义路径，避免破坏脚本字符串
			String escapedPath = swfPath.replace("\\", "\\\\").replace("\"", "\\\"");
			playButton.setImageResource(R.drawable.pause);
			// The current content is paused before the new file loads; width and WebView height
			// are passed to loadSWF as quoted strings.
			webView.loadUrl("javascript:Pause()");
			webView.loadUrl("javascript:loadSWF(\"" + escapedPath + "\", \""
					+ screenWidth + "\", \"" + (screenHeight-buttonHeight) + "\")");
			webView.loadUrl("javascript:Play()");

			// Starts the repeating progress updates that pausePlayback and release cancel.
			handler.post(progressUpdater);
			
			playing = true;
		}
	}

	/**
	 * 来电暂停后保留播放标记，挂断后据此继续播放
	 */
	public final void suspendForCall() {
		// Only the flag changes; the WebView content is not paused here.
		playing = true;
	}

	/**
	 * 设定flash文件路径
	 * @param path : flash文件路径
	 */
	public final void setSwfPath(String path){
		swfPath =  path;
	}

	/**
	 * 暂停播放
	 */
	public final void pausePlayback() {
		
		if (swfPath != null) {
			
			webView.loadUrl("javascript:Pause()");

			handler.removeCallbacks(progressUpdater);
			playButton.setImageResource(R.drawable.play);
			
			playing = false;
		}
	}

	/**
	 * 下载flash插件
	 * @param fileName : 下载路径
	 */
	public final void downloadPlugin(String fileName){

		// The download target path is handed to DownloadTask, which starts running via execute.
		new DownloadTask(this, fileName).execute();

	}

	/**
	 * 页面销毁时,释放资源
	 */
	public final void release() {
		//停止加载flash
		webView.loadData("", "text/html","UTF-8");
		//停止下载
		if (downloader != null) {

			// A non-null downloader means a download was started; removing downloadProgressTask
			// stops its progress updates as well.
			downloader.pause();
			handler.removeCallbacks(downloadProgressTask);
		}
		//结束页面
		((Activity) getContext()).finish();
		//删除插件文件
		String localFileName = getContext().getCacheDir().getAbsolutePath() + "/"
				+ playerFileName;
		// This is the same cache path that checkPluginInstall writes the installer to.
		File file = new File(localFileName);
		if(file.exists()){
			file.delete();
		}
		//停止进度更新
		handler.removeCallbacks(progressUpdater);
		//不再监听来电
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

	}

	/**
	 * 插件未安装,显示插件安装页面
	 */
	public final void showMissingPlugin() {

		webView.setVisibility(View.GONE);
		installLayout.setVisibility(View.VISIBLE);
		InputStream pluginStream = null;

		try {
			// Opened only to test whether the installer asset exists, then closed straight away; a
			// missing asset throws IOException and leaves pluginStream null.
			pluginStream = ((Activity) getContext()).getAssets().open(playerFileName);
			pluginStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		hasPlugin = pluginStream != null;

		if (hasPlugin) {

			installText.setText("\u7f3a\u5c11\u652f\u6301flash\u64ad\u653e\u7684\u63d2\u4ef6\uff0c\u8bf7\u5b89\u88c5\u540e\u518d\u64ad\u653e\u2026\u2026");

		} else {

			installText.setText("\u7f3a\u5c11\u652f\u6301flash\u64ad\u653e\u7684\u63d2\u4ef6\uff0c\u8bf7\u4e0b\u8f7d\u5b89\u88c5\u540e\u518d\u64ad\u653e\u2026\u2026");
			installButton.setText("\u4e0b\u8f7d\u5b89\u88c5");
		}

		//下载或者开始安装
		installButton.setOnClickListener(new InstallClickListener(this));

	}

	/**
	 * 安装/更新插件
	 */
	public final void checkPluginInstall() {
		webView.setVisibility(View.GONE);
		installLayout.setVisibility(View.VISIBLE);
		InputStream pluginStream = null;
		
		try {
			// Unlike in showMissingPlugin, the stream stays open, because saveStream reads it and
			// closes it.
			pluginStream = ((Activity) getContext()).getAssets().open(playerFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		hasPlugin = pluginStream != null;

		// The button's listener is replaced before branching, so later taps go to
		// DownloadClickListener in both cases.
		installButton.setOnClickListener(new DownloadClickListener(this));

		String localFileName = getContext().getCacheDir().getAbsolutePath() + "/"
				+ playerFileName;

		if (hasPlugin) {

			boolean saved = saveStream(pluginStream, localFileName);

			if (saved) {
				// Mode 644 gives everyone read access to the copy; a file in the app's cache
				// directory is otherwise unreadable to the installer, which runs as another app.
				ShellUtil.changeFileMode("644", localFileName);

				// ACTION_VIEW with a file URI and the APK MIME type opens the system package
				// installer.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + localFileName),
						"application/vnd.android.package-archive");
				((Activity) getContext()).startActivity(intent);
			}

			// The panel switches to the refresh prompt whether or not the copy succeeded.
			installButton.setText("\u5237\u65b0");
			installText.setText("\u5982\u679c\u60a8\u5df2\u7ecf\u66f4\u65b0\u8fc7flash\u63d2\u4ef6\uff0c\u8bf7\u70b9\u51fb\u5237\u65b0\u5f00\u59cb\u64ad\u653eflash\u2026\u2026\n"
					+ "\uff08\u5982\u679c\u66f4\u65b0\u6210\u529f\uff0c\u5237\u65b0\u540e\u4e0d\u80fd\u6b63\u5e38\u64ad\u653e\uff0c\u8bf7\u91cd\u542f" + appName
					+ "\u5373\u53ef\u6b63\u5e38\u64ad\u653e\uff09");

		} else {
			// With no bundled asset, the installer is fetched into the same cache path instead.
			installButton.setText("\u505c\u6b62\u4e0b\u8f7d");
			installText.setText("\u6b63\u5728\u51c6\u5907\u4e0b\u8f7dflash\u63d2\u4ef6\u2026\u2026");
			//进行下载
			downloadPlugin(localFileName);
		}
	}

}
