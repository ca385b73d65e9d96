/*
 * A 500 ms tick that reschedules itself, copying the player position into savedPosition and
 * updating the bar and time label. Within 500 ms of the end it posts finishTask once after 500 ms
 * instead of rescheduling.
 */
package app.edu.client.video;

import r065.edu.client.download.StorageUtils;

final class ProgressUpdater implements Runnable
{
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	ProgressUpdater(MediaPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// 每隔0.5秒钟，调度自己更新播放进度
		activity.savedPosition = activity.mediaPlayer.getCurrentPosition();

		// e.g. position 359,600 with duration 360,000 gives 360,100 > 360,000, so this is the last
		// tick.
		if (activity.savedPosition + 500 > activity.mediaPlayer.getDuration())
		{
			// 距结尾不足0.5秒时不再更新进度
			activity.handler.postDelayed(activity.finishTask, 500);
		}
		else
		{
			// 更新进度条和时间
			activity.progressBar.setProgress((int) (activity.savedPosition * 500L / activity.mediaPlayer.getDuration()));
			activity.timeView.setText(StorageUtils.formatDuration(activity.savedPosition) + "/" + StorageUtils.formatDuration(activity.mediaPlayer.getDuration()));

			activity.handler.postDelayed(activity.progressTask, 500);
		}
	}
}
