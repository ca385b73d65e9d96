/*
 * Static network helpers over HttpURLConnection, using 15-second connect and read timeouts. post
 * sends URL-encoded form fields and returns the body only for a 200 reply. openRange opens a GET
 * that can resume from a byte offset; the file downloads and downloadBitmap both go through it.
 * downloadBitmap reads a whole image, keeps a copy in external storage and records the url and
 * file name in the cache database.
 */
package r065.edu.client.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import edu.garrobex.model.CacheDb;
import edu.garrobex.model.ResourceFile;

/**
 * 网络访问工具：网络状态、表单提交、图片和文件下载
 */
public final class HttpUtil {

	private static final int TIMEOUT = 15000;

	/**
	 * 当前网络是否已连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 以表单方式提交参数，返回服务器的应答；服务器未应答200时返回null
	 */
	public static String post(String url, Map params) throws IOException {
		// Fields are joined in the map's iteration order, so {a=1, b=x y} becomes a=1&b=x+y;
		// String.valueOf sends a null value as the text null.
		StringBuilder body = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// The finally block disconnects on every path, including this null return.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 打开文件下载连接，from大于0时只请求从from开始的部分（应答206）；服务器应答200时返回整个文件；
	 * 续传时应答416（from已在文件末尾）表示文件已完整，连接照样返回
	 */
	public static HttpURLConnection openRange(String url, long from) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// With from 0 no Range header is sent and the full file is requested; with from 1024 the
		// header is bytes=1024-.
		if (from > 0) {
			connection.setRequestProperty("Range", "bytes=" + from + "-");
		}
		int code = connection.getResponseCode();
		// 416 passes only when a Range header was sent. Any status not accepted disconnects and
		// throws, so a caller gets a connection back only for 200, 206 or a resume 416.
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL && !(from > 0 && code == 416)) {
			connection.disconnect();
			throw new IOException("HTTP " + code + ": " + url);
		}
		return connection;
	}

	/**
	 * 下载图片，保存到本地并记入缓存数据库；失败时返回null
	 */
	public static Bitmap downloadBitmap(String url, Context context) {
		try {
			HttpURLConnection connection = openRange(url, 0);
			byte[] data;
			try {
				data = readAll(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Bytes that do not decode as an image are neither saved nor cached.
			if (bitmap == null) {
				return null;
			}

			// The name comes from the url's hash code, so the same url maps to the same file and
			// overwrites it. A failed save throws IOException and returns null even though the
			// image decoded.
			String name = "image_" + Integer.toHexString(url.hashCode());
			new ResourceStorage(context).saveResource(name, data);
			ResourceFile cache = new ResourceFile();
			cache.setPath(url);
			cache.setName(name);
			CacheDb db = new CacheDb(context);
			db.insertIfAbsent(cache);
			db.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads to the end of the stream and closes it even on failure; the whole body is held in
	 * memory.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
