/*
 * Confirms deletion on the delete-now screen. For each checked course it cancels the matching
 * queued DownloadTask when a shared "downloadList" exists, then deletes the course's record. After
 * that it reloads the items, rebuilds the parallel courses and selectedFlags lists with each flag
 * cleared, refills the shared "downloads" list in place and redraws the adapter.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadRecordDb;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

import java.util.List;

final class DeleteNowConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
	private DownloadDeleteNow screen;

	DeleteNowConfirmListener(DownloadDeleteNow nowscreen)
	{
		screen = nowscreen;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		int j = screen.selectedFlags.size();
		List list = null;
		int l;
		if(AppRegistry.get("downloadList") != null)
			list = (List)AppRegistry.get("downloadList");
		DownloadRecordDb downloadrecorddb = new DownloadRecordDb(screen.activity);
		for(int k = 0; k < j; k++)
		{
			if(!screen.selectedFlags.get(k).booleanValue())
				continue;
			if(list != null)
			{
				l = list.size();
				// Tasks are matched by detail id, and the break means only the first match is
				// handled.
				for(int i1 = 0; i1 < l; i1++)
				{
					if(((DownloadTask)list.get(i1)).getDetailId() != screen.courses.get(k).getDetailId())
						continue;
					((DownloadTask)list.get(i1)).cancel();
					// A match at index 0 is cancelled but stays in the queue, while a match at any
					// other index is also removed. The break follows right after the removal, so
					// the shifted indices are never read.
					if(i1 != 0)
						list.remove(i1);
					break;
				}

			}
			downloadrecorddb.deleteRecord(screen.courses.get(k));
		}

		downloadrecorddb.close();
		DownloadDatabase downloaddatabase = new DownloadDatabase(screen.activity);
		screen.items = downloaddatabase.loadItems();
		downloaddatabase.close();
		l = screen.items.size();
		screen.courses.removeAll(screen.courses);
		screen.selectedFlags.removeAll(screen.selectedFlags);
		for(int j1 = 0; j1 < l; j1++)
		{
			int k1 = screen.items.get(j1).getDetails().size();
			for(int l1 = 0; l1 < k1; l1++)
			{
				DownloadDetail downloaddetail = screen.items.get(j1).getDetails().get(l1);
				screen.courses.add(downloaddetail);
				screen.selectedFlags.add(Boolean.valueOf(false));
			}

		}

		// Refilling in place keeps the same list instance that DownloadCheckTask registered under
		// "downloads".
		if(AppRegistry.get("downloads") != null)
		{
			List list1 = (List)AppRegistry.get("downloads");
			list1.removeAll(list1);
			list1.addAll(screen.items);
		}
		screen.adapter.notifyDataSetChanged();
	}
}
