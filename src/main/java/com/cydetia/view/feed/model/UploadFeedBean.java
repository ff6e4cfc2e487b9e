/*
 * Container for a feed being composed, of which FeedService.sendFeed serializes and sends only the
 * inner Feed. BaseNewActivity fills it in steps: text first, then an optional card, then web links
 * appended to webs, then the topic ID.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.feed.MFeedWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发布的动态
 */
public class UploadFeedBean implements Serializable {

	public Feed feed = new Feed();

	public static class Feed implements Serializable {
		private String content;
		// 信息类型：11为表单
		private String infoType;
		private String topicID;
		private TransformCard card;
		/**
		 * Starts empty, and callers add to the returned list in place.
		 */
		private List<MFeedWeb> webs = new ArrayList<MFeedWeb>();

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setInfoType(String infoType) {
			this.infoType = infoType;
		}

		public void setTopicID(String topicID) {
			this.topicID = topicID;
		}

		public void setCard(TransformCard card) {
			this.card = card;
		}

		public List<MFeedWeb> getWebs() {
			return webs;
		}
	}
}
