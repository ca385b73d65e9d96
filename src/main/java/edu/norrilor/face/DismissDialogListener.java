/*
 * Handles a dialog button press by dismissing that dialog, whatever button was pressed; the
 * constructor only stores the given download click listener.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

/**
 * 关闭对话框的监听器
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	private DownloadClickListener owner;

	DismissDialogListener(final DownloadClickListener paramDownloadClickListener) {
		this.owner = paramDownloadClickListener;
	}

	@Override
	public final void onClick(final DialogInterface paramDialogInterface,
			final int paramInt) {
		paramDialogInterface.dismiss();
	}
}
