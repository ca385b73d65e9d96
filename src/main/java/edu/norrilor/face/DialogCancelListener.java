/*
 * Dialog button handler whose only action is dismissing the dialog it was clicked in, without
 * touching the DownloadClickListener it holds.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    private DownloadClickListener dialog;

    DialogCancelListener(DownloadClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
