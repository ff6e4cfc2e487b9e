package com.cydetia.mobile.android.framework.provider.listener.impl;

import android.os.Handler;
import android.os.Looper;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 下载监听：算出下载的百分比，百分比变化时在主线程交给回调的onProgressUpdate
 */
public class SimpleDownloadListener {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private DataCallbackHandler<?, Integer, ?> callbackHandler;
	private int percent = -1;

	public void setCallbackHandler(DataCallbackHandler<?, Integer, ?> callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	/**
	 * 已下载current字节，共total字节（未知时不大于0）
	 */
	public void onProgress(long current, long total) {
		final int now = total > 0 ? (int) (current * 100 / total) : 0;
		if (now == percent || callbackHandler == null) {
			return;
		}
		percent = now;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callbackHandler.onProgressUpdate(now);
			}
		});
	}
}
