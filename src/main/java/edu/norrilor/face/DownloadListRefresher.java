/*
 * Runnable that reloads the owning download screen's list from the download database and then
 * updates that screen's views. When the shared registry already holds a "downloads" list, that
 * same list object is emptied and refilled, so everything holding it sees the new rows; otherwise
 * a freshly loaded list is stored in the registry. It then shows either the list or the refresh
 * text, rebuilds the selection flags and adapter, points each queued download task at the adapter,
 * and finally hides the progress layout.
 */
package edu.norrilor.face;

import android.view.View;

import java.util.List;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import edu.garrobex.model.DownloadDatabase;

/**
 * 刷新正在下载页面的任务
 */
final class DownloadListRefresher implements Runnable {
	private DownloadManageNow owner;
	
    DownloadListRefresher(final DownloadManageNow paramActivity) {
		this.owner = paramActivity;
	}

    public final void run()
    {
      if (AppRegistry.get("downloads") != null)
      {
        this.owner.items = ((List)AppRegistry.get("downloads"));
        // Removing the list from itself clears it in place, so the instance the registry maps
        // "downloads" to stays the same one.
        this.owner.items.removeAll(this.owner.items);//删除全部
        DownloadDatabase dbHelper = new DownloadDatabase(this.owner.activity);
        this.owner.items.addAll(dbHelper.loadItems());//加载下载课程数据
        dbHelper.close();
      }
      else
      {
        DownloadDatabase helper = new DownloadDatabase(this.owner.activity);
        this.owner.items = helper.loadItems();//预装载课程列表数据
        helper.close();
        AppRegistry.put("downloads", this.owner.items);
      }
      int nowVolume = this.owner.items.size();
      if (nowVolume != 0)
      {
        this.owner.listView.setVisibility(View.VISIBLE);//在ListView呈现
        this.owner.refreshText.setVisibility(View.GONE);//刷新消失
        // Selection flags get five spare slots beyond the item count: for 3 items the array has 8
        // entries, all set to false by the loop below.
        this.owner.selected = new boolean[nowVolume + 5];
        int i = 0;
        while (true)
        {
          if (i >= nowVolume + 5)
          {
            this.owner.adapter = new DownloadManageNowAdapter(this.owner);
            this.owner.listView.setAdapter(this.owner.adapter);//创建显示数据
            break;
          }
          this.owner.selected[i] = false;
          i++;
        }
      }
      else
      {
        this.owner.listView.setVisibility(View.INVISIBLE);
        this.owner.refreshText.setVisibility(View.VISIBLE);
      }
      // Each task in the registry's download list is given the screen's adapter so its progress
      // updates reach the list; when there are no items the adapter field was not rebuilt above
      // and keeps its earlier value.
      if (AppRegistry.get("downloadList") != null)
      {
        List localList = (List)AppRegistry.get("downloadList");
        int j = 0;
        int k = localList.size();
        while (true)
        {
          if (j >= k)
          {
            break;
          }
          ((DownloadTask)localList.get(j)).setAdapter(this.owner.adapter);
          j++;
        }
      }
      
      this.owner.progressLayout.setVisibility(View.GONE);//刷新完停止转动,然后呈现页面
    }
  }
