/*
 * Stand-in for the payment SDK's result callback (com.bx.pay.e), which is a billing service
 * that cannot be had here. The SDK hands the payment's result to a(Map): "result" holds
 * success, pass, fail, error or cancel.
 */
package com.bx.pay;

import java.util.Map;

public interface e {
	void a(Map map);
}
