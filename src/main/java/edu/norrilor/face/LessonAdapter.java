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
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;

final class LessonAdapter extends BaseAdapter
{
	
	final DownloadManageNow downloadManageNow;
	 int groupIndex = 0;
	  public LessonAdapter(final DownloadManageNow paramActivity, int paramInt)
  {
	  this.downloadManageNow = paramActivity;
	  groupIndex = paramInt;
  }
  
  public final int getCount()
  {
	  return ((DownloadItem)((DownloadItem)this.downloadManageNow.items.get(this.groupIndex))).getDetails().size();
  }
  
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int previousPosition, View convertView, ViewGroup parent)
  {
    LayoutInflater localLayoutInflater1 = downloadManageNow.activity.getLayoutInflater();
    LayoutInflater localLayoutInflater2 = LayoutInflater.from(downloadManageNow.activity);
    LayoutInflater localLayoutInflater3 = (LayoutInflater)this.downloadManageNow.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View convertView1 = localLayoutInflater3.inflate(R.layout.downloadmanage_now_detail, null);
    TextView title = (TextView)convertView1.findViewById(R.id.textView_list_lesson_title);
    title.setText( ((DownloadDetail) ((DownloadItem) this.downloadManageNow.items
		.get(this.groupIndex)).getDetails().get(previousPosition)).getNumber()
		+ ". "
		+ ((DownloadDetail) ((DownloadItem) this.downloadManageNow.items
				.get(this.groupIndex)).getDetails().get(previousPosition)).getTitle());//课程名

    TextView resultValue = (TextView)convertView1.findViewById(R.id.textView_list_lesson_volume);
    String downloadVolume = StorageUtils.formatIntByteSize((int) ((DownloadDetail)((DownloadItem)this.downloadManageNow.items.get(this.groupIndex)).getDetails().get(previousPosition)).getDownloadedSize());
    downloadVolume += "/";
    resultValue.setText(
    		downloadVolume+StorageUtils.formatIntByteSize((int) ((DownloadDetail) ((DownloadItem)this.downloadManageNow.items.get(this.groupIndex)).getDetails().get(previousPosition)).getSize()));
    int finishedPercent = 0;
    
  if (0L != ((DownloadDetail) ((DownloadItem) downloadManageNow.items.get(groupIndex))
		.getDetails().get(previousPosition)).getSize())
  {
	  long updated = ((DownloadDetail)((DownloadItem)this.downloadManageNow.items.get(this.groupIndex)).getDetails().get(previousPosition)).getDownloadedSize();
	  long created = ((DownloadDetail)((DownloadItem)this.downloadManageNow.items.get(this.groupIndex)).getDetails().get(previousPosition)).getSize();
  	finishedPercent = (int) (100L * updated / created);
  }
  ProgressBar downloadProgress = (ProgressBar)convertView1.findViewById(R.id.progressBar_list_lesson);
  if (downloadProgress.getLayoutParams().width < downloadManageNow.itemWidth)
  {
	  title.getLayoutParams().width = downloadManageNow.itemWidth;
	  downloadProgress.getLayoutParams().width = downloadManageNow.itemWidth;
  }
    downloadProgress.setProgress(finishedPercent);
    ((TextView)convertView1.findViewById(R.id.textView_progressbar_num)).setText(finishedPercent+"%");
    
    ImageView pauseOrBegin = (ImageView)convertView1.findViewById(R.id.imageView_list_download_now_pauseorbegin);//下载/正在下载/等待下载区域选择

    pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.download));
    
    pauseOrBegin.setOnClickListener(new DownloadToggleListener(this, pauseOrBegin, previousPosition));//默认显示下载
    
    if (AppRegistry.get("downloadList")!=null) //正在下载
	{
		List<DownloadTask> downloadList = (List<DownloadTask>) AppRegistry.get("downloadList");
		if (downloadList.size() > 0 && downloadList.get(0)
				.getDetailId() == ((DownloadDetail) ((DownloadItem) downloadManageNow.items
						.get(groupIndex)).getDetails().get(previousPosition)).getDetailId())//找到下载课程部分
		{
			downloadList.get(0).setAdapter(downloadManageNow.adapter);
			pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.pause));//正在下载显示暂停
		    pauseOrBegin.setOnClickListener(new StartDownloadClickListener(this, pauseOrBegin, previousPosition));
		}else 
		{
			for (int i=1;i<downloadList.size();i++)
			{
				if (downloadList.get(i)
						.getDetailId() == ((DownloadDetail) ((DownloadItem) downloadManageNow.items
								.get(groupIndex)).getDetails().get(previousPosition)).getDetailId())//找到下载课程部分
				{
					pauseOrBegin.setImageDrawable(downloadManageNow.imageLoader.getDrawable(downloadManageNow.getResources(), R.drawable.wait));//等待下载显示等待
				    pauseOrBegin.setOnClickListener(new ResumeDownloadClickListener(this, pauseOrBegin, previousPosition));
				    	break;
				}
			}
		}
	}
  
    
    return convertView1;
  }
  
}
