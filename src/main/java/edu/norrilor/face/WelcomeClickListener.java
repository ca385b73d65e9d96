/*
 * Routes the welcome screen's buttons by view id: download opens MainActivity with the extra
 * download, network opens the system wireless settings, and refresh shows a toast and calls
 * checkNetworkThenGo(1); other ids are ignored.
 */
package edu.norrilor.face;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

/**
 * 
 * 开始界面中按钮监听事件的内部类
 *
 */
final class WelcomeClickListener implements View.OnClickListener {
	/**
	 * Creates a new instance of WelcomeClickListener.
	 * 
	 * @param welcomeactivity
	 *            the host of the activity
	 */
	WelcomeClickListener(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.button_main_welcome_download) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.putExtra("MainActivity", "download");
			activity.startActivity(intent);
			// Calling finish after startActivity removes the welcome screen, unlike the settings
			// branch, which leaves it there for the user to return to.
			activity.finish();
		} else if (v.getId() == R.id.button_main_welcome_network) {
			// 跳转到网络设置界面
			Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			activity.startActivity(i);
		} else if (v.getId() == R.id.button_main_welcome_flush) {
			Toast.makeText(activity, "正在刷新", Toast.LENGTH_SHORT).show();
			activity.checkNetworkThenGo(1);
		}
	}

	/**
	 * The host of the activity.
	 */
	private WelcomeActivity activity;

}
