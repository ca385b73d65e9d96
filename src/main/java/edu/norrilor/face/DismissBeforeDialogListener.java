/*
 * Dialog button listener for the delete-before screen whose only action is to dismiss the dialog;
 * onClick never reads the held screen.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class DismissBeforeDialogListener
  implements android.content.DialogInterface.OnClickListener
{
  private DownloadDeleteBefore screen;

  DismissBeforeDialogListener(DownloadDeleteBefore beforescreen)
  {
    screen = beforescreen;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    dialoginterface.dismiss();
  }
}
