package app.edu.client.video;

import android.content.DialogInterface;

final class StopDialogListener implements DialogInterface.OnClickListener {
	private FlashActivity activity;

	/**
	 * 构造方法
	 */
	StopDialogListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int direction) {
		activity.flashView.checkPluginInstall();
	}
}
