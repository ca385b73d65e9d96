/*
 * Drives the plugin-update panel from one button whose label is the state. "刷新" reloads and plays
 * the swf named by the launching intent's "address" extra. "停止下载" pauses the shared downloader and
 * its progress polling. Any other label starts downloading the plugin file into the app cache
 * directory.
 */
package app.edu.client.video;

import android.app.Activity;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
	/** Flash播放视图*/
	private FlashView view;

	/**
	 * 构造方法
	 */
	DownloadClickListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onClick(View aView) {
		if (view.installButton.getText().toString().equals("刷新")) {
			view.webView.setVisibility(View.VISIBLE);
			view.installLayout.setVisibility(View.GONE);
			// The launching intent must carry an extras bundle holding "address", since
			// getExtras() is dereferenced directly.
			String path = ((Activity) view.getContext()).getIntent().getExtras().getString("address");
			view.setSwfPath(path);
			view.startPlayback();
		} else if (view.installButton.getText().toString().equals("停止下载")) {
			// 暂停flash更新的下载
			view.downloader.pause();
			view.handler.removeCallbacks(view.downloadProgressTask);
			view.installText.setText("支持flash播放的插件并未更新成功，请下载更新后再播放……");
			view.installButton.setText("继续下载");
		} else {
			String cacheDir = view.getContext().getCacheDir().getAbsolutePath();
			String filePath = cacheDir + "/" + view.playerFileName;
			view.installButton.setText("停止下载");
			view.installText.setText("正在准备下载flash插件……");
			view.downloadPlugin(filePath);
		}
	}
}
