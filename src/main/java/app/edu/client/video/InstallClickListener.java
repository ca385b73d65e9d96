/*
 * Handles the plugin install panel's single button, whose label is the state. "刷新" checks whether
 * the Flash plugin package is now installed, then either reloads the swf from the intent's
 * "address" extra or resets the prompt. "停止下载" pauses the shared downloader and its polling. Any
 * other label installs the plugin, from the bundled asset when hasPlugin is set and by download
 * otherwise. Labels set here must equal those compared, or the next click takes the wrong branch.
 */
package app.edu.client.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import r065.edu.client.shell.ShellUtil;

final class InstallClickListener implements View.OnClickListener {
	/** Flash播放视图*/
	private FlashView view;

	/**
	 * 构造方法
	 */
	InstallClickListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onClick(View v) {
		if (view.installButton.getText().toString().equals("刷新")) {
			// GET_SERVICES only adds service details; the loop matches on package name alone.
			List<PackageInfo> packages = view.getContext().getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
			PackageInfo aPackageInfo = null;

			for (PackageInfo info : packages) {
				if ("com.adobe.flashplayer".equals(info.packageName)) {
					aPackageInfo = info;
				}
			}

			// flash插件仍未安装时提示用户安装
			if (aPackageInfo == null) {
				// Both reset labels fall to the final branch on the next click, where hasPlugin
				// again chooses between bundled install and download.
				if (view.hasPlugin) {
					view.installText.setText("支持flash播放的插件并未安装成功，请安装后再播放……");
					view.installButton.setText("安装");
				} else {
					view.installText.setText("支持flash播放的插件并未安装成功，请下载安装后再播放……");
					view.installButton.setText("下载安装");
				}
				return;
			}

			// 重新播放
			view.webView.setVisibility(View.VISIBLE);
			view.installLayout.setVisibility(View.GONE);
			String path = ((Activity) view.getContext()).getIntent().getExtras().getString("address");
			view.setSwfPath(path);
			view.startPlayback();
		} else if (view.installButton.getText().toString().equals("停止下载")) {
			// 暂停下载
			view.downloader.pause();
			view.handler.removeCallbacks(view.downloadProgressTask);
			view.installText.setText("支持flash播放的插件并未安装成功，请下载安装后再播放……");
			view.installButton.setText("下载安装");
		} else {
			String cacheDir = view.getContext().getCacheDir().getAbsolutePath();
			String filePath = cacheDir + "/" + view.playerFileName;

			// 有自带的插件文件时复制到缓存目录并安装
			if (view.hasPlugin) {
				InputStream stream = null;

				try {
					// If the asset cannot be opened, stream stays null and is passed on unchanged.
					stream = ((Activity) view.getContext()).getAssets().open(view.playerFileName);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The installer starts only when the copy succeeded, yet the label moves to "刷新"
				// either way, so the package check on the next click shows whether installing
				// worked.
				if (FlashView.saveStream(stream, filePath)) {
					// 让安装程序可以读取插件文件，其他程序不能改写
					ShellUtil.changeFileMode("644", filePath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
					((Activity) view.getContext()).startActivity(intent);
				}

				view.installButton.setText("刷新");
				view.installText.setText("如果您已经安装过flash插件，请点击刷新开始播放flash……\n（如果安装成功，刷新后不能正常播放，请重启" + view.appName
						+ "即可正常播放）");
			} else {
				// 没有自带的插件文件时下载flash插件并安装
				view.installButton.setText("停止下载");
				view.downloadPlugin(filePath);
			}
		}
	}
}
