/*
 * Runnable for an HttpService. When the network is up and a "downloadList" queue exists in
 * AppRegistry, it replaces the head task of a non-empty queue with a new DownloadTask for the same
 * detail and starts it. When the network is down or there is no queue, it schedules
 * service.pollTask again after 300000 ms (five minutes), unless the service is destroyed. A queue
 * that exists but is empty starts nothing and schedules nothing.
 */
package edu.norrilor.face;

import android.content.Context;

import java.util.List;

import edu.garrobex.model.DownloadRecordDb;
import edu.garrobex.model.DownloadDetail;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import r065.edu.client.download.HttpUtil;

final class PollDownloadTask implements Runnable {
    private HttpService service;

    PollDownloadTask(HttpService httpService) {
        this.service = httpService;
    }

    @Override
    public final void run() {
        // The context is whatever was last stored under "current_context".
        Context context = (Context) AppRegistry.get("current_context");
        if (HttpUtil.isNetworkAvailable(context)
                && AppRegistry.get("downloadList") != null) {
            List list = (List) AppRegistry
                    .get("downloadList");
            if (list.size() > 0) {
                // restart the first queued download with a fresh task
                int detailId = ((DownloadTask) list.get(0)).getDetailId();
                DownloadRecordDb database = new DownloadRecordDb(context);
                // The head task's detail id is used to look up the detail.
                DownloadDetail detail = database
                        .getRecordByDetailId(detailId);
                database.close();
                // The new task keeps the old head's detail id and adapter, and takes its name from
                // the stored record.
                DownloadTask task = new DownloadTask(context, ((DownloadTask) list
                        .get(0)).getDetailId(), detail.getName());
                task.setAdapter(((DownloadTask) list.get(0)).getAdapter());
                // The new task is removed and reinserted at index 0, so it stays at the head and
                // the rest of the queue keeps its order.
                list.remove(0);
                list.add(0, task);
                // Any exception from execute is swallowed, leaving the new task at the head.
                try {
                    DownloadTask task2 = (DownloadTask) list.get(0);
                    task2.execute();
                } catch (Exception e) {
                }
            }
        } else {
            if (!service.destroyed) {
                service.handler.postDelayed(service.pollTask, 300000L);
            }
        }
    }
}
