package edu.norrilor.face;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.edu.client.video.FlashActivity;
import app.edu.client.video.MediaPlayActivity;
import r065.edu.client.download.StorageUtils;

/**
 * 每个列表下的明细的每一项的点击事件内部类
 */
final class DownloadItemClickListener implements android.view.View.OnClickListener {

	DownloadItemClickListener(DownloadManageBeforeDetailAdapter adapter,
			int position, TextView textview) {
		super();
		this.adapter = adapter;
		this.position = position;
		titleView = textview;
	}

	public final void onClick(View v) {
		String path = StorageUtils.getResourcePath(adapter.activity.activity, 
				adapter.activity.items.get(adapter.courseIndex).getDetails().get(position));
		System.out.println(path);
		File file = new File(path);
		// A file counts as complete only if it exists and its length in KB, divided down, equals
		// getSize; a 2048000 byte file matches 2000.
		if (file.exists()
				&& file.length() / 1024L == adapter.activity.items
						.get(adapter.courseIndex).getDetails().get(position)
						.getSize()) {
			// Category picks the player: video and audio open MediaPlayActivity with a course
			// title, flash opens FlashActivity with the path only. Other categories do nothing.
			if (adapter.activity.items.get(adapter.courseIndex).getCategory()
					.equals("视频")) {
				DownloadManageBefore downloadmanagebefore = adapter.activity;
				// The title is the resource name, two spaces, and the row text shown in the detail
				// list.
				String string = (new StringBuilder(String
						.valueOf(adapter.activity.items
								.get(adapter.courseIndex).getResourceName()))).append("  ")
						.append(titleView.getText().toString()).toString();
				Intent intent = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putString("address", path);
				bundle1.putString("course", string);
				intent.putExtras(bundle1);
				intent.setClass(downloadmanagebefore.activity, MediaPlayActivity.class);
				downloadmanagebefore.activity.startActivity(intent);
			} else if (adapter.activity.items.get(adapter.courseIndex)
					.getCategory().equals("flash")) {
				DownloadManageBefore downloadmanagebefore1 = adapter.activity;
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address", path);
				intent1.putExtras(bundle);
				intent1.setClass(downloadmanagebefore1.activity, FlashActivity.class);
				downloadmanagebefore1.activity.startActivity(intent1);
			} else if (adapter.activity.items.get(adapter.courseIndex)
					.getCategory().equals("音频")) {
				DownloadManageBefore downloadmanagebefore2 = adapter.activity;
				String string = (new StringBuilder(String
						.valueOf(adapter.activity.items
								.get(adapter.courseIndex).getResourceName()))).append("  ")
						.append(titleView.getText().toString()).toString();
				Intent intent = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putString("address", path);
				bundle2.putString("course", string);
				intent.putExtras(bundle2);
				intent.setClass(downloadmanagebefore2.activity, MediaPlayActivity.class);
				downloadmanagebefore2.activity.startActivity(intent);
			}
		} else {
			(new AlertDialog.Builder(adapter.activity.activity))
					.setTitle("下载提醒")
					.setMessage("此文件已经不存在或已经删除，是否重新下载？")
					.setPositiveButton("重新下载",
							new AddToDownloadListener(this, position))
					.setNegativeButton("删除任务",
							new DeleteLessonListener(this, position)).create()
					.show();
		}
	}

	// 当前的适配器
	final DownloadManageBeforeDetailAdapter adapter;
	//系列课程的位置
	private final int position;
	//每个系列课程的名字
	private final TextView titleView;

}
