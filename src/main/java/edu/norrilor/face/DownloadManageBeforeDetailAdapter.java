package edu.norrilor.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import r065.edu.client.download.StorageUtils;

/**
 * 每个列表下的明细
 * 
 */
final class DownloadManageBeforeDetailAdapter extends BaseAdapter {

	/**
	 * Creates a new instance of DownloadManageBeforeDetailAdapter.
	 * 
	 * @param activity
	 *            the DownloadManageBefore the host of listview 'activity'
	 * @param index
	 *            the index of the adapter
	 */
	public DownloadManageBeforeDetailAdapter(DownloadManageBefore activity,
			int index) {
		this.activity = activity;
		courseIndex = index;
	}

	public final int getCount() {
		return activity.items.get(courseIndex).getDetails().size();
	}

	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * Builds a new row each call; the title is the lesson number, a dot and the title.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		activity.activity.getLayoutInflater();
		LayoutInflater.from(activity.activity);
		View linearlayout = ((LayoutInflater) activity.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.downloadmanage_before_detail, null);
		TextView textview = (TextView) linearlayout
				.findViewById(R.id.textView_list_lesson_title2);

		textview.setText((new StringBuilder(String.valueOf(activity.items
				.get(courseIndex).getDetails().get(i).getNumber()))).append(
				". ").append(
				activity.items.get(courseIndex).getDetails().get(i).getTitle())
				.toString());
		TextView textview1 = (TextView) linearlayout
				.findViewById(R.id.textView_list_lesson_volume2);
		// getSize is formatted as a byte size after an int cast, so values beyond the int
		// range wrap.
		textview1.setText(StorageUtils.formatIntByteSize((int) activity.items
				.get(courseIndex).getDetails().get(i).getSize()));
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.imageView_list_download_now_pauseorbegin2);
		// The play icon, not the row, handles clicks, and it gets the title view so the listener
		// can reuse the shown text.
		imageview.setOnClickListener(new DownloadItemClickListener(this, i,
				textview));
		return linearlayout;
	}

	final DownloadManageBefore activity;
	int courseIndex;

}
