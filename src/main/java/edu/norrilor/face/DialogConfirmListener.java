package edu.norrilor.face;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    private DownloadClickListener dialog;

    DialogConfirmListener(DownloadClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Records confirmation on the owner before dismissing, so code reading confirmFlag after
        // the dialog closes sees 1.
        dialog.page.confirmFlag = 1;
        dialogInterface.dismiss();
    }
}
