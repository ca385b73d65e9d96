package edu.norrilor.face;

import android.os.Binder;

/**
 * 绑定的内部类
 */
public final class HttpServiceBinder extends Binder {

	/**
	 * Creates a new instance of HttpServiceBinder.
	 * 
	 * @param httpservice
	 *            the instance of the HttpService
	 */
	public HttpServiceBinder(HttpService httpservice) {
		service = httpservice;
	}

	/**
	 * 调用tasks中的轮询事件
	 */
	public final void postDelayedTask() {
		// Polling delay is 300000 ms, five minutes.
		service.handler.postDelayed(service.pollTask, 300000L);
	}

	/**
	 * The service host of the HttpService.
	 */
	private HttpService service;
}
