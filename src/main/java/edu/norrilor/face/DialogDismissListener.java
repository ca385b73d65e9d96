/*
 * Dialog button handler that only dismisses its dialog, leaving the held DownloadClickListener
 * untouched.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private DownloadClickListener dialog;

    DialogDismissListener(DownloadClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
