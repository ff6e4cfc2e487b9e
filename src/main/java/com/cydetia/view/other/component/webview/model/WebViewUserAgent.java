/*
 * Builds a suffix for the page's user agent.
 */
package com.cydetia.view.other.component.webview.model;

import android.content.Context;

/**
 * 加在网页UserAgent后的应用标识
 */
public class WebViewUserAgent {

	private final String agent;

	public WebViewUserAgent(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The leading space lets the suffix be appended directly: version 2.1 of package a.b gives
		// " cydetia/2.1 (a.b)". A failed lookup leaves the version empty.
		agent = " cydetia/" + version + " (" + context.getPackageName() + ")";
	}

	@Override
	public String toString() {
		return agent;
	}
}
