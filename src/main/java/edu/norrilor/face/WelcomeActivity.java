/*
 * Launch screen that checks connectivity when created: with a network it prints whether a line
 * number exists, the app version, device model and screen size, without one it shows a panel whose
 * three buttons each get a WelcomeClickListener. Every onStart calls checkNetworkThenGo with 2,
 * which either toasts a network warning or schedules the welcome timer task after 2000 ms. The
 * back key ends the process.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Timer;

import r065.edu.client.download.HttpUtil;
import r065.edu.client.download.VersionInfo;

public class WelcomeActivity extends Activity {

	private Button downloadButton;
	private Button networkButton;
	private Button flushButton;
	private LinearLayout welcomeLayout;
	private String message;
	
	private int screenWidth;
	private int screenHeight;

	private RelativeLayout rootLayout;
	
	private DisplayMetrics metrics;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome);
		downloadButton = (Button)this.findViewById(R.id.button_main_welcome_download);
		networkButton = (Button)this.findViewById(R.id.button_main_welcome_network);
		flushButton = (Button)this.findViewById(R.id.button_main_welcome_flush);
		welcomeLayout = (LinearLayout)this.findViewById(R.id.linlay_main_welcome);
		rootLayout = (RelativeLayout)this.findViewById(R.id.relativelayout_welcome);

		message = this.getResources().getString(R.string.message);
		
		welcomeLayout.setVisibility(View.GONE);
		if (HttpUtil.isNetworkAvailable(this)) {
			TelephonyManager tm =(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Only whether the number is null is printed, not the number itself.
			String tel = tm.getLine1Number();
			System.out.println(tel == null);
			
			String softwareVersion = VersionInfo.getVersionName(this);
			System.out.println("软件版本号:"+softwareVersion);
			
			String phoneModel = Build.MODEL; // 手机型号  
			System.out.println("手机型号:"+phoneModel);
			
			metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        // Pixel size of the default display, printed as height*width.
	        screenWidth = metrics.widthPixels;
	        screenHeight = metrics.heightPixels;
	        System.out.println("屏幕分辨率"+screenHeight+"*"+screenWidth);

		}else if (!HttpUtil.isNetworkAvailable(this)) {
			welcomeLayout.setVisibility(View.VISIBLE);
			downloadButton.setOnClickListener(new WelcomeClickListener(this));
			networkButton.setOnClickListener(new WelcomeClickListener(this));
			flushButton.setOnClickListener(new WelcomeClickListener(this));
		}
	}

	//1——即时进入，其他——延时2秒进入
	public final void checkNetworkThenGo(int delayOrNot)
	{
		// The network is checked at call time, not when the timer later fires.
		if (!HttpUtil.isNetworkAvailable(this))
		{
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}else if (HttpUtil.isNetworkAvailable(this))
		{
			int delayTime = 0;
			if (delayOrNot == 1)
			{
				delayTime = 0;
			}else 
			{
				delayTime = 2000;
			}
			// Each call creates its own Timer, whose background thread runs WelcomeTimerTask once
			// after the delay.
			new Timer().schedule(new WelcomeTimerTask(this), delayTime);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back ends the whole process at once instead of finishing the activity.
			System.exit(0);
			return true;
		}else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		checkNetworkThenGo(2);
	}
}
