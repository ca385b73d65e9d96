/*
 * Finishes the player activity when run, so a handler can close the player after a delay.
 */
package app.edu.client.video;

final class FinishRunnable implements Runnable {
	private MediaPlayActivity activity;

	/**
	 * 构造方法
	 */
	FinishRunnable(MediaPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
