/*
 * Renders the course rows of a DownloadManageNow screen: cover, name, category, lesson count and,
 * when expanded, a nested LessonAdapter list. Expansion state lives in screen.selected, indexed by
 * position. A row click goes to ManageItemCheckListener, which flips that flag and calls
 * notifyDataSetChanged on screen.adapter, so the list redraws and getView rebuilds the row in its
 * new state.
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
 * 展开删除中的已经下载文件的item的点击事件
 * 
 */
final class DownloadManageNowAdapter extends BaseAdapter {

	DownloadManageNowAdapter(DownloadManageNow downloadmanagenow) {
		super();
		screen = downloadmanagenow;
	}

	/**
	 * 返回资源的item的总数
	 */
	public final int getCount() {
		return screen.items.size();
	}

	/**
	 * 返回指定的item
	 */
	public final Object getItem(int i) {
		return i;
	}

	/**
	 * 获取指定的item的id
	 */
	public final long getItemId(int i) {
		return i;
	}

	/**
	 * 获取视图
	 */
	public final View getView(final int i, View view, ViewGroup viewgroup) {
		//生成item的布局
		LayoutInflater inflater = (LayoutInflater) screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = inflater.inflate(
				R.layout.downloadmanage_now, null);
		
		ImageView cover = (ImageView) row
				.findViewById(R.id.imageView_list_download_now_png);
		// The row equal to screen.count loads its cover asynchronously through a Handler and
		// advances the cursor; rows drawn out of that order, such as row 4 while count is 2, take
		// the cached bitmap from imageLoader instead.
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
		count.setText((new StringBuilder("共")).append(
				screen.items.get(i).getCount()).append("课时").toString());
		ImageView expand = (ImageView) row
				.findViewById(R.id.list_download_for_delete);
		if (screen.selected[i]) {
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_zhankai));
			details.setAdapter(new LessonAdapter(screen, i));
			// Called after setAdapter, so it sees the adapter just assigned.
			StorageUtils.fitListViewHeight(details);
		} else {
			// A collapsed row drops the nested list from its layout entirely.
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) row
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(details);
		}
		row.setOnClickListener(new ManageItemCheckListener(this, i));
		return row;
	}

	//host of the adapter
	final DownloadManageNow screen;

}
