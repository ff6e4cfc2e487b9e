/*
 * Shows the given error view whenever the main page fails to load. When that view is a
 * NotifyErrorView, its retry button hides it again and then calls the optional retry listener or,
 * if none is set, reloads the WebView. Its back button calls the host's windowGoBack. When
 * openUrlWithNewTab is set and the host reports the page has finished loading, followed links go
 * to the host's onOpenUrlWithNewTab instead of loading here.
 */
package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetia.view.app.view.NotifyErrorView;

/**
 * 网页加载：出错时显示错误页，重试重新加载；加载完成后的链接可在新页面打开
 */
public class DefaultWebViewClient extends WebViewClient {

	private final WebView webView;
	private final boolean openUrlWithNewTab;
	private final IWebClientListener listener;
	private final View errorView;
	/**
	 * Read when retry is clicked, not at construction, so setRetryClickListener works at any time;
	 * null means reload.
	 */
	private IRetryClickListener retryClickListener;

	public interface IWebClientListener {
		void windowGoBack();

		void onOpenUrlWithNewTab(String url);

		boolean isLoadFinished();
	}

	public interface IRetryClickListener {
		void onRetryClicked();
	}

	public DefaultWebViewClient(WebView webView, String url, boolean openUrlWithNewTab, IWebClientListener listener,
			View errorView, Context context) {
		this.webView = webView;
		this.openUrlWithNewTab = openUrlWithNewTab;
		this.listener = listener;
		this.errorView = errorView;
		if (errorView instanceof NotifyErrorView) {
			((NotifyErrorView) errorView).setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {
				@Override
				public void onRetry() {
					DefaultWebViewClient.this.errorView.setVisibility(View.GONE);
					if (retryClickListener != null) {
						retryClickListener.onRetryClicked();
					} else {
						DefaultWebViewClient.this.webView.reload();
					}
				}
			});
			((NotifyErrorView) errorView).setOnBackListener(new NotifyErrorView.OnBackClickListener() {
				@Override
				public void onBack() {
					DefaultWebViewClient.this.listener.windowGoBack();
				}
			});
		}
	}

	public void setRetryClickListener(IRetryClickListener retryClickListener) {
		this.retryClickListener = retryClickListener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops this WebView from loading url. With openUrlWithNewTab off, or
		// before the host reports loading finished, false lets the WebView follow the link itself.
		if (openUrlWithNewTab && listener.isLoadFinished()) {
			listener.onOpenUrlWithNewTab(url);
			return true;
		}
		return false;
	}

	/**
	 * 主页面加载出错
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		errorView.setVisibility(View.VISIBLE);
	}
}
