/*
 * Switches the download manager to its now tab. It swaps the tab backgrounds so the now tab uses
 * its second drawable, shows only nowView in the container, reloads its list and records state 1.
 */
package edu.norrilor.face;

import android.view.View;

final class TabNowClickListener
  implements android.view.View.OnClickListener
{
	private DownloadManage manage;

	TabNowClickListener(DownloadManage downloadmanage)
	{
		manage = downloadmanage;
	}

	@Override
	public final void onClick(View view)
	{
		manage.beforeTab.setBackgroundDrawable(manage.imageLoader.getDrawable(manage.getResources(), R.drawable.title_up_bg_download_before));
		manage.nowTab.setBackgroundDrawable(manage.imageLoader.getDrawable(manage.getResources(), R.drawable.title_up_bg_download_now2));
		manage.container.removeAllViews();
		manage.container.addView(manage.nowView);
		manage.nowView.loadList();
		manage.state = 1;
	}
}
