/*
 * Starts SendEmailActivity from the MoreFunction host when the clicked view is its email item.
 */
package edu.norrilor.face;

import android.content.Intent;
import android.view.View;

import app.more.function.SendEmailActivity;

final class SendEmailClickListener implements View.OnClickListener
{
  private MoreFunction function;

  SendEmailClickListener(MoreFunction morefunction)
  {
    this(morefunction, (byte) 0);
  }

  private SendEmailClickListener(MoreFunction morefunction, byte byte0)
  {
    function = morefunction;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    // The target class is set only for the email item, but the intent is started in either case.
    if(view.getId() == function.emailItem.getId())
      intent.setClass(function.host, SendEmailActivity.class);
    function.host.startActivity(intent);
  }
}
