/*
 * Routes a page's file picks to chooseFile, which subclasses override to start the picker and
 * later answer the callback.
 */
package com.cydetia.view.other.component.webview.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的文件选择交给chooseFile，选中的文件（取消时为null）回给网页
 */
public class DefaultWebChromeClient extends WebChromeClient {

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		chooseFile(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// Wraps one chosen URI in an array; null, from a cancel, stays null.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, fileChooserParams.createIntent());
		// Returning true tells the WebView that the callback will be answered.
		return true;
	}

	public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
	}

	/**
	 * 拍照的Intent，为null时只选择文件
	 */
	public Intent createCameraIntent() {
		return null;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
		Intent chooser = Intent.createChooser(pick, null);
		Intent camera = createCameraIntent();
		if (camera != null) {
			// When a camera intent exists, it is offered next to the file pickers in the same
			// chooser.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		}
		chooseFile(uploadMsg, chooser);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}
}
