/*
 * Dialog button handler that resets one lesson's downloaded size to zero, writes that detail back
 * through DownloadRecordDb, closes the dialog and tells the user to start the download from the
 * download list.
 */
package edu.norrilor.face;

import android.content.DialogInterface;
import android.widget.Toast;

import edu.garrobex.model.DownloadRecordDb;

final class AddToDownloadListener implements
        DialogInterface.OnClickListener {


    private final int position;
    private DownloadItemClickListener owner;


    AddToDownloadListener(DownloadItemClickListener delegate, int position) {
        owner = delegate;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The detail is reached through the owner's adapter: screen.items at the adapter's
        // courseIndex, then position in its details. The in-memory object is changed first, so
        // that updateRecord stores the zero size.
        DownloadRecordDb database = new DownloadRecordDb(owner.adapter.screen.activity);
        owner.adapter.screen.items
                .get(owner.adapter.courseIndex).getDetails().get(
                position).setDownloadedSize(0L);
        database.updateRecord(owner.adapter.screen.items
                .get(owner.adapter.courseIndex).getDetails().get(
                position));
        database.close();


        dialog.dismiss();

        Toast.makeText(owner.adapter.screen.activity, "已经加入下载列表，请到下载列表中启动下载。", Toast.LENGTH_SHORT).show();
    }
}
