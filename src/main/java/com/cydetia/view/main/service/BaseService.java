/*
 * Runs a Call on a background AsyncTask and reports back on the main thread. An AppException
 * thrown by the call goes to handler.onError, any other result goes to handler.onSuccess, and
 * onHandleFinal follows in both cases. Subclasses wrap each request in a Call and pass it here
 * with the caller's handler.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 服务基类：在后台线程调用provider，结果回到主线程的回调
 */
public class BaseService {

	protected Context mContext;

	public BaseService(Context context) {
		this.mContext = context;
	}

	protected interface Call<R> {
		R call() throws AppException;
	}

	protected <R> void run(final Call<R> call, final DataCallbackHandler<?, ?, R> handler) {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return call.call();
				} catch (AppException e) {
					return e;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void onPostExecute(Object result) {
				if (result instanceof AppException) {
					handler.onError((AppException) result);
				} else {
					handler.onSuccess((R) result);
				}
				handler.onHandleFinal();
			}
		}.execute();
	}
}
