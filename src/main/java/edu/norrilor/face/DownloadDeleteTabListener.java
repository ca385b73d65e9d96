package edu.norrilor.face;

import android.view.View;

/**
 * 删除资源的点击标签的内部类
 */
final class DownloadDeleteTabListener implements View.OnClickListener {
	/**
	 * Creates a new instance of DownloadDeleteTabListener.
	 * 
	 * @param activity
	 *     the DownloadDelete the host of the listener
	 */
	DownloadDeleteTabListener(DownloadDelete activity) {
		this.activity = activity;
	}

	/**
	 * Switches to the downloading tab: swaps both tab backgrounds, replaces the container content
	 * with the activity's now view and reloads its list. tabState is set last, to 1, after the
	 * list has been loaded.
	 */
	public final void onClick(View v) {
		// 设置未下载的页面背景
		activity.beforeIcon.setBackgroundDrawable(activity.imageLoader
				.getDrawable(activity.getResources(),
						R.drawable.title_up_bg_download_before));
		// 设置已下载的页面背景
		activity.nowIcon.setBackgroundDrawable(activity.imageLoader
				.getDrawable(activity.getResources(),
						R.drawable.title_up_bg_download_now2));
		// 清理界面
		activity.container.removeAllViews();
		// 添加正在下载的页面
		activity.container.addView(activity.now);
		// 调用加载正在下载的方法
		activity.now.loadList();
		// 标识已切换到正在下载的一栏
		activity.tabState = 1;
	}
	private DownloadDelete activity;
}
