package edu.norrilor.face;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    private DownloadClickListener dialog;

    DialogConfirmListener(DownloadClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Records confirmation, then runs the download click again, which reads confirmFlag and
        // queues the chosen lessons on the phone.
        dialog.page.confirmFlag = 1;
        dialog.page.lessonSelected = true;
        dialog.onClick(dialogInterface, i);
        dialogInterface.dismiss();
    }
}
