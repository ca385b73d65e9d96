/*
 * Dialog button listener whose onClick does nothing, so the button adds no action beyond what the
 * dialog does itself.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class NoOpDialogListener
  implements android.content.DialogInterface.OnClickListener
{
  private MainActivity activity;

  NoOpDialogListener(MainActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
  }
}
