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
	public DownloadManageAdapter(DownloadManageBefore activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.items.size();
	}

	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * Inflates a fresh row on every call, so convertView is never reused.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		this.activity.activity.getLayoutInflater();
		LayoutInflater.from(this.activity.activity);
		View linearlayout = ((LayoutInflater) this.activity.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.downloadmanage_now, null);
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.imageView_list_download_now_png);
		// count marks the next row whose picture is loaded asynchronously; rows before it read the
		// cached bitmap. Rows must be requested in order for count to advance.
		if (this.activity.count == i) {
			new Handler().post(new ImageLoadTask(imageview, this.activity.items.get(
					i).getPicture()));
			this.activity.count++;
		} else {
			imageview.setImageBitmap(this.activity.imageLoader
					.getBitmap(this.activity.items.get(i).getPicture()));
		}
		((TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_title))
				.setText(this.activity.items.get(i).getResourceName());
		((TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_type))
				.setText(this.activity.items.get(i).getCategory());
		TextView textview = (TextView) linearlayout
				.findViewById(R.id.textView_list_download_now_bigandsmall);
		ListView listview = (ListView) linearlayout
				.findViewById(R.id.list_view_download_record);
		ImageView imageview1 = (ImageView) linearlayout
				.findViewById(R.id.list_download_for_delete);
		// Expanded rows show the detail list; collapsed rows remove it from the layout.
		if (this.activity.selected[i]) {
			imageview1.setImageDrawable(this.activity.imageLoader.getDrawable(
					this.activity.getResources(), R.drawable.download_zhankai));
			listview.setAdapter(new DownloadManageBeforeDetailAdapter(
					this.activity, i));
			StorageUtils.fitListViewHeight(listview);
		} else {
			imageview1.setImageDrawable(this.activity.imageLoader.getDrawable(
					this.activity.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) linearlayout
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(listview);
		}
		// Label reads as a total of getCount() lessons.
		textview.setText((new StringBuilder("\u5171")).append(
				this.activity.items.get(i).getCount()).append("\u8BFE\u65F6")
				.toString());
		// The adapter is set again for both states; on a collapsed row the list view is already
		// detached, so this only affects the detached view.
		listview.setAdapter(new DownloadManageBeforeDetailAdapter(
				this.activity, i));
		StorageUtils.fitListViewHeight(listview);
		linearlayout.setOnClickListener(new ToggleExpandListener(this, i));
		return linearlayout;
	}

	final DownloadManageBefore activity;

}
