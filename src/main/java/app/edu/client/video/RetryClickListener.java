package app.edu.client.video;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private FlashView view;

	/**
	 * 构造方法
	 */
	RetryClickListener(FlashView flashView) {
		view = flashView;
	}

	@Override
	public final void onClick(View aView) {
		view.release();
	}
}
