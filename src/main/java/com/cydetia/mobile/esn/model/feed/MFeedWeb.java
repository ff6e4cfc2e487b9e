/*
 * Serializable web link attached to a new feed; nothing here reads it back, and it reaches the
 * server inside the feed JSON through UploadFeedBean.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * 动态附带的网页链接：类型（2为表单记录）、标题、地址
 */
public class MFeedWeb implements Serializable {

	private int type;
	private String title;
	private String url;

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
