/*
 * Fills the nested list of one expanded course on the delete screen, one row per lesson detail of
 * screen.items at courseIndex, showing number, title and formatted size. The check mark comes from
 * screen.selectedFlags, found by matching the detail's id against screen.courses; LoadCoursesTask
 * fills these two lists in parallel, one entry per detail. Tapping a row hands the adapter and row
 * position to ToggleBeforeSelectListener.
 */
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
 * 已下载的每个资源下的明细的内部类
 */
final class DownloadDeleteBeforeDetailAdapter extends BaseAdapter {
	public DownloadDeleteBeforeDetailAdapter(DownloadDeleteBefore screen,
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

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call; the recycled view argument is not reused.
		View row = ((LayoutInflater) screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.download_delete_before_detail, null);
		((TextView) row.findViewById(R.id.textView_list_lesson_title2))
				.setText((new StringBuilder(String.valueOf(screen.items
						.get(courseIndex).getDetails().get(i).getNumber())))
						.append(". ")
						.append(screen.items.get(courseIndex).getDetails()
								.get(i).getTitle()).toString());
		((TextView) row.findViewById(R.id.textView_list_lesson_volume2))
				.setText(StorageUtils.formatIntByteSize((int) screen.items
						.get(courseIndex).getDetails().get(i).getSize()));
		ImageView check = (ImageView) row
				.findViewById(R.id.imageView_list_download_before_delete);
		// Linear search: the first entry in courses whose id equals this detail's id decides the
		// image, then the loop stops, and with no match the layout's default image stays. Only the
		// size of selectedFlags bounds the loop, so courses must hold at least as many entries.
		int j = screen.selectedFlags.size();
		for (int k = 0; k < j; k++) {
			if (screen.courses.get(k).getId() != screen.items
					.get(courseIndex).getDetails().get(i).getId())
				continue;
			if (screen.selectedFlags.get(k).booleanValue())
				check.setImageDrawable(screen.imageLoader.getDrawable(
						screen.getResources(), R.drawable.selected_true));
			else
				check.setImageDrawable(screen.imageLoader.getDrawable(
						screen.getResources(), R.drawable.selected_false));
			break;
		}

		row
				.setOnClickListener(new ToggleBeforeSelectListener(this, i));
		return row;
	}

	final DownloadDeleteBefore screen;
	int courseIndex;
}
