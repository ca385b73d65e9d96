/*
 * Stand-in for the payment SDK (com.bx.pay.c), a billing service that cannot be had here.
 * It never takes a payment: every purchase answers unpaid, with the result "fail".
 */
package com.bx.pay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class c {

	public c(Activity activity) {
	}

	/** Asks to pay for the product with this code; the callback gets the result. */
	public void a(String productCode, e callback) {
		Map result = new HashMap();
		result.put("result", "fail");
		callback.a(result);
	}
}
