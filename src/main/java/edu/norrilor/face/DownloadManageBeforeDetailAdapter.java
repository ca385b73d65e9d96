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
	 * @param screen
	 *            the DownloadManageBefore the host of the listview
	 * @param index
	 *            the index of the adapter
	 */
	public DownloadManageBeforeDetailAdapter(DownloadManageBefore screen,
			int index) {
		this.screen = screen;
		courseIndex = index;
	}

	public final int getCount() {
		return screen.items.get(courseIndex).getDetails().size();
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
		View row = ((LayoutInflater) screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.downloadmanage_before_detail, null);
		TextView title = (TextView) row
				.findViewById(R.id.textView_list_lesson_title2);

		title.setText((new StringBuilder(String.valueOf(screen.items
				.get(courseIndex).getDetails().get(i).getNumber()))).append(
				". ").append(
				screen.items.get(courseIndex).getDetails().get(i).getTitle())
				.toString());
		TextView size = (TextView) row
				.findViewById(R.id.textView_list_lesson_volume2);
		// getSize is formatted as a byte size after an int cast, so values beyond the int
		// range wrap.
		size.setText(StorageUtils.formatIntByteSize((int) screen.items
				.get(courseIndex).getDetails().get(i).getSize()));
		ImageView play = (ImageView) row
				.findViewById(R.id.imageView_list_download_now_pauseorbegin2);
		// The play icon, not the row, handles clicks, and it gets the title view so the listener
		// can reuse the shown text.
		play.setOnClickListener(new DownloadItemClickListener(this, i,
				title));
		return row;
	}

	final DownloadManageBefore screen;
	int courseIndex;

}
