/*
 * Packs the three fields into one JSON string and posts it as the form field "feedback", with the
 * subject repeated as "message". Only a JSON reply whose flag is 1 counts as accepted.
 */
package r065.edu.client.download;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送意见反馈和错误报告
 */
public final class FeedbackSender {

	/**
	 * 发送联系地址、内容和主题；服务器未接受时抛出IOException
	 */
	public static void sendFeedback(String address, String message, String subject) throws JSONException, IOException {
		JSONObject feedback = new JSONObject();
		feedback.put("address", address);
		feedback.put("content", message);
		feedback.put("subject", subject);

		Map params = new HashMap();
		params.put("message", subject);
		params.put("feedback", feedback.toString());
		String reply = HttpUtil.post("http://edu-server.example/feedback", params);
		// A reply that is not JSON makes the JSONObject constructor throw JSONException rather
		// than IOException.
		if (reply == null || new JSONObject(reply).optInt("flag") != 1) {
			throw new IOException("feedback not accepted: " + reply);
		}
	}
}
