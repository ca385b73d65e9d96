/*
 * Process-wide key-value store built on one static HashMap, so put and get reach the same entries
 * whether or not a caller goes through getInstance.
 */
package r065.edu.client.download;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用注册表：进程内共享的键值存储（当前界面、下载队列、下载列表等）
 */
public final class AppRegistry {

	private static final AppRegistry instance = new AppRegistry();

	private static final Map values = new HashMap();

	private AppRegistry() {
	}

	public static AppRegistry getInstance() {
		return instance;
	}

	public static void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns null for a key that was never put.
	 */
	public static Object get(String key) {
		return values.get(key);
	}
}
