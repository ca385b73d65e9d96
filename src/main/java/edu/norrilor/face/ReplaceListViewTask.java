/*
 * Runnable that clears the activity's content area and shows the download management view in its
 * place.
 */
package edu.norrilor.face;

final class ReplaceListViewTask
  implements Runnable
{
	private MainActivity activity;

	ReplaceListViewTask(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public final void run()
	{
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.downloadManage);
	}
}
