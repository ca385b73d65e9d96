/*
 * Click handler that releases the given view on any click, whatever view was clicked.
 */
package app.edu.client.video;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	private FlashView view;

	/**
	 * 构造方法
	 */
	StopClickListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onClick(View aView) {
		view.release();
	}
}
