/*
 * On a ringing call, pauses the video if prepared, stores the position in savedPosition and stops
 * the progress updater. Other states are ignored, so nothing here resumes playback.
 */
package app.edu.client.video;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class MediaCallStateListener extends PhoneStateListener {
	/** 播放器的activity*/
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	MediaCallStateListener(MediaPlayActivity activity) {
		this.activity = activity;
	}

	/** 对来电状态的变化做出具体的反应 */
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// 接到来电，暂停播放视频并保存播放位置
			if (activity.prepared) {
				activity.mediaPlayer.pause();
				activity.savedPosition = activity.mediaPlayer.getCurrentPosition();
				activity.handler.removeCallbacks(activity.progressTask);
			}

			break;
		default:
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
