package edu.norrilor.face;

import android.view.View;

final class ToggleItemListener implements View.OnClickListener
{
	private DownloadDeleteNowAdapter deleteNowAdapter;
	private final int currentPosition;
	
	ToggleItemListener(DownloadDeleteNowAdapter downloadDeleteNowAdapter, int previousPosition)
	{
		this.deleteNowAdapter = downloadDeleteNowAdapter;
		this.currentPosition = previousPosition;
	}
	
	@Override
	public void onClick(View v) {
		deleteNowAdapter.activity.selected[currentPosition] = !deleteNowAdapter.activity.selected[currentPosition];
		deleteNowAdapter.activity.adapter.notifyDataSetChanged();
	}
}
