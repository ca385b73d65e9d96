/*
 * Click handler for one row of the download list. On a click it first shows the pause icon on the
 * row's image. It then takes the detail at this fixed position within the adapter's current group,
 * reading the item list as it stands at click time. Finally it removes that download through the
 * download screen.
 */
package edu.norrilor.face;

import android.view.View;
import android.widget.ImageView;

import edu.garrobex.model.DownloadDetail;

final class PauseDownloadClickListener
  implements android.view.View.OnClickListener
{
	private LessonAdapter adapter;
	private final ImageView imageView;
	private final int position;

	PauseDownloadClickListener(LessonAdapter lessonadapter, ImageView imageview, int i)
	{
		adapter = lessonadapter;
		imageView = imageview;
		position = i;
	}

	@Override
	public final void onClick(View view)
	{
		imageView.setImageDrawable(adapter.downloadManageNow.imageLoader.getDrawable(adapter.downloadManageNow.getResources(), R.drawable.pause));
		DownloadDetail downloaddetail = adapter.downloadManageNow.items.get(adapter.groupIndex).getDetails().get(position);
		adapter.downloadManageNow.removeDownload(downloaddetail);
	}
}
