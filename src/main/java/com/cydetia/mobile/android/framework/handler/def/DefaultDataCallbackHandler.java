package com.cydetia.mobile.android.framework.handler.def;

import android.widget.Toast;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

/**
 * 默认回调：出错时提示错误信息
 */
public class DefaultDataCallbackHandler<Params, Progress, Result> extends DataCallbackHandler<Params, Progress, Result> {

	@Override
	public void onError(AppException error) {
		super.onError(error);
		Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
