package edu.norrilor.face;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import r065.edu.client.download.ImageLoadTask;
import r065.edu.client.download.StorageUtils;

/**
 * 删除已经下载的列表中每个视图的内部类
 * 
 */
final class DownloadDeleteNowAdapter extends BaseAdapter {

	DownloadDeleteNowAdapter(DownloadDeleteNow downloaddeletenow) {
		super();
		activity = downloaddeletenow;
	}

	/**
	 * item的总数
	 */
	public final int getCount() {
		return activity.items.size();
	}

	/**
	 * 返回指定的item的相关信息
	 */
	public final Object getItem(int i) {
		return i;
	}

	/**
	 * 返回指定的item的id
	 */
	public final long getItemId(int i) {
		return i;
	}

	/**
	 * 返回指定item的视图
	 */
	public final View getView(final int i, View view, ViewGroup viewgroup) {
		LayoutInflater inflater = (LayoutInflater) activity.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 产生item的视图
		View linearlayout = inflater.inflate(R.layout.downloadmanage_now, null);
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.imageView_list_download_now_png);
		if (activity.count == i) {
			new Handler().post(new ImageLoadTask(imageview, activity.items.get(i)
					.getPicture()));
			activity.count++;
		} else {
			imageview.setImageBitmap(activity.resourceLoader.getBitmap(activity.items
					.get(i).getPicture()));
		}
		((TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_title))
				.setText(activity.items.get(i).getResourceName());
		((TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_type))
				.setText(activity.items.get(i).getCategory());
		TextView textview = (TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_bigandsmall);
		ListView listview = (ListView) linearlayout
				.findViewById(R.id.list_view_download_record);
		// Shows the lesson count followed by the unit, without the leading total word used
		// elsewhere.
		textview.setText((new StringBuilder(String.valueOf(activity.items.get(i).getCount())))
						.append("课时").toString());
		ImageView imageview1 = (ImageView) linearlayout
				.findViewById(R.id.list_download_for_delete);
		// This drawable is set before the branch and then overwritten in both cases.
		imageview1.setImageDrawable(activity.resourceLoader.getDrawable(
				activity.getResources(), R.drawable.download_zhankai));
		// The expanded flag shows a DownloadDetailAdapter of the lessons; collapsed rows detach
		// the nested list.
		if (activity.selected[i]) {
			imageview1.setImageDrawable(activity.resourceLoader.getDrawable(
					activity.getResources(), R.drawable.download_zhankai));
			//用来显示每一门课程中的各个课时的信息
			listview.setAdapter(new DownloadDetailAdapter(activity, i));
			StorageUtils.fitListViewHeight(listview);
		} else {
			//没有展开的上部分
			imageview1.setImageDrawable(activity.resourceLoader.getDrawable(
					activity.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) linearlayout
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(listview);
		}
		
		// Row clicks toggle expansion through ToggleItemListener with this row index.
		linearlayout.setOnClickListener(new ToggleItemListener(this, i));
		return linearlayout;
	}

	/**
	 * 列表试图的Activity
	 */
	final DownloadDeleteNow activity;
}
