/*
 * Refresh button handler that shows a "refreshing" toast, resets the homepage's init state to 0,
 * hides the refresh text and button, and shows the progress layout before calling init on the
 * homepage again.
 */
package edu.norrilor.face;

import android.view.View;
import android.widget.Toast;

/**
 * 刷新按钮的单击事件
 */
final class RefreshClickListener implements View.OnClickListener
{
  private Homepage homepage;
  
  RefreshClickListener(final Homepage paramHomepage)
  {
    this.homepage = paramHomepage;
  }
  
  public final void onClick(final View paramView)
  {
    Toast.makeText(this.homepage.activity, "正在刷新", Toast.LENGTH_SHORT).show();
    this.homepage.initState = 0;
    this.homepage.refreshText.setVisibility(View.GONE);
    this.homepage.refreshButton.setVisibility(View.GONE);
    this.homepage.progressLayout.setVisibility(View.VISIBLE);//正在刷新
    this.homepage.init();
  }
}
