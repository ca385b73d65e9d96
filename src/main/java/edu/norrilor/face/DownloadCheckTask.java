/*
 * Loads the stored download items and checks whether any of their details already has a task in
 * the shared "downloadList" queue, then publishes the items under "downloads". When nothing is
 * queued, the network is up and there is at least one item, a dialog asks the user whether to
 * start them all, and the confirm button gets the items through AddDownloadsListener.
 */
package edu.norrilor.face;

import android.app.AlertDialog;

import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadItem;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import r065.edu.client.download.HttpUtil;

import java.util.List;

final class DownloadCheckTask implements Runnable
{
	final MainActivity activity;

  DownloadCheckTask(MainActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void run()
  {
    DownloadDatabase downloaddatabase = new DownloadDatabase(activity);
    List items = downloaddatabase.loadItems();
    downloaddatabase.close();
    boolean queued;
    boolean found;
    int i;
    int j;
    int k;
    // With no queue or no items, the search is skipped and queued stays false.
    if(AppRegistry.get("downloadList") != null && items != null && items.size() > 0)
    {
      List queue = (List)AppRegistry.get("downloadList");
      int l = items.size();
      queued = false;
      found = false;
      i = 0;
      // The nested loops stop as soon as any detail id equals the detail id of any queued task,
      // and queued then stays true. For example, if the items hold details 5 and 7 and the queue
      // holds a task for 7, the scan reaches 7, sets found and queued, and the outer loop ends.
      do
      {
        if(i >= l)
          break;
        j = ((DownloadItem)items.get(i)).getDetails().size();
        k = 0;
        do
        {
          queued = found;
          if(k >= j)
            break;
          int i1 = queue.size();
          for(int j1 = 0; j1 < i1; j1++)
          {
            if(((DownloadTask)queue.get(j1)).getDetailId() == ((DownloadItem)items.get(i)).getDetails().get(k).getDetailId())
              found = true;
            if(!found)
              continue;
            queued = found;
            break;
          }

          if(found)
            break;
          k++;
        }
        while(true);
        i++;
      }
      while(!queued);
    } else
    {
      queued = false;
    }
    // This is stored before the dialog decision, so the list is registered even when no dialog
    // appears, and it may be null.
    AppRegistry.put("downloads", items);
    if(!queued && HttpUtil.isNetworkAvailable(activity) && items != null && items.size() > 0)
    {
      new AlertDialog.Builder(activity).setTitle("\u4E0B\u8F7D\u63D0\u793A").setMessage("\u60A8\u7684\u4E0B\u8F7D\u5217\u8868\u4E2D\u6709\u672A\u4E0B\u8F7D\u5B8C\u7684\u8BFE\u4EF6\uFF0C\u662F\u5426\u5168\u90E8\u5F00\u59CB\u4E0B\u8F7D\uFF1F").setNegativeButton("\u53D6\u6D88", new EmptyDialogListener(this)).setPositiveButton("\u786E\u5B9A", new AddDownloadsListener(this, items)).create().show();
    }
  }
}
