/*
 * List adapter that draws the lessons (details) of one download group on the download screen, each
 * row showing number and title, downloaded and total size, a percentage bar and an action icon.
 * The icon and its click listener come from comparing the lesson's detail id with the registry's
 * download list: the first task is the running download, later ones are waiting, and anything else
 * gets the start-download state. Every value is read straight from the screen's items list on each
 * call.
 */
package edu.norrilor.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import r065.edu.client.download.StorageUtils;

final class LessonAdapter extends BaseAdapter
{
	
	final DownloadManageNow downloadManageNow;
	 /**
	  * Index into the screen's items list choosing whose details this adapter shows; getCount and
	  * getView read that group on every call, so it must stay in range while the adapter is
	  * attached.
	  */
	 int groupIndex = 0;
	  public LessonAdapter(final DownloadManageNow screen, int index)
  {
	  this.downloadManageNow = screen;
	  groupIndex = index;
  }
  
  public final int getCount()
  {
	  return this.downloadManageNow.items.get(this.groupIndex).getDetails().size();
  }
  
  public final Object getItem(int position)
  {
    // The item is just the boxed position; getView reads the row data itself by position.
    return Integer.valueOf(position);
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)this.downloadManageNow.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call; convertView is not reused.
    View row = inflater.inflate(R.layout.downloadmanage_now_detail, null);
    TextView title = (TextView)row.findViewById(R.id.textView_list_lesson_title);
    title.setText(this.downloadManageNow.items
		.get(this.groupIndex).getDetails().get(position).getNumber()
		+ ". "
		+ this.downloadManageNow.items
				.get(this.groupIndex).getDetails().get(position).getTitle());//课程名

    TextView resultValue = (TextView)row.findViewById(R.id.textView_list_lesson_volume);
    resultValue.setText(
    		StorageUtils.formatIntByteSize((int) this.downloadManageNow.items.get(this.groupIndex).getDetails().get(position).getDownloadedSize())
    		+ "/" + StorageUtils.formatIntByteSize((int) this.downloadManageNow.items.get(this.groupIndex).getDetails().get(position).getSize()));
    int finishedPercent = 0;
    
  // A total size of 0 leaves the percentage at 0, so no division by zero happens.
  if (0L != downloadManageNow.items.get(groupIndex)
		.getDetails().get(position).getSize())
  {
	  long downloaded = this.downloadManageNow.items.get(this.groupIndex).getDetails().get(position).getDownloadedSize();
	  long size = this.downloadManageNow.items.get(this.groupIndex).getDetails().get(position).getSize();
  	// Multiplying before dividing keeps the whole percent in long arithmetic: 300 of 1200 bytes
  	// gives 30000 / 1200 = 25.
  	finishedPercent = (int) (100L * downloaded / size);
  }
  ProgressBar downloadProgress = (ProgressBar)row.findViewById(R.id.progressBar_list_lesson);
  // Title and bar are widened to the screen's itemWidth only when the bar is currently narrower
  // than it.
  if (downloadProgress.getLayoutParams().width < downloadManageNow.itemWidth)
  {
	  title.getLayoutParams().width = downloadManageNow.itemWidth;
	  downloadProgress.getLayoutParams().width = downloadManageNow.itemWidth;
  }
    downloadProgress.setProgress(finishedPercent);
    ((TextView)row.findViewById(R.id.textView_progressbar_num)).setText(finishedPercent+"%");
    
    ImageView pauseOrBegin = (ImageView)row.findViewById(R.id.imageView_list_download_now_pauseorbegin);//下载/正在下载/等待下载区域选择

    // Default state is the download icon with a toggle listener; the checks below replace both
    // when the lesson is in the download list.
    pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.download));
    
    pauseOrBegin.setOnClickListener(new DownloadToggleListener(this, pauseOrBegin, position));//默认显示下载
    
    if (AppRegistry.get("downloadList")!=null) //正在下载
	{
		List<DownloadTask> downloadList = (List<DownloadTask>) AppRegistry.get("downloadList");
		// Entry 0 of the download list is taken as the running task: it is given the screen's
		// adapter and the row shows pause with a pause listener.
		if (downloadList.size() > 0 && downloadList.get(0)
				.getDetailId() == downloadManageNow.items
						.get(groupIndex).getDetails().get(position).getDetailId())//找到下载课程部分
		{
			downloadList.get(0).setAdapter(downloadManageNow.adapter);
			pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.pause));//正在下载显示暂停
		    pauseOrBegin.setOnClickListener(new PauseDownloadClickListener(this, pauseOrBegin, position));
		}else 
		{
			// Entries from index 1 on are waiting tasks; the first match shows the wait icon with
			// a cancel-waiting listener and ends the search.
			for (int i=1;i<downloadList.size();i++)
			{
				if (downloadList.get(i)
						.getDetailId() == downloadManageNow.items
								.get(groupIndex).getDetails().get(position).getDetailId())//找到下载课程部分
				{
					pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.wait));//等待下载显示等待
				    pauseOrBegin.setOnClickListener(new CancelWaitingClickListener(this, pauseOrBegin, position));
				    	break;
				}
			}
		}
	}
  
    
    return row;
  }
  
}
