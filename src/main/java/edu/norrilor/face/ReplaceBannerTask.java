/*
 * Runnable that clears the activity's content area and puts the homepage view in it, replacing
 * whatever was shown before.
 */
package edu.norrilor.face;

final class ReplaceBannerTask
  implements Runnable
{
  private MainActivity activity;

  ReplaceBannerTask(MainActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void run()
  {
    // Clearing first detaches the homepage if it is already there, since adding a view that still
    // has a parent fails.
    activity.contentLayout.removeAllViews();
    activity.contentLayout.addView(activity.homepage);
  }
}
