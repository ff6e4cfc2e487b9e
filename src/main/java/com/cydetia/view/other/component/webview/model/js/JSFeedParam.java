/*
 * Read-only holder for the community and feed IDs parsed from a page call.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * 网页调用动态列表时的参数
 */
public class JSFeedParam extends BaseJSParam {

	private String communityID;
	private String feedID;

	public String getCommunityID() {
		return communityID;
	}

	public String getFeedID() {
		return feedID;
	}
}
