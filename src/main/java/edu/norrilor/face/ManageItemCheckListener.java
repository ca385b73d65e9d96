package edu.norrilor.face;

import android.view.View;

/**
 * 已下载资源的item点击事件的内部类
 */
final class ManageItemCheckListener implements android.view.View.OnClickListener {
	/**
	 * Creates a new instance of ManageItemCheckListener.
	 * 
	 * @param adapter the DownloadManageNowAdapter the host of the adapter
	 * @param position the int the host of the position of the view
	 */
	ManageItemCheckListener(DownloadManageNowAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Toggles the expand flag for this row and redraws the whole list, which then reads the flag
	 * in getView.
	 */
	public final void onClick(View v) {
		//改变状态
		adapter.screen.selected[position] = !adapter.screen.selected[position];
		//通知adapter已经被修改
		adapter.screen.adapter.notifyDataSetChanged();
	}

	/**
	 * 列表视图的adapter
	 */
	private DownloadManageNowAdapter adapter;
	/**
	 * 视图的位置
	 */
	private final int position;

}
