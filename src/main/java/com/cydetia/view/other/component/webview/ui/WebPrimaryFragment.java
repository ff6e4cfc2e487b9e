/*
 * Sets up and loads a web page, either for a menu tab or for a plain web screen. A PresetMenu in
 * the arguments supplies the URL and title. processLogic then enables JavaScript, adds the injs
 * interface and the page and chrome clients, and loads the page last, once every handler is in
 * place.
 */
package com.cydetia.view.other.component.webview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.component.webview.manager.def.DefaultWebInJavaScript;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.drarenor.dh.M2ET.R;

/**
 * 网页：菜单页面的地址取自菜单内容，否则取自界面的web_url
 */
public class WebPrimaryFragment extends BaseXwalkFragment implements AttachDelegate {

	@Override
	protected int getContentView() {
		return R.layout.fragment_web;
	}

	@Override
	protected void processLogic() {
		Bundle args = getArguments();
		// A menu tab gets its arguments together with the menu; WebActivity creates the fragment
		// without any arguments.
		PresetMenu presetMenu = args == null ? null : (PresetMenu) args.getSerializable("presetMenu");
		if (presetMenu != null) {
			// 菜单页面：从参数读取
			args.putString("web_url", presetMenu.getContent());
			args.putString("title", presetMenu.getmName());
			attachDelegate = this;
		}
		// A windowState argument wins over the intent extra, even when its value is null.
		windowState = args != null && args.containsKey("windowState") ? args.getString("windowState")
				: mActivity.getIntent().getStringExtra("windowState");
		super.processLogic();
		if (StringUtil.isEmpty(webUrl)) {
			// With no URL, nothing is set up or loaded.
			return;
		}
		xWalkView.getSettings().setJavaScriptEnabled(true);
		xWalkView.addJavascriptInterface(new DefaultWebInJavaScript(mActivity), "injs");
		xWalkView.setWebViewClient(new DefaultWebViewClient(xWalkView, webUrl, false, new DefaultWebViewClient.IWebClientListener() {
			@Override
			public void windowGoBack() {
				goBack();
			}

			@Override
			public void onOpenUrlWithNewTab(String url) {
				// A request for a new tab loads into this same view.
				xWalkView.loadUrl(url);
			}

			@Override
			public boolean isLoadFinished() {
				return true;
			}
		}, webErrorView, mContext) {
			@Override
			public void onPageFinished(WebView view, String url) {
				webProgressView.setVisibility(View.GONE);
				WebPrimaryFragment.this.onPageFinished();
			}
		});
		xWalkView.setWebChromeClient(new DefaultWebChromeClient() {
			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
				// The callback is kept so that the activity result for request 12 can deliver the
				// chosen file.
				mUploadMessage = uploadMsg;
				startActivityForResult(intent, 12);
			}
		});
		if (StringUtil.isNotEmpty(mTitle)) {
			setTitle(mTitle);
		}
		xWalkView.loadUrl(webUrl);
	}

	@Override
	public void setAttachRightVisiable(int visible) {
	}

	@Override
	public void setAttachRightEnable(boolean isEnable) {
	}
}
