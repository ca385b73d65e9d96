/*
 * Fetches the plugin file on a background thread into the given path, then on the UI thread hands
 * it to the package installer and switches the panel to its refresh state. The downloader is
 * stored on the view, so DownloadProgressRunnable and the click listeners can poll or pause it.
 * publishProgress starts that polling, and onPostExecute stops it whatever the outcome.
 */
package app.edu.client.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import r065.edu.client.download.FileDownloader;
import r065.edu.client.shell.ShellUtil;

// 下载flash插件并在下载完成后安装的异步任务
final class DownloadTask extends AsyncTask<Object, Integer, String> {
	private final String path;
	private FlashView view;

	/**
	 * 构造方法
	 */
	DownloadTask(FlashView flashView, String path) {
		view = flashView;
		this.path = path;
	}

	/** 下载任务 */
	private String downloadFile() {
		// The server file name is the same playerFileName used for the local cache file.
		String url = "http://edu-server.example/upload/tool/" + view.playerFileName;
		File dest = new File(path);

		try {
			// A failure to create the file is only logged; the download still goes ahead with
			// dest.
			dest.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		view.downloader = new FileDownloader(url, dest);
		// publishProgress makes onProgressUpdate post the poller on the UI thread; it must follow
		// the downloader assignment, because the poller reads view.downloader.
		publishProgress();  // 启动进度提示信息的显示
		view.downloader.download();

		return null;
	}

	@Override
	protected final String doInBackground(Object... arg0) {
		return downloadFile();
	}

	@Override
	protected final void onPostExecute(String result) {
		// Only a completed download is installed; after a pause, the button keeps the label the
		// click listener set.
		if (view.downloader.isComplete()) {
			// 让安装程序可以读取插件文件，其他程序不能改写
			ShellUtil.changeFileMode("644", path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			((Activity) view.getContext()).startActivity(intent);
			view.installButton.setText("刷新");
			view.installText.setText("如果您已经安装过flash插件，请点击刷新开始播放flash……\n（如果安装成功，刷新后不能正常播放，请重启" + view.appName + "即可正常播放）");
		}

		// Removing the poller here also covers paused or unfinished downloads.
		view.handler.removeCallbacks(view.downloadProgressTask);
		super.onPostExecute(result);
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		view.handler.post(view.downloadProgressTask);
		super.onProgressUpdate(values);
	}
}
