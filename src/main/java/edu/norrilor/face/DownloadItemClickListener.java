/*
 * Handles a tap on a lesson's play icon in the downloaded list: it resolves the local file for the
 * detail at position within course adapter.courseIndex and checks that it is complete. A complete
 * file is opened by category: video and audio in MediaPlayActivity with the path and a label,
 * flash in FlashActivity with the path only, and any other category does nothing. A missing or
 * incomplete file instead raises a dialog whose buttons hand this listener and the position to
 * AddToDownloadListener or DeleteLessonListener.
 */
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
		// titleView is read at click time, so the label uses whatever text the row shows then.
		titleView = textview;
	}

	public final void onClick(View v) {
		String path = StorageUtils.getResourcePath(adapter.screen.activity, 
				adapter.screen.items.get(adapter.courseIndex).getDetails().get(position));
		System.out.println(path);
		File file = new File(path);
		// A file counts as complete only if it exists and its length in KB, divided down, equals
		// getSize; a 2048000 byte file matches 2000.
		if (file.exists()
				&& file.length() / 1024L == adapter.screen.items
						.get(adapter.courseIndex).getDetails().get(position)
						.getSize()) {
			// Category matching is exact and case-sensitive, through String.equals.
			if (adapter.screen.items.get(adapter.courseIndex).getCategory()
					.equals("视频")) {
				// The label joins the resource name, two spaces and the row title text; a resource
				// "Math" with title text "3. Limits" gives "Math  3. Limits".
				String string = (new StringBuilder(String
						.valueOf(adapter.screen.items
								.get(adapter.courseIndex).getResourceName()))).append("  ")
						.append(titleView.getText().toString()).toString();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address", path);
				bundle.putString("course", string);
				intent.putExtras(bundle);
				intent.setClass(adapter.screen.activity, MediaPlayActivity.class);
				adapter.screen.activity.startActivity(intent);
			} else if (adapter.screen.items.get(adapter.courseIndex)
					.getCategory().equals("flash")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address", path);
				intent.putExtras(bundle);
				intent.setClass(adapter.screen.activity, FlashActivity.class);
				adapter.screen.activity.startActivity(intent);
			} else if (adapter.screen.items.get(adapter.courseIndex)
					.getCategory().equals("音频")) {
				String string = (new StringBuilder(String
						.valueOf(adapter.screen.items
								.get(adapter.courseIndex).getResourceName()))).append("  ")
						.append(titleView.getText().toString()).toString();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address", path);
				bundle.putString("course", string);
				intent.putExtras(bundle);
				intent.setClass(adapter.screen.activity, MediaPlayActivity.class);
				adapter.screen.activity.startActivity(intent);
			}
		} else {
			(new AlertDialog.Builder(adapter.screen.activity))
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
