package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * 异步数据回调，在主线程执行；taskHandler为任务结束时的统一处理
 */
public class DataCallbackHandler<Params, Progress, Result> {

	protected ITaskHandler taskHandler;

	public DataCallbackHandler() {
	}

	public DataCallbackHandler(ITaskHandler taskHandler) {
		this.taskHandler = taskHandler;
	}

	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
		if (taskHandler != null) {
			taskHandler.handleFinal();
		}
	}

	public void onError(AppException error) {
		if (taskHandler != null) {
			taskHandler.handleError(error);
			taskHandler.handleFinal();
		}
	}

	/**
	 * 成功或失败之后调用
	 */
	public void onHandleFinal() {
	}
}
