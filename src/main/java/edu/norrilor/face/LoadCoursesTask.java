package edu.norrilor.face;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadDetail;

/**
 * 内部类，加载已下载的资源信息
 *
 */
final class LoadCoursesTask extends AsyncTask {
	
	/**
	 * Creates a new instance of LoadCoursesTask.
	 */
	LoadCoursesTask(DownloadDeleteBefore downloaddelete) {
		super();
		activity = downloaddelete;
	}

	/**
	 * 加载资源
	 */
	protected final Object doInBackground(Object aobj[]) {
		DownloadDatabase database = new DownloadDatabase(activity.activity);
		activity.items = database.loadResourceItems();
		database.close();
		return activity.items;
	}

	/**
	 * 执行加载具体资源的信息，主要是需要详细资源的名称、视频的path
	 */
	protected final void onPostExecute(Object aobj) {
		int j = activity.items.size();
		if (j != 0) {
			// The flag array is sized to the item count plus ten; 3 items give 11 slots, all
			// false.
			int k = j + 10;
			DownloadDetail downloaddetail = null;
			activity.selectedFlags = new ArrayList();
			activity.courses = new ArrayList();
			// Flattens every detail of every item into courses, with a parallel false flag in
			// selectedFlags at the same index.
			for (int l = 0; l < j; l++) {
				for (int i1 = activity.items.get(l).getDetails().size(), j1 = 0; j1 < i1; j1++) {
					downloaddetail = activity.items.get(l).getDetails().get(j1);
					activity.courses.add(downloaddetail);
					activity.selectedFlags.add(Boolean.valueOf(false));
				}

			}

			// The list shows only when items exist, and the progress layout is hidden in both cases.
			activity.listView.setVisibility(View.VISIBLE);
			activity.refreshText.setVisibility(View.GONE);
			activity.selected = new boolean[k];
			for (int i = 0; i < k; i++) {
				activity.selected[i] = false;
			}

			activity.adapter = new DownloadBeforeAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.listView.setVisibility(View.INVISIBLE);
			activity.refreshText.setVisibility(View.VISIBLE);
		}
		activity.progressLayout.setVisibility(View.GONE);
	}

	/**
	 * 列表的host
	 */
	private DownloadDeleteBefore activity;
}
