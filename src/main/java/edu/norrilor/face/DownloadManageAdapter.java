/*
 * Renders one row per course of a DownloadManageBefore screen, showing cover, name, category and
 * lesson count, with a nested DownloadManageBeforeDetailAdapter list of its lessons.
 * screen.selected[i] picks the expand or collapse icon and whether the nested list stays in the
 * row layout. Clicking a row passes the adapter and position to ToggleExpandListener.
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
 * 已下载的文件的具体元素的内部类
 */
public final class DownloadManageAdapter extends BaseAdapter {
	public DownloadManageAdapter(DownloadManageBefore screen) {
		this.screen = screen;
	}

	public final int getCount() {
		return screen.items.size();
	}

	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		View row = ((LayoutInflater) this.screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.downloadmanage_now, null);
		ImageView cover = (ImageView) row
				.findViewById(R.id.imageView_list_download_now_png);
		// Same load cursor as the other course adapters: the row matching screen.count posts an
		// asynchronous ImageLoadTask and bumps count, and every other row reads imageLoader's
		// cached bitmap.
		if (this.screen.count == i) {
			new Handler().post(new ImageLoadTask(cover, this.screen.items.get(
					i).getPicture()));
			this.screen.count++;
		} else {
			cover.setImageBitmap(this.screen.imageLoader
					.getBitmap(this.screen.items.get(i).getPicture()));
		}
		((TextView) row
				.findViewById(R.id.textView_list_download_now_title))
				.setText(this.screen.items.get(i).getResourceName());
		((TextView) row
				.findViewById(R.id.textView_list_download_now_type))
				.setText(this.screen.items.get(i).getCategory());
		TextView count = (TextView) row
				.findViewById(R.id.textView_list_download_now_bigandsmall);
		ListView details = (ListView) row
				.findViewById(R.id.list_view_download_record);
		ImageView expand = (ImageView) row
				.findViewById(R.id.list_download_for_delete);
		if (this.screen.selected[i]) {
			expand.setImageDrawable(this.screen.imageLoader.getDrawable(
					this.screen.getResources(), R.drawable.download_zhankai));
			details.setAdapter(new DownloadManageBeforeDetailAdapter(
					this.screen, i));
			StorageUtils.fitListViewHeight(details);
		} else {
			expand.setImageDrawable(this.screen.imageLoader.getDrawable(
					this.screen.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) row
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(details);
		}
		// The count label puts getCount between two fixed texts given as Unicode escapes.
		count.setText((new StringBuilder("\u5171")).append(
				this.screen.items.get(i).getCount()).append("\u8BFE\u65F6")
				.toString());
		// These run for every row after the branch, so the nested adapter and height fit are
		// applied whether or not the row is expanded; in a collapsed row the list has already been
		// removed from the layout.
		details.setAdapter(new DownloadManageBeforeDetailAdapter(
				this.screen, i));
		StorageUtils.fitListViewHeight(details);
		row.setOnClickListener(new ToggleExpandListener(this, i));
		return row;
	}

	final DownloadManageBefore screen;

}
