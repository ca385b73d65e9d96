/*
 * Renders one row per course in screen.items for the delete list, each with cover, name, category
 * and lesson count. A row whose screen.selected flag is set shows a nested DownloadDetailAdapter
 * list sized to its content; otherwise the nested list is removed from the row layout. Clicking a
 * row passes the adapter and position to ToggleItemListener.
 */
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
		screen = downloaddeletenow;
	}

	/**
	 * item的总数
	 */
	public final int getCount() {
		return screen.items.size();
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
		LayoutInflater inflater = (LayoutInflater) screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 产生item的视图
		View row = inflater.inflate(R.layout.downloadmanage_now, null);
		ImageView cover = (ImageView) row
				.findViewById(R.id.imageView_list_download_now_png);
		// screen.count acts as a load cursor: only the row equal to it queues an ImageLoadTask on
		// a Handler for the current thread and advances it, and other renders use imageLoader's
		// bitmap. Example: first drawing rows 0, 1 and 2 queues three loads and leaves count at 3;
		// redrawing row 1 then takes the cached path.
		if (screen.count == i) {
			new Handler().post(new ImageLoadTask(cover, screen.items.get(i)
					.getPicture()));
			screen.count++;
		} else {
			cover.setImageBitmap(screen.imageLoader.getBitmap(screen.items
					.get(i).getPicture()));
		}
		((TextView) row
				.findViewById(R.id.textView_list_download_now_title))
				.setText(screen.items.get(i).getResourceName());
		((TextView) row
				.findViewById(R.id.textView_list_download_now_type))
				.setText(screen.items.get(i).getCategory());
		TextView count = (TextView) row
				.findViewById(R.id.textView_list_download_now_bigandsmall);
		ListView details = (ListView) row
				.findViewById(R.id.list_view_download_record);
		count.setText((new StringBuilder(String.valueOf(screen.items.get(i).getCount())))
						.append("课时").toString());
		ImageView expand = (ImageView) row
				.findViewById(R.id.list_download_for_delete);
		expand.setImageDrawable(screen.imageLoader.getDrawable(
				screen.getResources(), R.drawable.download_zhankai));
		// screen.selected is indexed by row position, so it must have at least getCount() entries.
		if (screen.selected[i]) {
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_zhankai));
			//用来显示每一门课程中的各个课时的信息
			details.setAdapter(new DownloadDetailAdapter(screen, i));
			StorageUtils.fitListViewHeight(details);
		} else {
			//没有展开的上部分
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) row
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(details);
		}
		
		row.setOnClickListener(new ToggleItemListener(this, i));
		return row;
	}

	/**
	 * 列表试图的Activity
	 */
	final DownloadDeleteNow screen;
}
