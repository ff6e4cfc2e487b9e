/*
 * Holds a page's sharing fields; title and summary have getters, image does not.
 */
package com.cydetia.view.other.component.webview.model;

/**
 * 网页提供给应用的参数（页面中的 cydetiaAppParamJson）
 */
public class WebViewCydeTiaParam {

	private String title;
	private String summary;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}
}
