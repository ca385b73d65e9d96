/*
 * Toggles the checked state of one course in a delete-now detail list. It finds the course by id
 * in the owner's flat courses list, flips the flag at that index, updates allSelected and redraws
 * the owner's adapter.
 */
package edu.norrilor.face;

import android.view.View;

final class ToggleNowSelectListener
  implements android.view.View.OnClickListener
{
  private DownloadDetailAdapter adapter;
  private final int position;

  ToggleNowSelectListener(DownloadDetailAdapter downloaddetailadapter, int i)
  {
    adapter = downloaddetailadapter;
    position = i;
  }

  @Override
  public final void onClick(View view)
  {
    int i = adapter.owner.selectedFlags.size();
    for(int j = 0; j < i; j++)
    {
      // groupIndex and position locate the detail inside items, and the id match turns that into
      // the flat index that selectedFlags uses.
      if(adapter.owner.courses.get(j).getId() != adapter.owner.items.get(adapter.groupIndex).getDetails().get(position).getId())
        continue;
      boolean selected = !adapter.owner.selectedFlags.get(j).booleanValue();
      // Removing and then adding at j keeps selectedFlags aligned with courses.
      adapter.owner.selectedFlags.remove(j);
      adapter.owner.selectedFlags.add(j, Boolean.valueOf(selected));
      int k = adapter.owner.courses.size();
      if(k != 0)
      {
        adapter.owner.allSelected = true;
        int l = 0;
        do
        {
          if(l >= k)
          {
            adapter.owner.allSelected = false;
            break;
          }
          if(!adapter.owner.selectedFlags.get(l).booleanValue())
            break;
          l++;
        } while(true);
      }
      break;
    }

    adapter.owner.adapter.notifyDataSetChanged();
  }
}
