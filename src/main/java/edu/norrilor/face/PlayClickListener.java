/*
 * Click handler for the homepage's download action that checks, in order, network availability, a
 * zero price and the "sp_pay" purchase preference; a free or purchased resource opens the download
 * dialog, otherwise a toast says why not.
 */
package edu.norrilor.face;

import android.view.View;
import android.widget.Toast;

import r065.edu.client.download.HttpUtil;

/**
 * 单击事件，进入下载课件
 */
public final class PlayClickListener implements View.OnClickListener {
	private Homepage hosting;

	public PlayClickListener(final Homepage paramHomepage) {
		this.hosting = paramHomepage;
	}

	@Override
	public final void onClick(final View paramView) {
		if (!HttpUtil.isNetworkAvailable(this.hosting.activity))//网络不可用
		{
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.hosting.activity, "请检查网络连接", 0).show();
		} else if (0.0F == this.hosting.resourceInfo.getPrice())//免费课件免购买直接下载
		{
			this.hosting.showDownloadDialog();
		} else if (this.hosting.prefs.getBoolean("sp_pay", false))//收费课件已购买直接下载
		{
			this.hosting.showDownloadDialog();
		} else {
			Toast.makeText(this.hosting.activity, "您未购买此课件，购买后可下载观看",
					0).show();
		}
	}
}
