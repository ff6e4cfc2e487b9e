package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * 任务结束时的统一处理
 */
public interface ITaskHandler {
	void handleError(AppException exception);

	void handleFinal();
}
