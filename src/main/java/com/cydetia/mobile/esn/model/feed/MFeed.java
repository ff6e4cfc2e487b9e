/*
 * Serializable feed item parsed from server JSON and passed between screens as an intent extra.
 * FeedService stores it as JSON under a key built from the community and feed ID, and after
 * sending reads only the ID back. Screens show the title from text and fall back to the feed ID
 * when text is null.
 */
package com.cydetia.mobile.esn.model.feed;

import com.cydetia.view.feed.model.FeedContent;

import java.io.Serializable;

/**
 * 动态
 */
public class MFeed implements Serializable {

	private String feedID;
	private String communityID;
	// "0"：不显示阅读信息（收藏和赞）
	private String showReadName;
	private boolean canComment;
	// 1：已收藏
	private Integer collStatus;
	private int collectionNum;
	private MFeedAction praise;
	private FeedContent text;

	public String getFeedID() {
		return feedID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public String getShowReadName() {
		return showReadName;
	}

	public boolean isCanComment() {
		return canComment;
	}

	public Integer getCollStatus() {
		return collStatus;
	}

	public void setCollStatus(Integer collStatus) {
		this.collStatus = collStatus;
	}

	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}

	public MFeedAction getPraise() {
		return praise;
	}

	public FeedContent getText() {
		return text;
	}
}
