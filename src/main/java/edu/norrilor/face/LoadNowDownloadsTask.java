/*
 * Loads the delete-now screen's items off the UI thread. Then, on the UI thread, it flattens their
 * details into the screen's parallel courses and selectedFlags lists, resets the per-item expand
 * flags and installs a new DownloadDeleteNowAdapter.
 */
package edu.norrilor.face;

import android.os.AsyncTask;
import android.view.View;

import edu.garrobex.model.DownloadDatabase;

import java.util.ArrayList;

final class LoadNowDownloadsTask extends AsyncTask
{
	private DownloadDeleteNow screen;

	LoadNowDownloadsTask(DownloadDeleteNow downloaddeletenow)
	{
		screen = downloaddeletenow;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		DownloadDatabase downloaddatabase = new DownloadDatabase(screen.activity);
		// This writes screen.items from the background thread, and onPostExecute reads that field
		// rather than the returned value.
		screen.items = downloaddatabase.loadItems();
		downloaddatabase.close();
		return screen.items;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		int i = screen.items.size();
		if(i != 0)
		{
			screen.selectedFlags = new ArrayList();
			screen.courses = new ArrayList();
			for(int j = 0; j < i; j++)
			{
				int k = screen.items.get(j).getDetails().size();
				for(int i1 = 0; i1 < k; i1++)
				{
					screen.courses.add(screen.items.get(j).getDetails().get(i1));
					screen.selectedFlags.add(Boolean.valueOf(false));
				}

			}

			screen.listView.setVisibility(View.VISIBLE);
			screen.refreshText.setVisibility(View.GONE);
			screen.selected = new boolean[i];
			for(int l = 0; l < i; l++)
				screen.selected[l] = false;

			screen.adapter = new DownloadDeleteNowAdapter(screen);
			screen.listView.setAdapter(screen.adapter);
		} else
		{
			// With no items, courses and selectedFlags keep whatever they held before; the
			// progress layout is hidden in both branches.
			screen.refreshText.setVisibility(View.VISIBLE);
		}
		screen.progressLayout.setVisibility(View.GONE);
	}
}
