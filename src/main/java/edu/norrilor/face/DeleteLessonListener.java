/*
 * Dialog button handler that deletes one lesson's download record from DownloadRecordDb, then
 * removes the same detail from the in-memory course and refreshes the screen's adapter.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import edu.garrobex.model.DownloadRecordDb;

final class DeleteLessonListener implements
        DialogInterface.OnClickListener {

    private final int position;
    private DownloadItemClickListener owner;


    DeleteLessonListener(DownloadItemClickListener delegate, int position) {
        owner = delegate;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadRecordDb database = new DownloadRecordDb(owner.adapter.screen.activity);
        // The record is deleted before the list entry is removed because both look the detail up
        // by the same position. Removing first would shift the list and delete the next lesson's
        // record.
        database.deleteRecord(owner.adapter.screen.items
                .get(owner.adapter.courseIndex).getDetails().get(
                position));
        database.close();

        dialog.dismiss();

        owner.adapter.screen.items
                .get(owner.adapter.courseIndex).getDetails().remove(position);
        owner.adapter.screen.adapter.notifyDataSetChanged();
    }
}
