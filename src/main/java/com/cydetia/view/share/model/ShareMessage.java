/*
 * Holds the title, description, link, image link and a wx type for one share.
 */
package com.cydetia.view.share.model;

/**
 * 分享的内容
 */
public class ShareMessage {

	private String title;
	private String description;
	/**
	 * EmailShare and MessageShare put this link in the text and also pass it to recordShare.
	 */
	private String url;
	private String imageUrl;
	// 微信分享的事务类型
	private String wxType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWxType() {
		return wxType;
	}
}
