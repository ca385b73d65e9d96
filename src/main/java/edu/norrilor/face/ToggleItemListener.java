/*
 * Click handler tied to one row position that flips that row's selection flag on the delete
 * screen, then asks the screen's adapter to redraw so the row shows its new state.
 */
package edu.norrilor.face;

import android.view.View;

final class ToggleItemListener implements View.OnClickListener
{
	private DownloadDeleteNowAdapter deleteNowAdapter;
	private final int currentPosition;
	
	ToggleItemListener(DownloadDeleteNowAdapter downloadDeleteNowAdapter, int position)
	{
		this.deleteNowAdapter = downloadDeleteNowAdapter;
		this.currentPosition = position;
	}
	
	@Override
	public void onClick(View v) {
		deleteNowAdapter.screen.selected[currentPosition] = !deleteNowAdapter.screen.selected[currentPosition];
		deleteNowAdapter.screen.adapter.notifyDataSetChanged();
	}
}
