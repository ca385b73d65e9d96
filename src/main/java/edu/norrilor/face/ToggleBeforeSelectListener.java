package edu.norrilor.face;

import android.view.View;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;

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
    int i = adapter.activity.selectedFlags.size();
    for(int j = 0; j < i; j++)
    {
      if(((DownloadDetail)adapter.activity.courses.get(j)).getId() != ((DownloadDetail)((DownloadItem)adapter.activity.items.get(adapter.courseIndex)).getDetails().get(position)).getId())
        continue;
      boolean flag = !((Boolean)adapter.activity.selectedFlags.get(j)).booleanValue();
      adapter.activity.selectedFlags.remove(j);
      adapter.activity.selectedFlags.add(j, Boolean.valueOf(flag));
      DownloadDeleteBefore downloaddeletebefore = adapter.activity;
      if(downloaddeletebefore.courses != null)
      {
        int k = downloaddeletebefore.courses.size();
        if(k != 0)
        {
          downloaddeletebefore.allSelected = true;
          int l = 0;
          do
          {
            if(l >= k)
            {
              downloaddeletebefore.allSelected = false;
              break;
            }
            if(!((Boolean)downloaddeletebefore.selectedFlags.get(l)).booleanValue())
              break;
            l++;
          } while(true);
        }
      }
      break;
    }

    adapter.activity.adapter.notifyDataSetChanged();
  }
}
