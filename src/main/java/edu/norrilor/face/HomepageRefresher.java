/*
 * Notifies the homepage adapter that its data changed, then posts the homepage's refresh task
 * again with a delay that grows by 500 ms per round.
 */
package edu.norrilor.face;

final class HomepageRefresher implements Runnable{
	private Homepage homepage;
	
	HomepageRefresher(final Homepage paramHomepage) {
		this.homepage = paramHomepage;
	}

	@Override
	public final void run() {
		this.homepage.adapter.notifyDataSetChanged();
		// Rounds 0 to 19 post with delays of 500, 1000, up to 10000 ms; at count 20 pending posts
		// are removed and the count resets to 0.
		if (this.homepage.refreshCount < 20) {
			this.homepage.handler.postDelayed(this.homepage.refreshTask,
					(1 + this.homepage.refreshCount) * 500);
			this.homepage.refreshCount++;
		} else {
			this.homepage.handler.removeCallbacks(this.homepage.refreshTask);
			this.homepage.refreshCount = 0;
		}
	}
}
