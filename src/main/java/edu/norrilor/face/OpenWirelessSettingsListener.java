/*
 * Opens the system wireless settings screen when the clicked view is MoreFunction's network
 * settings item; clicks on any other view are ignored.
 */
package edu.norrilor.face;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenWirelessSettingsListener
  implements android.view.View.OnClickListener
{
	private MoreFunction function;

	OpenWirelessSettingsListener(MoreFunction morefunction)
	{
		this(morefunction, (byte) 0);
	}

	private OpenWirelessSettingsListener(MoreFunction morefunction, byte byte0)
	{
		function = morefunction;
	}

	@Override
	public final void onClick(View view)
	{
		if(view.getId() == function.networkSettingsItem.getId())
		{
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// The host starts the activity, because the listener keeps no context of its own.
			function.host.startActivity(intent);
		}
	}
}
