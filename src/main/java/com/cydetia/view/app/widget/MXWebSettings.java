/*
 * Wraps an android WebSettings behind an isXWalk flag. Most setters and getters forward to the
 * wrapped settings in both branches, and setJavaScriptEnabled forwards only when the flag is
 * false. The remaining members are stubs that ignore their input or return fixed values.
 */
package com.cydetia.view.app.widget;

import android.webkit.WebSettings;

public class MXWebSettings {

	private WebSettings webSettings;
	private boolean isXWalk = false;
	
	public MXWebSettings(Boolean isXwalk,WebSettings mWebSetting) {
		isXWalk = isXwalk;
		webSettings = mWebSetting;
	}

	public void setUseWideViewPort(boolean b) {
		if (isXWalk) {
			webSettings.setUseWideViewPort(b);
		} else{
			webSettings.setUseWideViewPort(b);
		}
	}

	public void setJavaScriptEnabled(boolean b) {
		// With the flag true the call is dropped; MXWebView.getSettings always passes false, so
		// calls made through it always forward.
		if (!isXWalk) {
			webSettings.setJavaScriptEnabled(b);
		}
	}

	/**
	 * Always false, whatever setSupportZoom was given.
	 */
	public boolean supportZoom() {
		return false;
	}

	public void setUserAgentString(String string) {
		if (isXWalk) {
			webSettings.setUserAgentString(string);
		} else {
			webSettings.setUserAgentString(string);
		}
	}

	public String getUserAgentString() {
		if (isXWalk) {
			return webSettings.getUserAgentString();
		} else {
			return webSettings.getUserAgentString();
		}
	}

	public void setSupportZoom(boolean b) {
		if (isXWalk) {
			webSettings.setSupportZoom(b);
		} else {
			webSettings.setSupportZoom(b);
		}
	}

	public void setBuiltInZoomControls(boolean b) {
		if (isXWalk) {
			webSettings.setBuiltInZoomControls(b);
		} else {
			webSettings.setBuiltInZoomControls(b);
		}
	}
	public boolean getBuiltInZoomControls(){
		if (isXWalk){
			return webSettings.getBuiltInZoomControls();
		} else {
			return webSettings.getBuiltInZoomControls();
		}
	}

	/**
	 * From here down, setters do nothing and getters return constants without consulting the
	 * wrapped settings.
	 */
	public void setInitialPageScale(float scale) {
	}

	public int getDefaultFontSize() {
		return 0;
	}

	public void setDefaultFontSize(int size) {
	}

	public int getDefaultFixedFontSize() {
		return 0;
	}

	public void setDefaultFixedFontSize(int size) {
	}

	public void setSupportQuirksMode(boolean supportQuirksMode) {
	}

	public boolean getSupportQuirksMode() {
		return false;

	}

	public void setTextZoom(int textZoom) {
	}

	public int getTextZoom() {
		return 0;
	}

	public boolean getUseWideViewPort() {
		return true;
	}

	public void setAcceptLanguages(String acceptLanguages) {
	}

	public String getAcceptLanguages() {
		return null;
	}

	public boolean getSupportSpatialNavigation() {
		return false;
	}

	/**
	 * Not used by any method of this class.
	 */
	public static enum LayoutAlgorithm{
		NORMAL,SINGLE_COLUMN,NARROW_COLUMNS,TEXT_AUTOSIZING;
	}
}
