package edu.norrilor.face;

import android.view.View;

import java.util.List;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import edu.garrobex.model.DownloadDatabase;

/**
 * Loads saved download items into the manage screen, publishes them under "downloaded", and
 * attaches the adapter to all queued tasks.
 */
final class LoadDownloadedTask implements Runnable {

    private DownloadManageBefore activity;

    LoadDownloadedTask(DownloadManageBefore context) {
        activity = context;
    }

    @Override
    public final void run() {
        DownloadDatabase database = new DownloadDatabase(activity.activity);
        activity.items = database.loadResourceItems();
        AppRegistry.put("downloaded", activity.items);
        database.close();

        int size = activity.items.size();
        if (size != 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.refreshText.setVisibility(View.GONE);

            // Ten spare slots, for example 3 items give 13 flags.
            activity.selected = new boolean[size + 10];

            for (int i = 0; i < size + 10; i++)
                activity.selected[i] = false;
            activity.adapter = new DownloadManageAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.listView.setVisibility(View.INVISIBLE);
            activity.refreshText.setVisibility(View.VISIBLE);
        }

        // Queued tasks keep the list visible even when no saved items exist; in that case adapter
        // may still be null when the tasks receive it.
        if (AppRegistry.get("downloadList") != null) {
            List list = (List) AppRegistry
                    .get("downloadList");

            int size2 = list.size();
            for (int i = 0; i < size2; i++) {
                ((DownloadTask) list.get(i))
                        .setAdapter(activity.adapter);
            }
            activity.listView.setVisibility(View.VISIBLE);
            activity.refreshText.setVisibility(View.GONE);
        }

        activity.progressLayout.setVisibility(View.GONE);
    }
}
