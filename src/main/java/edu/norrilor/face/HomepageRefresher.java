package edu.norrilor.face;

final class HomepageRefresher implements Runnable{
	private Homepage homepage;
	
	HomepageRefresher(final Homepage paramHomepage) {
		this.homepage = paramHomepage;
	}

	@Override
	public final void run() {
		this.homepage.adapter.notifyDataSetChanged();
		if (this.homepage.downloadIndex < 20) {
			this.homepage.handler.postDelayed(this.homepage.refreshTask,
					(1 + this.homepage.downloadIndex) * 500);
			this.homepage.downloadIndex++;
		} else {
			this.homepage.handler.removeCallbacks(this.homepage.refreshTask);
			this.homepage.downloadIndex = 0;
		}
	}
}
