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
		activity = downloadmanagenow;
	}

	/**
	 * 返回资源的item的总数
	 */
	public final int getCount() {
		return activity.items.size();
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
		LayoutInflater inflater = (LayoutInflater) activity.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View linearlayout = inflater.inflate(
				R.layout.downloadmanage_now, null);
		
		ImageView imageview = (ImageView) linearlayout
				.findViewById(R.id.imageView_list_download_now_png);
		// count must equal i for the async load, so rows are expected in ascending order.
		if (activity.count == i) {
			new Handler().post(new ImageLoadTask(imageview, activity.items.get(i)
					.getPicture()));
			activity.count++;
		} else {
			imageview.setImageBitmap(activity.imageLoader.getBitmap(activity.items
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
		textview.setText((new StringBuilder("共")).append(
				activity.items.get(i).getCount()).append("课时").toString());
		ImageView imageview1 = (ImageView) linearlayout
				.findViewById(R.id.list_download_for_delete);
		// An expanded row lists its lessons through LessonAdapter and fits the nested list height;
		// a collapsed row detaches that list.
		if (activity.selected[i]) {
			imageview1.setImageDrawable(activity.imageLoader.getDrawable(
					activity.getResources(), R.drawable.download_zhankai));
			listview.setAdapter(new LessonAdapter(activity, i));
			StorageUtils.fitListViewHeight(listview);
		} else {
			imageview1.setImageDrawable(activity.imageLoader.getDrawable(
					activity.getResources(), R.drawable.download_shouqi));
			((RelativeLayout) linearlayout
					.findViewById(R.id.list_relative_layout_download_now))
					.removeView(listview);
		}
		// Each row toggles its own expansion through ManageItemCheckListener.
		linearlayout.setOnClickListener(new ManageItemCheckListener(this, i));
		return linearlayout;
	}

	//host of the adapter
	final DownloadManageNow activity;

}
