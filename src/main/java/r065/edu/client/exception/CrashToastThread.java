/*
 * Shows the crash toast from a background thread by giving it a Looper; Looper.loop() keeps that
 * thread running until the process is killed.
 */
package r065.edu.client.exception;

import android.os.Looper;
import android.widget.Toast;

/**
 * 异常时提示线程
 * 
 *
 */
final class CrashToastThread extends Thread {

	private CrashHandler handler;
	
	CrashToastThread(CrashHandler crashHandler) {
		handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		
		Toast.makeText(handler.context, "系统发生错误，正在处理中……", Toast.LENGTH_LONG).show(); 
		
		Looper.loop();
	}

}
