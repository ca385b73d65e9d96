/*
 * Dialog click handler that ignores which button was pressed and asks the activity's plugin view
 * to check the plugin installation again.
 */
package app.edu.client.video;

import android.content.DialogInterface;

final class InstallDialogListener implements DialogInterface.OnClickListener {
	private FlashActivity activity;

	/**
	 * 构造方法
	 */
	InstallDialogListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int direction) {
		activity.flashView.checkPluginInstall();
	}
}
