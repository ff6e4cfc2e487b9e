/*
 * Holds methods a page can call on the host activity; only saveSelectIp acts, and the others do
 * nothing here.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 网页调用的原生方法（window.injs）
 */
public class DefaultWebInJavaScript {

	protected Activity mActivity;

	public DefaultWebInJavaScript(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 服务选择页：保存选中的服务器地址，之后的请求都发往该地址
	 */
	@JavascriptInterface
	public void saveSelectIp(String selectIp) {
		// The address is kept before finish, so it is stored even as the page closes.
		CacheAppData.keep(mActivity, "selectIp", selectIp);
		mActivity.finish();
	}

	/**
	 * 页面的描述（meta description）
	 */
	@JavascriptInterface
	public void getWebDesc(String desc) {
	}

	/**
	 * 页面提供给应用的参数（cydetiaAppParamJson）
	 */
	@JavascriptInterface
	public void getWebParam(String param) {
	}

	/**
	 * 表单页保存记录后的结果，status为"0"时成功
	 */
	@JavascriptInterface
	public void saveFormFeed(String status, String formID, String formRecordID, String title) {
	}

	/**
	 * 页面的输入框获得焦点，由应用输入后回填
	 */
	@JavascriptInterface
	public void onInputFoucs(String callBackId, String inputType, String content) {
	}
}
