package edu.norrilor.face;

import android.view.View;

/**
 * Flips the expanded flag of one row and redraws the list, so the adapter rebuilds that row with
 * its detail list shown or removed.
 */
final class ToggleExpandListener
  implements android.view.View.OnClickListener
{
  private DownloadManageAdapter adapter;
  private final int position;

  ToggleExpandListener(DownloadManageAdapter downloadmanageadapter, int i)
  {
    adapter = downloadmanageadapter;
    position = i;
  }

  @Override
  public final void onClick(View view)
  {
    adapter.screen.selected[position] = !adapter.screen.selected[position];
    adapter.screen.adapter.notifyDataSetChanged();
  }
}
