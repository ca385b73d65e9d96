/*
 * Main screen with three tabs, homepage, download management and more functions, which the bottom
 * icons swap into one shared content layout. On creation it binds the HTTP service, builds the
 * three tab views, opens the tab named by the launching intent's "MainActivity" extra and posts a
 * delayed check task. It stores itself in the registry as "mainActivity", and as "current_context"
 * on each resume. Two back presses within two seconds clear the "isRegister" preference and
 * finish, while the exit menu item asks for confirmation first. The delete menu item shows only on
 * the download tab and opens the record delete screen with that tab's state.
 */
package edu.norrilor.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;
import edu.garrobex.resource.ImageCache;

public class MainActivity extends Activity {

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long lastBackPressTime = 0;
	private MenuItem deleteItem;
	private String appName;
	private SharedPreferences preferences;
	private String message;
	DownloadManage downloadManage;
	Homepage homepage;
	private MoreFunction moreFunction;
	Handler handler;
	LinearLayout contentLayout;
	/**
	 * Visibility of the delete menu item, true only while the download tab is shown;
	 * onPrepareOptionsMenu applies it each time the menu opens.
	 */
	private boolean deleteVisible = false;
	/**
	 * As an instance field this starts at 0 in every new activity object, so the setup block in
	 * onCreate runs once per instance.
	 */
	private int createCount = 0;
	
	private ImageCache imageLoader = ImageCache.getInstance();
	private ImageView homeIcon,downloadIcon,moreIcon;
	private String launchSource;
	private AppRegistry dataStore = AppRegistry.getInstance() ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_navigation);
		appName = getResources().getString(R.string.app_name);
		handler = new Handler();
		if(createCount==0)
		{
			contentLayout = (LinearLayout)this.findViewById(R.id.LinLay_main_navigation);
			message = this.getResources().getString(R.string.message);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			Intent intent = new Intent();
			// Bound by action name and limited to this app's package; BIND_AUTO_CREATE creates the
			// service if needed, and serviceConnection, set up with the object itself, is already
			// there before onCreate.
			intent.setAction("r065.edu.main.face.HTTP_SERVICE");
			intent.setPackage(getPackageName());
			this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			
			homeIcon = (ImageView)findViewById(R.id.imageView_homepage);
			downloadIcon = (ImageView)findViewById(R.id.imageView_downloadmanage);
			moreIcon = (ImageView)findViewById(R.id.imageView_more);
			// This extra picks the first tab and must be non-null, because equals is called on it;
			// values other than "homepage" or "download" open neither tab.
			launchSource = this.getIntent().getStringExtra("MainActivity");

			homepage = new Homepage(this);
			downloadManage = new DownloadManage(this);
			moreFunction = new MoreFunction(this);

			if(launchSource.equals("homepage"))
			{
				homepage.init();
				Runnable replaceBannerTask = new ReplaceBannerTask(this);
				// Posting rather than running directly makes the banner task run on the main
				// thread after onCreate returns.
				handler.post(replaceBannerTask);
			}
			else if(launchSource.equals("download"))
			{
				downloadManage.showCurrent();
				Runnable replaceListViewTask = new ReplaceListViewTask(this);
				handler.post(replaceListViewTask);
				// The download tab starts selected, so the icons take the download highlight and
				// the delete menu item is enabled.
				homeIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_homepage));
				downloadIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_download_manage2));
				deleteVisible = true;
			}
			handler.post(delayedCheckTask);
		createCount++;	
		}
		// Runs on every onCreate, outside the one-time block.
		dataStore.put("mainActivity", this);
	}

	private ServiceConnection serviceConnection = new BinderConnection(this);

	Runnable downloadCheckTask = new DownloadCheckTask(this);

	HttpServiceBinder httpBinder;
	
	Runnable delayedCheckTask = new DelayedPostTask(this);
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		deleteItem = menu.add("删除");
		deleteItem.setIcon(R.drawable.menu_delete_icon);
		deleteItem.setVisible(deleteVisible);
		MenuItem exitItem = menu.add("退出");
		exitItem.setIcon(R.drawable.menu_out_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		this.unbindService(serviceConnection);
		super.onDestroy();
		// Unbinds the service, completes destruction, then ends the whole process.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// A press more than 2000 ms after the last hint shows the hint again and restarts the
			// window; a second press inside it exits. The hint warns about stopping downloads only
			// when the registry's download list is non-empty.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000)
			{
				String dialogMessage = "";
				if (AppRegistry.get("downloadList")!=null)  
			  	{
					if (((List<DownloadTask>) AppRegistry.get("downloadList")).size() > 0)
					{
						dialogMessage += "再按一次退出" + appName + "，退出则停止正在下载的课件……";
					}
					else
					{
						dialogMessage += "再按一次退出" + appName + "……";
					}
			  	}
				else 
				{
					dialogMessage += "再按一次退出" + appName + "……";
				}
				Toast.makeText(getApplicationContext(), dialogMessage, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				// On exit the isRegister flag is set to 0 and committed synchronously before the
				// activity finishes.
				Editor editor = preferences.edit();
				editor.putInt("isRegister", 0);
				editor.commit();
				Toast.makeText(this, "已退出" + appName, Toast.LENGTH_SHORT).show();
				this.finish();
			}
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched by title text, so these strings must equal the ones added in
		// onCreateOptionsMenu.
		if (item.getTitle().equals("退出"))
		{
			String dialogMessage = "";
			if (AppRegistry.get("downloadList")!=null)  
		  	{
				if (((List<DownloadTask>) AppRegistry.get("downloadList")).size() > 0)
				{
					dialogMessage += "退出"+ appName +"则停止正在下载的课件，确定要退出吗？";
				}
				else
				{
					dialogMessage += "您确定要退出"+ appName +"吗？";
				}
		  	}
			else 
			{
				dialogMessage += "您确定要退出"+ appName +"吗？";
			}
			
			new AlertDialog.Builder(this)
			.setTitle("退出提示")
			.setMessage(dialogMessage)
			.setNegativeButton("取消", new NoOpDialogListener(this))
			.setPositiveButton("确定", new ExitAppListener(this))
			.create()
			.show();
			
		}else if (item.getTitle().equals("删除"))
		{
			// The download tab's current state goes to the delete screen as the "flag" extra.
			int state = downloadManage.state;
			Bundle bundle = new Bundle();
			bundle.putInt("flag", state);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, DownloadRecordDelete.class);
			this.startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		this.deleteItem.setVisible(deleteVisible);
		return true;
	}

	@Override
	protected void onRestart() {
		
		// On return from another screen the registry's "refresh" value names which download list
		// to reload; null or any other value reloads nothing.
		if (AppRegistry.getInstance().get("refresh") != null)
		{
			if (AppRegistry.getInstance().get("refresh").equals("DownloadManageNow"))
			{
				downloadManage.nowView.loadList();
			}else if (AppRegistry.getInstance().get("refresh").equals("DownloadManageBefore"))
			{
				downloadManage.beforeView.loadList();
			}
		}	
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Stores this activity as the current context each time it comes to the foreground.
		AppRegistry.getInstance().put("current_context", this);
	}
	
	
	
	public void titleDownOnClickListen(View view) {
		
		// Reset first so that only the download branch turns the delete item back on.
		deleteVisible = false;
		if (view.getId() == R.id.imageView_homepage)
		{
			homeIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_homepage2));
			downloadIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_download_manage));
			moreIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_more));
			
			homepage.init();
			// The tab becomes the only child of contentLayout after its init.
			contentLayout.removeAllViews();
			contentLayout.addView(homepage);
		}
		
		if (view.getId() == R.id.imageView_downloadmanage)
		{
			homeIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_homepage));
			downloadIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_download_manage2));
			moreIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_more));

			downloadManage.showCurrent();
			//底部标签点击事件
			contentLayout.removeAllViews();
			contentLayout.addView(downloadManage);
			deleteVisible = true;
		}
		
		if (view.getId() == R.id.imageView_more)
		{
			homeIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_homepage));
			downloadIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_download_manage));
			moreIcon.setImageDrawable(imageLoader.getDrawable(getResources(), R.drawable.title_down_more2));
			// The more tab is rebuilt on each visit: old children removed, its layout inflated
			// into it, and its two items found again and wired to their listeners.
			moreFunction.removeAllViews();
			((LayoutInflater) moreFunction.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.main_more_function, moreFunction);
			moreFunction.networkSettingsItem = (RelativeLayout) moreFunction.findViewById(R.id.relayout_more_function_set_network);
			moreFunction.emailItem = (RelativeLayout) moreFunction.findViewById(R.id.relayout_more_function_send_email);
			moreFunction.networkSettingsItem.setOnClickListener(new OpenWirelessSettingsListener(moreFunction));
			moreFunction.emailItem.setOnClickListener(new SendEmailClickListener(moreFunction));
			contentLayout.removeAllViews();
			contentLayout.addView(moreFunction);
		}
	}



	

}
