/*
 * Clicks the course page's buy and download icons with course 1001 as served and with a paid
 * version of it, checking the toast each time and the "sp_pay" preference. It also feeds result
 * maps straight to PaymentResultHandler to check how each result is shown and recorded.
 */
package edu.norrilor.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyTest extends AppTestCase {

    @Test
    public void aFreeCourseNeedsNoPurchase() throws Exception {
        // With the course file unchanged, the buy click answers with a toast and starts no
        // payment.
        Homepage page = openCoursePage();
        page.findViewById(R.id.imageView_detailed_interface_buy).performClick();
        assertEquals("\u6B64\u8BFE\u4EF6\u514D\u8D39\u65E0\u9700\u8D2D\u4E70", ShadowToast.getTextOfLatestToast());

        // Offline, the same click shows a different toast, so connectivity is checked before the
        // price.
        setOnline(false);
        page.findViewById(R.id.imageView_detailed_interface_buy).performClick();
        assertEquals("\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidCourseGoesToThePaymentSdkWhichAnswersUnpaid() throws Exception {
        JSONObject course = course();
        // Setting price and cost both to 5 makes the course paid; serve writes the file before the
        // page loads it, and AppTestCase restores the shipped file after each test.
        course.getJSONObject("resource").put("price", 5).put("cost", 5);
        serve(course);
        Homepage page = openCoursePage();

        // The payment attempt ends in a failure toast and leaves sp_pay false.
        page.findViewById(R.id.imageView_detailed_interface_buy).performClick();
        assertEquals("\u652F\u4ED8\u5931\u8D25", ShadowToast.getTextOfLatestToast());
        assertFalse(page.prefs.getBoolean("sp_pay", false));
        // While sp_pay is false, the download icon refuses to start.
        page.findViewById(R.id.imageView_detailed_interface_download).performClick();
        assertEquals("您未购买此课件，购买后可下载观看", ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the next click already reads the course as bought.
        page.prefs.edit().putBoolean("sp_pay", true).commit();
        page.findViewById(R.id.imageView_detailed_interface_buy).performClick();
        assertEquals("\u60A8\u5DF2\u7ECF\u8D2D\u4E70\u8FC7\uFF0C\u53EF\u4EE5\u76F4\u63A5\u4E0B\u8F7D\u540E\u89C2\u770B",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentResultsAreShownAndAPaymentIsRecorded() throws Exception {
        Homepage page = openCoursePage();
        // The handler wraps a BuyClickListener for this page, and its method a takes the raw
        // result map.
        PaymentResultHandler handler = new PaymentResultHandler(new BuyClickListener(page));

        handler.a(result("cancel"));
        assertEquals("\u53D6\u6D88\u652F\u4ED8", ShadowToast.getTextOfLatestToast());
        handler.a(result("error"));
        assertEquals("\u672C\u5730\u8054\u7F51\u5931\u8D25", ShadowToast.getTextOfLatestToast());
        // Neither "cancel" nor "error" marks the course as paid.
        assertFalse(page.prefs.getBoolean("sp_pay", false));

        handler.a(result("success"));
        assertEquals("\u652F\u4ED8\u6210\u529F,\u60A8\u53EF\u4EE5\u76F4\u63A5\u4E0B\u8F7D\u540E\u89C2\u770B",
                ShadowToast.getTextOfLatestToast());
        // Only the "success" result sets sp_pay to true.
        assertTrue(page.prefs.getBoolean("sp_pay", false));
    }

    /**
     * A raw map of strings with a "result" key and a "price" of "5", as handler.a reads it.
     */
    private static Map result(String result) {
        Map map = new HashMap();
        map.put("result", result);
        map.put("price", "5");
        return map;
    }
}
