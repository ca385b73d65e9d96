/*
 * Hosts a FlashView and decides at start-up whether it can play the SWF named by the "address"
 * extra. It scans the installed packages for the player plugin and compares that plugin's version
 * code with a minimum read from string resources. It then offers an update dialog, shows the
 * view's missing-plugin panel, or starts playback. Teardown goes through FlashView.release, and
 * each resume registers the activity in AppRegistry under "current_context".
 */
package app.edu.client.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import r065.edu.client.download.AppRegistry;
import edu.norrilor.face.R;

public class FlashActivity extends Activity{

	FlashView flashView;
	private PackageInfo flashPackage = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flash_play_main);

		flashView = (FlashView) findViewById(R.id.flash);

		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES); 
		// The loop has no break, so if several entries matched, the last one would be kept;
		// packageName and versionCode are filled whatever flag is passed.
		for (PackageInfo packageInfo : packages) {
			if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				flashPackage = packageInfo;
			}
		}

		
		int flashMinVersion;
		// Build.VERSION.SDK holds the API level as a string; from level 15
		// (ICE_CREAM_SANDWICH_MR1) a separate minimum-version resource applies, in step with the
		// separate installer asset FlashView chooses for the same levels.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			flashMinVersion = Integer.parseInt(getResources().getString(R.string.flash_code_4));
		}else{
			flashMinVersion = Integer.parseInt(getResources().getString(R.string.flash_code));			
		}

		// Only an installed but older plugin reaches the dialog, for example version code 100
		// against a minimum of 101; a missing plugin (null) goes to the else branch instead.
		if(flashPackage != null && flashPackage.versionCode < flashMinVersion){
			//当前flash版本非最新版本,提示用户安装最新版
			
			InputStream is = null;
			// The asset is opened only to test that it is bundled; open throws IOException when it
			// is absent, which leaves is null and hasPlugin false.
			try {
				is = getAssets().open(getResources().getString(R.string.flash_player));
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			boolean hasPlugin = is != null;

			String messageStr;
			// hasPlugin picks which of the two prompt texts the dialog shows.
			if(hasPlugin){
				messageStr = "\u60a8\u7684flash\u63d2\u4ef6\u5e76\u975e\u6700\u65b0\u7248\u672c\uff0c\u4e3a\u4e86\u80fd\u591f\u66f4\u597d\u7684\u64ad\u653e\u8bfe\u4ef6\uff0c\u5efa\u8bae\u60a8\u5b89\u88c5\u6700\u65b0\u7248\u672c\uff0c\u662f\u5426\u73b0\u5728\u5c31\u66f4\u65b0\uff1f";
			}else{
				messageStr = "\u60a8\u7684flash\u63d2\u4ef6\u5e76\u975e\u6700\u65b0\u7248\u672c\uff0c\u4e3a\u4e86\u80fd\u591f\u66f4\u597d\u7684\u64ad\u653e\u8bfe\u4ef6\uff0c\u5efa\u8bae\u60a8\u5b89\u88c5\u6700\u65b0\u7248\u672c\uff0c\u662f\u5426\u73b0\u5728\u5c31\u4e0b\u8f7d\u66f4\u65b0\uff1f";
			}
			
			new AlertDialog.Builder(this).setTitle("\u64ad\u653e\u63d0\u793a").setMessage(messageStr)
			.setNegativeButton("\u53d6\u6d88", new RetryDialogListener(this))
			.setPositiveButton("\u5b89\u88c5", new InstallDialogListener(this))
			.create().show();
		}else{
			if (flashPackage == null) {
	
				flashView.showMissingPlugin();
	
			}else{
	
				// The extras are expected to be present; setSwfPath must come before
				// startPlayback, which does nothing while the path is null.
				String path = getIntent().getExtras().getString("address");
				flashView.setSwfPath(path);
				flashView.startPlayback();
	
			}
		}

	}

	@Override
	protected void onDestroy() {

		// release also finishes the activity, stops any download and deletes the cached installer
		// copy.
		flashView.release();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		//设置当前Activity为AppRegistry的值
		AppRegistry.getInstance();
		AppRegistry.put("current_context", this);
		super.onResume();
	}

}
