/*
 * Confirms deletion on the delete-before screen. It deletes the database record of each checked
 * course, reloads the resource items, rebuilds the flat course list with matching unchecked flags,
 * refreshes the shared "downloaded" list and redraws the adapter. selectedFlags and courses are
 * parallel lists, so index k in one names the same course in the other.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadRecordDb;
import r065.edu.client.download.AppRegistry;

import java.util.List;

final class DeleteBeforeConfirmListener
  implements android.content.DialogInterface.OnClickListener
{
	private DownloadDeleteBefore screen;

	DeleteBeforeConfirmListener(DownloadDeleteBefore beforesreen)
	{
		screen = beforesreen;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		int j = screen.selectedFlags.size();
		DownloadRecordDb downloadrecorddb = new DownloadRecordDb(screen.activity);
		// Deletion has to use the old courses list before it is cleared below, because the flags
		// only line up with that list.
		for(int k = 0; k < j; k++)
			if(screen.selectedFlags.get(k).booleanValue())
				downloadrecorddb.deleteRecord(screen.courses.get(k));

		downloadrecorddb.close();
		DownloadDatabase downloaddatabase = new DownloadDatabase(screen.activity);
		screen.items = downloaddatabase.loadResourceItems();
		downloaddatabase.close();
		int l = screen.items.size();
		// Calling removeAll with the list itself empties each list but keeps the same instances
		// the adapters read.
		screen.courses.removeAll(screen.courses);
		screen.selectedFlags.removeAll(screen.selectedFlags);
		for(int i1 = 0; i1 < l; i1++)
		{
			int j1 = screen.items.get(i1).getDetails().size();
			for(int k1 = 0; k1 < j1; k1++)
			{
				DownloadDetail downloaddetail = screen.items.get(i1).getDetails().get(k1);
				screen.courses.add(downloaddetail);
				screen.selectedFlags.add(Boolean.valueOf(false));
			}

		}

		// The registered list is refilled in place rather than replaced, so any other holder of it
		// sees the new items.
		if(AppRegistry.get("downloaded") != null)
		{
			List list = (List)AppRegistry.get("downloaded");
			list.removeAll(list);
			list.addAll(screen.items);
		}
		screen.adapter.notifyDataSetChanged();
	}
}
