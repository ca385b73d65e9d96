/*
 * Supplies one row per item on the delete-before screen, reading items, selection state and cached
 * images from that screen. Each row shows a cover, name, category and lesson count. When the
 * item's entry in screen.selected is true, the row also holds a detail list backed by
 * DownloadDeleteBeforeDetailAdapter; otherwise the nested list is removed. A click on a row passes
 * its position to DeleteItemCheckListener.
 */
package edu.norrilor.face;

import android.content.Context;
import android.graphics.Bitmap;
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

final class DownloadBeforeAdapter extends BaseAdapter {
	final DownloadDeleteBefore screen;

	DownloadBeforeAdapter(DownloadDeleteBefore before) {
		this(before, (byte) 0);
	}

	private DownloadBeforeAdapter(DownloadDeleteBefore before, byte marker) {
		screen = before;
	}

	@Override
	public final int getCount() {
		return screen.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the boxed position, and callers index screen.items themselves.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) screen.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.downloadmanage_now, null);
		ImageView cover = (ImageView) view
				.findViewById(R.id.imageView_list_download_now_png);
		// screen.count tracks the next position that has not been loaded yet. If rows are
		// requested in order 0, 1, 2, each is loaded once through an ImageLoadTask posted to a new
		// Handler, and count moves forward. Any other position, such as a row scrolled back into
		// view, gets its bitmap from screen.imageLoader instead.
		if (screen.count == position) {
			new Handler().post(new ImageLoadTask(cover,
					screen.items.get(position).getPicture()));
			screen.count = 1 + screen.count;
		} else {
			Bitmap bmp = screen.imageLoader
					.getBitmap(screen.items.get(position)
							.getPicture());
			cover.setImageBitmap(bmp);
		}

		TextView title = (TextView) view
				.findViewById(R.id.textView_list_download_now_title);
		title.setText(screen.items.get(position)
				.getResourceName());
		TextView category = (TextView) view
				.findViewById(R.id.textView_list_download_now_type);
		category.setText(screen.items.get(position)
				.getCategory());
		TextView count = (TextView) view
				.findViewById(R.id.textView_list_download_now_bigandsmall);
		ListView details = (ListView) view
				.findViewById(R.id.list_view_download_record);
		// The count sits between two fixed text fragments, so an item with 12 lessons shows 12
		// between them.
		count.setText("\u5171"
				+ screen.items.get(position).getCount()
				+ "\u8bfe\u65f6");
		ImageView expand = (ImageView) view
				.findViewById(R.id.list_download_for_delete);
		// The expand arrow drawable and the nested list both follow the same selected flag, which
		// ToggleExpandListener-style row clicks flip before the adapter is redrawn.
		if (screen.selected[position]) {
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_zhankai));
			DownloadDeleteBeforeDetailAdapter adapter = new DownloadDeleteBeforeDetailAdapter(
					screen, position);
			details.setAdapter(adapter);
			StorageUtils.fitListViewHeight(details);
		} else {
			expand.setImageDrawable(screen.imageLoader.getDrawable(
					screen.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) view
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(details);
		}

		view.setOnClickListener(new DeleteItemCheckListener(this, position));
		return view;
	}
}
