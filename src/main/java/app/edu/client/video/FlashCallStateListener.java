/*
 * Uses the view's savedVolume both to hold the music volume from before a ringing call and to mark
 * whether anything needs restoring, with zero meaning nothing saved. Going idle afterwards resumes
 * playback and puts the saved volume back.
 */
package app.edu.client.video;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// 来电时暂停flash播放并静音，挂断后恢复
final class FlashCallStateListener extends PhoneStateListener {
	/** Flash播放器视图*/
	private FlashView view;

	/**
	 * 构造方法
	 */
	FlashCallStateListener(FlashView flashView) {
		view = flashView;
	}

	/** 对来电状态的变化做出具体的反应 */
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// Resuming also requires a nonzero saved volume, so an idle event with no earlier ring, or
		// a ring while the volume was already 0, does not restart playback.
		case TelephonyManager.CALL_STATE_IDLE:
			// 挂断来电，继续播放
			if (view.playing && view.savedVolume != 0) {
				view.startPlayback();
			}

			if (view.savedVolume != 0) {
				view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, view.savedVolume, -2);
			}

			break;
		// A repeated ring while already muted overwrites savedVolume with 0, after which going
		// idle restores nothing.
		case TelephonyManager.CALL_STATE_RINGING:
			if (view.playing) {
				view.pausePlayback();
				view.suspendForCall();
			}

			// 保存当前音量后静音
			view.savedVolume = view.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, -2);
			break;
		default:
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
