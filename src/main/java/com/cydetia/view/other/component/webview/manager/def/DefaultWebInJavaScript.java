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
		CacheAppData.keep(mActivity, "selectIp", selectIp);
		mActivity.finish();
	}
}
