/*
 * Dialog button listener that ends the main activity with finish() whenever it is pressed,
 * whatever button index is passed.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class ExitAppListener
  implements android.content.DialogInterface.OnClickListener
{
	private MainActivity activity;

	ExitAppListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.finish();
	}
}
