package edu.norrilor.face;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 
 * 定时器监听的内部匿名类
 *
 */
final class WelcomeTimerTask extends TimerTask {
	/**
	 * Creates a new instance of WelcomeTimerTask.
	 * 
	 * @param welcomeactivity
	 *            the WelcomeActivity the host of the activity
	 */
	WelcomeTimerTask(WelcomeActivity welcomeactivity) {
		super();
		activity = welcomeactivity;
	}

	/**
	 * Runs on the timer thread; finishes the welcome screen and opens MainActivity on the
	 * homepage.
	 */
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.putExtra("MainActivity", "homepage");
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * the WelcomeActivity the host of the activity
	 */
	private WelcomeActivity activity;

}
