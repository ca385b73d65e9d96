package edu.norrilor.face;

import android.view.View;

/**
 * 删除资源列表中每个视图的点击事件的内部类
 */
final class DeleteItemCheckListener implements android.view.View.OnClickListener {
	/**
	 * Creates a new instance of DeleteItemCheckListener.
	 * 
	 * @param adapter
	 *            the DownloadBeforeAdapter the host of the item of the listview
	 * @param position
	 *            the int the host of the position of the back view
	 */
	DeleteItemCheckListener(DownloadBeforeAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Flips this row's flag and redraws, so getView shows the new expanded state.
	 */
	public final void onClick(View v) {
		//改变自状态
		adapter.screen.selected[position] = !adapter.screen.selected[position];
		//通知adapter已经被修改
		adapter.screen.adapter.notifyDataSetChanged();
	}

	/**
	 * 适配器
	 */
	private DownloadBeforeAdapter adapter;
	/**
	 * 位于listview中的位置
	 */
	private final int position;

}
