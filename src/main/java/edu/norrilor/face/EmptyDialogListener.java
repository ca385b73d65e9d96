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
	 *            the startup check that shows the dialog
	 */
	EmptyDialogListener(DownloadCheckTask task) {
		this.task = task;
	}

	/**
	 * Does nothing; the dialog just closes on click.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	/**
	 * the startup check that shows the dialog
	 */
	private DownloadCheckTask task;

}
