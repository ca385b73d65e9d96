/*
 * Handles the homepage buy button. Three checks run in order, and each one shows a short toast and
 * stops. Only when all three pass does it start payment, passing a PaymentResultHandler that
 * records the outcome.
 */
package edu.norrilor.face;

import android.view.View;
import android.widget.Toast;

import r065.edu.client.download.HttpUtil;

public final class BuyClickListener
  implements android.view.View.OnClickListener
{
	final Homepage homepage;

	public BuyClickListener(Homepage homepage1)
	{
		homepage = homepage1;
	}

	@Override
	public final void onClick(View view)
	{
		// The network is checked first, so an offline user gets the network message even for a
		// free or already-paid item.
		if(!HttpUtil.isNetworkAvailable(homepage.activity))
		{
			Toast.makeText(homepage.activity, "\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5", 0).show();
			return;
		}
		if(homepage.resourceInfo.getPrice() == 0.0F)
		{
			Toast.makeText(homepage.activity, "\u6B64\u8BFE\u4EF6\u514D\u8D39\u65E0\u9700\u8D2D\u4E70", 0).show();
			return;
		}
		// PaymentResultHandler sets sp_pay after a success or pass result, so a repeat purchase
		// stops here.
		if(homepage.prefs.getBoolean("sp_pay", false))
		{
			Toast.makeText(homepage.activity, "\u60A8\u5DF2\u7ECF\u8D2D\u4E70\u8FC7\uFF0C\u53EF\u4EE5\u76F4\u63A5\u4E0B\u8F7D\u540E\u89C2\u770B", 0).show();
			return;
		} else
		{
			(new com.bx.pay.c(homepage.activity)).a("0001", new PaymentResultHandler(this));
			return;
		}
	}
}
