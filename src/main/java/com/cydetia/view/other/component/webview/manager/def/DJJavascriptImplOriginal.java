/*
 * Exposes methods to page scripts and forwards each call only if its name was registered.
 * Subclasses register names in setupSupportMethod and override the matching ...In methods; here
 * those bodies are empty.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;

import java.util.HashSet;
import java.util.Set;

/**
 * 网页调用的原生方法（window.dj）：页面的调用只在方法被支持时交给对应的...In方法
 */
public class DJJavascriptImplOriginal {

	protected Activity mActivity;
	protected WebView mWebView;
	private final Set<String> supportMethods = new HashSet<String>();

	public DJJavascriptImplOriginal(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initializers.
		setupSupportMethod();
	}

	/**
	 * 注册支持的方法
	 */
	public void setupSupportMethod() {
	}

	/**
	 * The names are kept in a set, so registering a name twice has no extra effect.
	 */
	protected void addSupportMethods(Set<String> methods) {
		supportMethods.addAll(methods);
	}

	@JavascriptInterface
	public void showReadList(String param) {
		// A page that calls showReadList before "showReadList" is registered gets nothing: the
		// call is dropped without parsing.
		if (supportMethods.contains("showReadList")) {
			showReadListIn(JSONUtil.parseJSON(param, JSFeedParam.class));
		}
	}

	@JavascriptInterface
	public void showPraiseList(String param) {
		if (supportMethods.contains("showPraiseList")) {
			showPraiseListIn(JSONUtil.parseJSON(param, JSFeedParam.class));
		}
	}

	@JavascriptInterface
	public void showCommentList(String param) {
		if (supportMethods.contains("showCommentList")) {
			showCommentListIn(JSONUtil.parseJSON(param, JSFeedParam.class));
		}
	}

	/**
	 * These run on the WebView's JavaScript thread, not the UI thread.
	 */
	public void showReadListIn(JSFeedParam param) {
	}

	public void showPraiseListIn(JSFeedParam param) {
	}

	public void showCommentListIn(JSFeedParam param) {
	}

	/**
	 * 门户详情
	 */
	@JavascriptInterface
	public void showPortalDetail(String url) {
	}

	/**
	 * 门户列表
	 */
	@JavascriptInterface
	public void requestPortalList(String data) {
	}
}
