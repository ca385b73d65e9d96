/*
 * Turns a payment result map into a toast for the user. On success or pass it records the purchase
 * by setting "sp_pay" in the homepage preferences, which BuyClickListener checks before it offers
 * payment again.
 */
package edu.norrilor.face;

import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;

final class PaymentResultHandler
  implements com.bx.pay.e
{
  private BuyClickListener buyListener;

  PaymentResultHandler(BuyClickListener buyclicklistener)
  {
    buyListener = buyclicklistener;
  }

  @Override
  public final void a(Map map)
  {
    // The "result" value selects one branch: success, pass, fail, error or cancel. Any other value
    // does nothing.
    String s = (String)map.get("result");
    System.out.println((new StringBuilder("\u8FD4\u56DE\u4EE3\u7801\u662F:")).append(s).toString());
    if(s.equals("success"))
    {
      System.out.println((new StringBuilder("price:")).append((String)map.get("price")).toString());
      Toast.makeText(buyListener.homepage.activity, "\u652F\u4ED8\u6210\u529F,\u60A8\u53EF\u4EE5\u76F4\u63A5\u4E0B\u8F7D\u540E\u89C2\u770B", 0).show();
      SharedPreferences.Editor editor = buyListener.homepage.prefs.edit();
      editor.putBoolean("sp_pay", true);
      // commit writes synchronously, so the flag is saved before the method returns.
      editor.commit();
      return;
    }
    if(s.equals("pass"))
    {
      SharedPreferences.Editor editor1 = buyListener.homepage.prefs.edit();
      editor1.putBoolean("sp_pay", true);
      editor1.commit();
      // pass stores the flag exactly as success does; only the toast and its order differ.
      Toast.makeText(buyListener.homepage.activity, "\u60A8\u5DF2\u7ECF\u4ED8\u8FC7\u8D39\u7528\u4E86\uFF0C\u53EF\u4EE5\u76F4\u63A5\u4E0B\u8F7D\u540E\u89C2\u770B", 0).show();
      return;
    }
    if(s.equals("fail"))
    {
      Toast.makeText(buyListener.homepage.activity, "\u652F\u4ED8\u5931\u8D25", 0).show();
      return;
    }
    if(s.equals("error"))
    {
      Toast.makeText(buyListener.homepage.activity, "\u672C\u5730\u8054\u7F51\u5931\u8D25", 0).show();
      return;
    }
    if(s.equals("cancel"))
      Toast.makeText(buyListener.homepage.activity, "\u53D6\u6D88\u652F\u4ED8", 0).show();
  }
}
