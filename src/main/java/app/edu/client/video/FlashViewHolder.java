package app.edu.client.video;

final class FlashViewHolder {
	private FlashView view;

	FlashViewHolder(FlashView flashView) {
		this.view = flashView;
	}
}
