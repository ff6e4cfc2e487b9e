/*
 * Callback through which a share reports success or a failure message.
 */
package com.cydetia.view.share;

/**
 * 分享结果
 */
public interface IShareListener {
	void onSuccess();

	void onFail(String message);
}
