package edu.norrilor.face;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import r065.edu.client.download.AppRegistry;

/**
 * @ClassName: HttpService
 * @Description: 下载相关的后台服务；通过Binder与界面交互，并借助Handler执行下载列表的轮询任务。
 */
public class HttpService extends Service {
	/* 下载任务列表轮询中止的标志 */
	boolean destroyed;
	/* 下载列表轮询任务，由Handler投递执行； */
	Runnable pollTask;
	/* 与下载相关的Handler对象 */
	Handler handler;
	/* 应用程序注册对象，存储下载管理等信息 */
	private AppRegistry appStore;

	/**
	 * 绑定服务时返回的Binder，实现界面与服务之间的通信；
	 */
	private HttpServiceBinder binder;

	/**
	 * @ClassName: HttpService
	 * @Description: 构造方法；
	 */
	public HttpService() {
		this.binder = new HttpServiceBinder(this);
		this.appStore = AppRegistry.getInstance();
		this.pollTask = new PollDownloadTask(this);
	}

	/**
	 * @ClassName: HttpService
	 * @Description: 重写onBind的方法，返回服务的Binder；
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	/**
	 * @ClassName: HttpService
	 * @Description: 重写创建方法；
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//建立一个Handler对象用于轮询；
		this.handler = new Handler();
		//设置中止标志；
		this.destroyed = false;
	}

	/**
	 * @ClassName: HttpService
	 * @Description: 重写销毁方法；
	 * */
	@Override
	public void onDestroy() {
		//下载列表轮询中止；
		this.destroyed = true;
		super.onDestroy();
	}
	/**
	 * @ClassName: HttpService
	 * @Description: 重新绑定服务；
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * @ClassName: HttpService
	 * @Description:  取消绑定方法；
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		this.destroyed = true;
		return super.onUnbind(intent);
	}
}
