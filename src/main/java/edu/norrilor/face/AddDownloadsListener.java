package edu.norrilor.face;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import edu.garrobex.model.DownloadItem;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

/**
 * 下载事件的内部类
 * 
 */
final class AddDownloadsListener implements DialogInterface.OnClickListener {
	/**
	 * Creates a new instance of AddDownloadsListener.
	 * 
	 * @param downloadchecktask
	 *            the DownloadCheckTask the host of the listener
	 * @param list
	 *            the infomation of the courses
	 */
	AddDownloadsListener(DownloadCheckTask downloadchecktask, List list) {
		task = downloadchecktask;
		selected = list;
	}

	/**
	 * Appends one DownloadTask per detail of each selected item to the shared list in AppRegistry.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Starts the first task only when the list was empty or absent before; otherwise a running
		// chain is assumed to pick up the new tasks.
		boolean flag = false;
		List<DownloadTask> downloadList;

		if (AppRegistry.get("downloadList") != null) {
			downloadList = (List) AppRegistry.get("downloadList");
			if (downloadList.size() == 0)
				flag = true;
		} else {
			// 下线程任务列表初始化
			downloadList = new ArrayList();
			flag = true;
		}

		int j = selected.size();
		for (int k = 0; k < j; k++) {
			int l = ((DownloadItem) selected.get(k)).getDetails().size();
			for (int i1 = 0; i1 < l; i1++) {
				downloadList.add(new DownloadTask(task.activity,
						((DownloadItem) selected.get(k)).getDetails().get(i1)
								.getDetailId(), ((DownloadItem) selected.get(k))
								.getDetails().get(i1).getName()));

			}

		}

		// The list is stored back even when it already existed, so a new list is registered on
		// first use.
		AppRegistry.put("downloadList", downloadList);
		if (flag)
			downloadList.get(0).execute();
	}

	/**
	 * the startup check that offers the downloads
	 */
	private DownloadCheckTask task;
	/**
	 * the list of selected course
	 */
	private final List selected;
}
