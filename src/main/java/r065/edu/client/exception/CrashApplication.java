/*
 * At application start, installs CrashHandler for uncaught exceptions and sends any crash report
 * saved by the previous run.
 */
package r065.edu.client.exception;

import android.app.Application;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 注册错误处理机制
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		crashHandler.reportStoredError();
	}
}
