/*
 * FrameLayout that creates one android WebView in its constructor, adds it as its only child, and
 * forwards navigation, cleanup and download calls to it. isXWalk is copied from
 * GlobalApplication.isSharedMode at construction, so CrosswalkManager must have set that flag
 * before the view is built for it to count. Both branches of each forwarding method call the same
 * WebView method.
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cydetia.view.other.context.GlobalApplication;

public class MXWebView extends FrameLayout {
	private WebView webView;
	private boolean isXWalk = false;
	private Context mContext;
	
	public WebView getWebView() {
		return webView;
	}
	
	private void initUI() {
		
		isXWalk = !GlobalApplication.isSharedMode;
		
		webView = new WebView(mContext);
		this.addView(webView);
	}

	public MXWebView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}

	public MXWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public MXWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUI();
	}

	/**
	 * 虚拟出一个MXwebsetting设置
	 * @return
	 */
	public MXWebSettings getSettings() {
		// A new wrapper is built on each call over the same WebSettings, always with isXWalk
		// false.
		WebSettings set = webView.getSettings();
		MXWebSettings setting = new MXWebSettings(false, set);
		return setting;
	}

	/**
	 * Only the url is used; result is ignored.
	 */
	public void load(String url,String result) {
		webView.loadUrl(url);
	}

	public void clearCache(boolean b) {
		if (isXWalk) {
			webView.clearCache(b);
		} else {
			webView.clearCache(b);
		}
	}

	public String getUrl() {
		if (isXWalk) {
			return webView.getUrl();
		} else {
			return webView.getUrl();
		}
	}

	public void stopLoading() {
		if (isXWalk) {
			webView.stopLoading();
		} else {
			webView.stopLoading();
		}
	}
	public void clearFormData(){
		if (isXWalk){
			webView.clearFormData();
		} else {
			webView.clearFormData();
		}
	}

	@Override
	public void clearAnimation() {
		if (isXWalk) {
			webView.clearAnimation();
		} else {
			webView.clearAnimation();
		}
	}

	@Override
	public void clearDisappearingChildren() {
		if (isXWalk) {
			webView.clearDisappearingChildren();
		} else {
			webView.clearDisappearingChildren();
		}
	}

	public void clearHistory() {
		if (isXWalk) {
			webView.clearHistory();
		} else {
			webView.clearHistory();
		}
	}

	@Override
	public void destroyDrawingCache() {
		if (isXWalk) {
			webView.destroyDrawingCache();
		} else {
			webView.destroyDrawingCache();
		}
	}

	/**
	 * Overrides the layout's own removeAllViews to clear the inner WebView's children instead, so
	 * the WebView itself stays attached to this layout.
	 */
	@Override
	public void removeAllViews() {
		if (isXWalk) {
			webView.removeAllViews();
		} else {
			webView.removeAllViews();
		}
	}

	/**
	 * After destroy the inner WebView must not be used again, yet this class keeps its reference,
	 * so callers must stop calling the other methods.
	 */
	public void onDestroy() {
		if (isXWalk) {
			webView.destroy();
		} else {
			webView.destroy();
		}
	}

	public void goBack() {
		if (isXWalk) {
			webView.goBack();
		} else {
			webView.goBack();
		}
	}

	public static interface MXDownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength);
	}

	/**
	 * Adapts the platform callback to MXDownloadListener; the listener is captured as is, so a
	 * null one throws only when a download starts.
	 */
	public void setDownloadListener(final MXDownloadListener listener) {
		if (isXWalk) {
			webView.setDownloadListener(new DownloadListener() {
				
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}
			});
		} else {
			webView.setDownloadListener(new android.webkit.DownloadListener() {
				
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}
			});
		}
	}

}
