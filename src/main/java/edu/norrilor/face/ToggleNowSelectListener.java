package edu.norrilor.face;

import android.view.View;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;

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
      if(((DownloadDetail)adapter.owner.courses.get(j)).getId() != ((DownloadDetail)((DownloadItem)adapter.owner.items.get(adapter.groupIndex)).getDetails().get(position)).getId())
        continue;
      boolean flag = !((Boolean)adapter.owner.selectedFlags.get(j)).booleanValue();
      adapter.owner.selectedFlags.remove(j);
      adapter.owner.selectedFlags.add(j, Boolean.valueOf(flag));
      DownloadDeleteNow downloaddeletenow = adapter.owner;
      int k = downloaddeletenow.courses.size();
      if(k != 0)
      {
        downloaddeletenow.allSelected = true;
        int l = 0;
        do
        {
          if(l >= k)
          {
            downloaddeletenow.allSelected = false;
            break;
          }
          if(!((Boolean)downloaddeletenow.selectedFlags.get(l)).booleanValue())
            break;
          l++;
        } while(true);
      }
      break;
    }

    adapter.owner.adapter.notifyDataSetChanged();
  }
}
