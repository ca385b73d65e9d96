/*
 * Runnable that loads the downloaded resource items for a DownloadManageBefore screen, publishes
 * them in AppRegistry under "downloaded", and shows either the list or the empty text. If a
 * "downloadList" queue exists, each queued DownloadTask gets the screen's adapter, and the list is
 * shown even when no items were loaded.
 */
package edu.norrilor.face;

import android.view.View;

import java.util.List;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import edu.garrobex.model.DownloadDatabase;

final class LoadDownloadedTask implements Runnable {

    private DownloadManageBefore screen;

    LoadDownloadedTask(DownloadManageBefore context) {
        screen = context;
    }

    @Override
    public final void run() {
        DownloadDatabase database = new DownloadDatabase(screen.activity);
        screen.items = database.loadResourceItems();
        AppRegistry.put("downloaded", screen.items);
        database.close();

        int size = screen.items.size();
        if (size != 0) {
            screen.listView.setVisibility(View.VISIBLE);
            screen.refreshText.setVisibility(View.GONE);

            // selected has ten spare slots beyond the item count; for example, 3 items give 13
            // flags, all cleared before the adapter is built.
            screen.selected = new boolean[size + 10];

            for (int i = 0; i < size + 10; i++)
                screen.selected[i] = false;
            screen.adapter = new DownloadManageAdapter(screen);
            screen.listView.setAdapter(screen.adapter);
        } else {
            screen.listView.setVisibility(View.INVISIBLE);
            screen.refreshText.setVisibility(View.VISIBLE);
        }

        if (AppRegistry.get("downloadList") != null) {
            List list = (List) AppRegistry
                    .get("downloadList");

            int size2 = list.size();
            // With no items, screen.adapter is not assigned in this run, so tasks receive whatever
            // adapter the screen held before.
            for (int i = 0; i < size2; i++) {
                ((DownloadTask) list.get(i))
                        .setAdapter(screen.adapter);
            }
            screen.listView.setVisibility(View.VISIBLE);
            screen.refreshText.setVisibility(View.GONE);
        }

        screen.progressLayout.setVisibility(View.GONE);
    }
}
