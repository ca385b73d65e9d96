package edu.norrilor.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import r065.edu.client.scroll.GarrleyImageScroll;

/**
 * gallery图片的点击事件内部类
 */
public final class HomepageItemClickListener implements
		AdapterView.OnItemClickListener {
	/**
	 * Creates a new instance of HomepageItemClickListener.
	 * 
	 * @param homepage
	 *            the host of the activity
	 */
	public HomepageItemClickListener(Homepage homepage) {
		this.homepage = homepage;
	}

	/**
	 * Passes the tapped position and the whole file name array, so the viewer can page from the
	 * tapped image.
	 */
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Intent intent = new Intent();
		intent.setClass(homepage.activity, GarrleyImageScroll.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", i);
		bundle.putStringArray("path", homepage.fileNames);
		intent.putExtras(bundle);
		homepage.activity.startActivity(intent);
	}

	/**
	 * The host of the activity.
	 */
	private Homepage homepage;
}
