/*
 * Toggles the checked state of one course in a delete-before detail list. It finds the course by
 * id in the screen's flat courses list, flips the flag at the same index in selectedFlags, updates
 * allSelected and redraws the screen's main adapter.
 */
package edu.norrilor.face;

import android.view.View;

final class ToggleBeforeSelectListener
  implements android.view.View.OnClickListener
{
  private DownloadDeleteBeforeDetailAdapter adapter;
  private final int position;

  ToggleBeforeSelectListener(DownloadDeleteBeforeDetailAdapter downloadbeforedetailadapter, int i)
  {
    adapter = downloadbeforedetailadapter;
    position = i;
  }

  @Override
  public final void onClick(View view)
  {
    int i = adapter.screen.selectedFlags.size();
    for(int j = 0; j < i; j++)
    {
      // The detail is found as item courseIndex, detail position, and then matched by id against
      // the flat list, because the two are indexed differently.
      if(adapter.screen.courses.get(j).getId() != adapter.screen.items.get(adapter.courseIndex).getDetails().get(position).getId())
        continue;
      boolean selected = !adapter.screen.selectedFlags.get(j).booleanValue();
      // Removing and then reinserting at j keeps selectedFlags the same length as courses and
      // aligned with it.
      adapter.screen.selectedFlags.remove(j);
      adapter.screen.selectedFlags.add(j, Boolean.valueOf(selected));
      if(adapter.screen.courses != null)
      {
        int k = adapter.screen.courses.size();
        if(k != 0)
        {
          adapter.screen.allSelected = true;
          int l = 0;
          do
          {
            if(l >= k)
            {
              adapter.screen.allSelected = false;
              break;
            }
            if(!adapter.screen.selectedFlags.get(l).booleanValue())
              break;
            l++;
          } while(true);
        }
      }
      // Only the first course with a matching id is toggled.
      break;
    }

    adapter.screen.adapter.notifyDataSetChanged();
  }
}
