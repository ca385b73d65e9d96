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
	public DownloadDeleteBeforeDetailAdapter(DownloadDeleteBefore activity,
			int index) {
		this.activity = activity;
		courseIndex = index;
	}

	/**
	 * Row count is the detail count of the course at courseIndex.
	 */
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
	 * Inflates a fresh row on every call and ignores the recycled view, so every call builds a new
	 * view.
	 */
	public final View getView(int i, View view, ViewGroup viewgroup) {
		activity.activity.getLayoutInflater();
		LayoutInflater.from(activity.activity);
		View linearlayout = ((LayoutInflater) activity.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.download_delete_before_detail, null);
		((TextView) linearlayout.findViewById(R.id.textView_list_lesson_title2))
				.setText((new StringBuilder(String.valueOf(activity.items
						.get(courseIndex).getDetails().get(i).getNumber())))
						.append(". ")
						.append(activity.items.get(courseIndex).getDetails()
								.get(i).getTitle()).toString());
		((TextView) linearlayout.findViewById(R.id.textView_list_lesson_volume2))
				.setText(StorageUtils.formatIntByteSize((int) activity.items
						.get(courseIndex).getDetails().get(i).getSize()));
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.imageView_list_download_before_delete);
		// The loop is bounded by selectedFlags but indexes courses, so both lists must keep the
		// same length and order, one flag per flattened detail.
		int j = activity.selectedFlags.size();
		for (int k = 0; k < j; k++) {
			// Matches the row's detail to its flat index by id; if no id matches, the check icon
			// keeps its layout default.
			if (activity.courses.get(k).getId() != activity.items
					.get(courseIndex).getDetails().get(i).getId())
				continue;
			if (activity.selectedFlags.get(k).booleanValue())
				imageview.setImageDrawable(activity.resourceLoader.getDrawable(
						activity.getResources(), R.drawable.selected_true));
			else
				imageview.setImageDrawable(activity.resourceLoader.getDrawable(
						activity.getResources(), R.drawable.selected_false));
			break;
		}

		// Each row gets its own listener carrying this adapter and the row position i.
		linearlayout
				.setOnClickListener(new ToggleBeforeSelectListener(this, i));
		return linearlayout;
	}

	final DownloadDeleteBefore activity;
	int courseIndex;
}
