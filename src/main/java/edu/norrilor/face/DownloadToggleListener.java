/*
 * Handles a tap on a lesson row's download icon. It picks the lesson from downloadManageNow.items
 * at page.groupIndex and this listener's position. It then appends a DownloadTask for that lesson
 * to the shared queue kept in AppRegistry under "downloadList", skipping lessons already queued.
 * The new task is executed here only when the queue was empty before the tap, and the adapter is
 * refreshed afterward.
 */
package edu.norrilor.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

final class DownloadToggleListener implements View.OnClickListener {

    private final ImageView icon;

    /**
     * Index into the selected item's detail list.
     */
    private final int position;

    private LessonAdapter page;


    DownloadToggleListener(LessonAdapter page, ImageView icon, int position) {
        this.page = page;
        this.icon = icon;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A non-empty queue means the new task will have to wait, so the row shows the wait image.
        // Otherwise it starts at once and gets the pause image.
        if (AppRegistry.get("downloadList") != null && ((List) AppRegistry.get("downloadList")).size() > 0) {
            Drawable drawable = page.downloadManageNow.imageLoader.getDrawable(page.downloadManageNow.getResources(), R.drawable.wait);
            icon.setImageDrawable(drawable);
        } else {
            Drawable drawable = page.downloadManageNow.imageLoader.getDrawable(page.downloadManageNow.getResources(), R.drawable.pause);
            icon.setImageDrawable(drawable);
        }
        DownloadItem downloadItem = page.downloadManageNow.items.get(page.groupIndex);
        DownloadDetail detail = downloadItem.getDetails().get(position);
        List<DownloadTask> list;
        if (AppRegistry.get("downloadList") != null) {
            list = (List<DownloadTask>) AppRegistry.get("downloadList");
        } else {
            list = new ArrayList<DownloadTask>();
        }
        // Only start the new task right away when nothing else was queued
        boolean isEmpty = false;
        if (list.size() == 0) {
            isEmpty = true;
        }
        boolean work = true;
        // A lesson already queued is not queued twice: a task whose detail id equals
        // detail.getDetailId() ends the click, and the list is redrawn so the row shows its real state.
        for (DownloadTask task : list) {
            if (task.getDetailId() == detail.getDetailId()) {
                work = false;
            }
        }
        if (!work) {
            page.downloadManageNow.adapter.notifyDataSetChanged();
            return;
        }
        // The Context is whichever activity last registered itself in onResume.
        Context context = (Context) AppRegistry.get("current_context");
        DownloadTask downloadTask = new DownloadTask(context, detail.getDetailId(), detail.getName());
        downloadTask.setAdapter(page.downloadManageNow.adapter);
        list.add(downloadTask);
        // Storing the list back makes a newly created list the shared queue for later taps.
        AppRegistry.put("downloadList", list);
        if (isEmpty) {
            // The list was empty before the add, so index 0 is the task just created. For example,
            // size 0 becomes 1 after the add, and get(0) returns that new task.
            DownloadTask task = list.get(0);
            task.execute();
        }
        page.downloadManageNow.adapter.notifyDataSetChanged();
    }
}
