package r065.edu.client.shell;

import java.io.IOException;

public final class ShellUtil {
	
	/**
	 * 改变文件权限
	 */
	public static void changeFileMode(String permission, String path) {
		try {
			 // 以参数数组执行，避免路径中的空格被拆分成多个参数
			 String[] command = { "chmod", permission, path };
			 Runtime runtime = Runtime.getRuntime();
			 // Waits for chmod to end, then closes its pipes; its exit status and output are not checked.
			 Process process = runtime.exec(command);
			 process.waitFor();
			 process.destroy();
        } catch (IOException e) {  
           e.printStackTrace();    
        } catch (InterruptedException e) {
           e.printStackTrace();
        }  
	}
}
