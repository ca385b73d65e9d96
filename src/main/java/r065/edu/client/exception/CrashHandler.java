/*
 * Catches any uncaught exception, shows a toast on a helper thread, saves an HTML-formatted report
 * of the exception and its direct cause in the default SharedPreferences under the key error, then
 * ends the process. On the next start reportStoredError sends that report through FeedbackSender
 * and clears it only if sending throws no JSONException or IOException. init must run before
 * either method, since both read the context it stores.
 */
package r065.edu.client.exception;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;

import r065.edu.client.download.FeedbackSender;
import edu.norrilor.face.R;

/**
 * 全局未捕获异常处理：保存错误信息，下次启动时反馈
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**单例子*/  
	private static CrashHandler instance;   
	/**
	 * Package-private so CrashToastThread can use it for its toast; set by init.
	 */
	Context context;  
	
	private CrashHandler() {} 
	
	/** 
	 * 获取CrashHandler实例 ,单例模式 
	 */  
	public static CrashHandler getInstance() {  
		if (instance == null) {  
			instance = new CrashHandler();  
		}  
		return instance;  
	}  

	
	/** 
	 * 初始化，注册Context对象,  
	 * 设置该CrashHandler为程序的默认处理器  
	 */  
	public void init(Context ctx) {  
		context = ctx;
		// 设置该CrashHandler为系统默认的  
		Thread.setDefaultUncaughtExceptionHandler(this);  
	}  
	
	/**
	 * 发送上次保存的错误信息，发送后清除
	 */
	public void reportStoredError() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);  
		String error = preferences.getString("error", null);
		if (error != null) {
			try {
				FeedbackSender.sendFeedback("", 
						error, context.getResources().getString(R.string.message));
				
				SharedPreferences.Editor editor = preferences.edit();
				// Writing null removes the key, so a report that was sent is not sent again.
				editor.putString("error", null); 
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The toast runs on its own Looper thread because the crashing thread cannot go on to show
		// it.
		CrashToastThread toastThread = new CrashToastThread(this);
		toastThread.start();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);  
		String stack = "\r\n<br/><font color='#0000FF'>客户端发生错误</font>（手机型号   <font color='#FF0066'>" + 
				Build.MODEL + "</font>）" + "\r\n<br/><font color='#0088FF'>报错时间  " + 
				(new Date()) + "</font>\r\n<br/><font color='#FF0000'>" + ex.toString();
		// Each frame becomes class.method():line after a <br/>; only one level of cause is added
		// below.
		StackTraceElement[] elements = ex.getStackTrace();  
		for (int i = 0; i < elements.length; i++) {  
			stack += "\r\n<br/>" + elements[i].getClassName() +  
				"."+ elements[i].getMethodName()+"()" + ":"+ elements[i].getLineNumber();
		}
		Throwable cause = ex.getCause();
		if (cause != null) {
			stack += "\r\n<br/><font color='#0000FF'>Caused by : </font>" + cause.toString();
			elements = cause.getStackTrace();  
			for (int i = 0; i < elements.length; i++) {  
				stack += "\r\n<br/>" + elements[i].getClassName() +  
					"."+ elements[i].getMethodName()+"()" +":"+ elements[i].getLineNumber();
			}
		}
		stack += "</font>";
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("error", stack); 
		// commit writes synchronously, so the report is stored before the process is killed.
		editor.commit();
		
		// 保证Toast能显示出来以后再关闭程序
		try {  
            Thread.sleep(1000);  
        } catch (InterruptedException e1) {  
            e1.printStackTrace();  
        }  
		// The previous default handler is never called; the process is ended directly.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
