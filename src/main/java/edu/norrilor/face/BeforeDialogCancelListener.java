/*
 * Closes the dialog on a button press and does nothing else; the delete-before screen it holds is
 * not read in onClick.
 */
package edu.norrilor.face;

import android.content.DialogInterface;

final class BeforeDialogCancelListener
  implements android.content.DialogInterface.OnClickListener
{
  private DownloadDeleteBefore screen;

  BeforeDialogCancelListener(DownloadDeleteBefore beforescreen)
  {
    screen = beforescreen;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    dialoginterface.dismiss();
  }
}
