/*
 * Handles a dialog button by reloading the swf from the launching intent's "address" extra into
 * the Flash view and starting playback; which button was pressed is ignored.
 */
package app.edu.client.video;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	private FlashActivity activity;

	/**
	 * 构造方法
	 */
	RetryDialogListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int direction) {
		// 重新加载并播放内容
		String oldPath = activity.getIntent().getExtras().getString("address");
		activity.flashView.setSwfPath(oldPath);
		activity.flashView.startPlayback();
	}
}
