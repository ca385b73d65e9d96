/*
 * Loads downloaded resources for a DownloadDeleteBefore screen off the UI thread, then prepares
 * that screen's selection state and list. doInBackground reads the items from DownloadDatabase and
 * closes it. onPostExecute flattens every course's details into screen.courses with a parallel
 * all-false screen.selectedFlags, sizes screen.selected and installs a DownloadBeforeAdapter, or
 * shows refreshText when nothing was found.
 */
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
		screen = downloaddelete;
	}

	/**
	 * 加载资源
	 */
	protected final Object doInBackground(Object aobj[]) {
		DownloadDatabase database = new DownloadDatabase(screen.activity);
		// screen.items is assigned on the background thread, and onPostExecute reads it from there
		// rather than from its result argument.
		screen.items = database.loadResourceItems();
		database.close();
		return screen.items;
	}

	/**
	 * 执行加载具体资源的信息，主要是需要详细资源的名称、视频的path
	 */
	protected final void onPostExecute(Object aobj) {
		int j = screen.items.size();
		if (j != 0) {
			// selected gets ten slots beyond the course count, so 3 courses give 13 entries.
			int k = j + 10;
			DownloadDetail downloaddetail = null;
			screen.selectedFlags = new ArrayList();
			screen.courses = new ArrayList();
			for (int l = 0; l < j; l++) {
				for (int i1 = screen.items.get(l).getDetails().size(), j1 = 0; j1 < i1; j1++) {
					downloaddetail = screen.items.get(l).getDetails().get(j1);
					screen.courses.add(downloaddetail);
					screen.selectedFlags.add(Boolean.valueOf(false));
				}

			}

			// The list shows only when items exist, and the progress layout is hidden in both cases.
			screen.listView.setVisibility(View.VISIBLE);
			screen.refreshText.setVisibility(View.GONE);
			screen.selected = new boolean[k];
			for (int i = 0; i < k; i++) {
				screen.selected[i] = false;
			}

			screen.adapter = new DownloadBeforeAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
		} else {
			screen.listView.setVisibility(View.INVISIBLE);
			screen.refreshText.setVisibility(View.VISIBLE);
		}
		screen.progressLayout.setVisibility(View.GONE);
	}

	/**
	 * 列表的host
	 */
	private DownloadDeleteBefore screen;
}
