/*
 * When run, schedules the activity's download check on its handler for 30 seconds (30000 ms)
 * later.
 */
package edu.norrilor.face;

final class DelayedPostTask implements Runnable
{
  private MainActivity activity;

  DelayedPostTask(MainActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void run()
  {
    activity.handler.postDelayed(activity.downloadCheckTask, 30000L);
  }
}
