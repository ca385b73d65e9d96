/*
 * Shows or hides the player's title and control bars on each touch, and runs their auto-hide timer
 * through the activity's shared handler, hideTask, hideDelay and autoHide flag. When the bars are
 * visible, a touch between them hides them at once, and any other touch restarts the countdown.
 * When they are hidden, a touch shows them and starts the countdown.
 */
package app.edu.client.video;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {
	/** 媒体播放器*/
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	ControlsTouchListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (activity.autoHide) {
			float y = event.getY();

			// The band below the title bar and above the control bar counts as outside the
			// controls; e.g. titleHeight 80, screenHeight 1280 and videoHeight 200 make y in (80,
			// 1080) hide the bars.
			if (y > activity.titleHeight && y < activity.screenHeight - activity.videoHeight) {
				// 点击了控件以外的区域，立即隐藏控件
				activity.handler.removeCallbacks(activity.hideTask);
				activity.videoLayout.setVisibility(View.GONE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.autoHide = false;
			} else {
				activity.handler.removeCallbacks(activity.hideTask);
				activity.handler.postDelayed(activity.hideTask, activity.hideDelay);
			}
		} else {
			activity.handler.removeCallbacks(activity.hideTask);
			activity.videoLayout.setVisibility(View.VISIBLE);
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.handler.postDelayed(activity.hideTask, activity.hideDelay);
			activity.autoHide = true;
		}

		// Returning false leaves the touch unconsumed, so the view's other handling still receives
		// it.
		return false;
	}
}
