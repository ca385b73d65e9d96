/*
 * Dialog button listener for the delete-now screen that dismisses the dialog and does nothing else
 * with the screen.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class NowDialogCancelListener
  implements android.content.DialogInterface.OnClickListener
{
	private DownloadDeleteNow screen;

	NowDialogCancelListener(DownloadDeleteNow nowscreen)
	{
		screen = nowscreen;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
