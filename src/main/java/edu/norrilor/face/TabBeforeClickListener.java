/*
 * Switches the download manager to its before tab. It swaps the two tab backgrounds, replaces the
 * container's content with beforeView, reloads that list and sets state to 2.
 */
package edu.norrilor.face;

import android.view.View;

final class TabBeforeClickListener
  implements android.view.View.OnClickListener
{
	private DownloadManage manage;

	TabBeforeClickListener(DownloadManage downloadmanage)
	{
		manage = downloadmanage;
	}

	@Override
	public final void onClick(View view)
	{
		manage.beforeTab.setBackgroundDrawable(manage.imageLoader.getDrawable(manage.getResources(), R.drawable.title_up_bg_download_before2));
		manage.nowTab.setBackgroundDrawable(manage.imageLoader.getDrawable(manage.getResources(), R.drawable.title_up_bg_download_now));
		manage.container.removeAllViews();
		manage.container.addView(manage.beforeView);
		manage.beforeView.loadList();
		// state 2 marks the before tab, and TabNowClickListener sets 1 for the now tab.
		manage.state = 2;
	}
}
