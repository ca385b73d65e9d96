package edu.norrilor.face;

import android.content.DialogInterface;

/**
 * 下载已完成的对话框点击事件的内部类
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Creates a new instance of EmptyDialogListener.
	 * 
	 * @param task
	 *            tinstance of the activity host
	 */
	EmptyDialogListener(DownloadCheckTask task) {
		activity = task;
	}

	/**
	 * Does nothing; the dialog just closes on click.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	/**
	 * instance of the activity host
	 */
	private DownloadCheckTask activity;

}
