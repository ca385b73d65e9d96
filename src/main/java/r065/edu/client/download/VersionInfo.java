/*
 * Reads the versionName of the app's own package from the package manager and returns an empty
 * string when the lookup throws NameNotFoundException.
 */
package r065.edu.client.download;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取客户端版本信息
 */
public final class VersionInfo {

	/**
	 * 清单中的versionName，读取失败时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
