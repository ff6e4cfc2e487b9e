/*
 * Serializable text of a feed: a title, a summary, and a cover picture ID that can be set but is
 * not read here. Screens fall back to the feed ID when this object is null.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * 动态的文字：标题、摘要、封面图片
 */
public class FeedContent implements Serializable {

	private String title;
	private String summary;
	private String coverPicID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCoverPicID(String coverPicID) {
		this.coverPicID = coverPicID;
	}
}
