/*
 * Takes the bound service's binder and stores it both on the main activity and in the shared
 * registry under "http_binder", so other code can reach the HTTP service without holding the
 * activity.
 */
package edu.norrilor.face;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import r065.edu.client.download.AppRegistry;

final class BinderConnection implements ServiceConnection
{
  private MainActivity activity;

  BinderConnection(MainActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    // The cast expects an HttpServiceBinder; any other binder type throws ClassCastException here.
    activity.httpBinder = (HttpServiceBinder)ibinder;
    AppRegistry.put("http_binder", activity.httpBinder);
  }

  /**
   * On disconnection the stored binder is left as it was.
   */
  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
  }
}
