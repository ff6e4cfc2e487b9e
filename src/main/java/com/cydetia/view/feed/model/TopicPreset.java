/*
 * Read-only topic template; when one is passed in, BaseNewActivity copies its ID into the new
 * feed's topicID.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * 主题模板：名称和内容（表单主题的内容为表单ID）
 */
public class TopicPreset implements Serializable {

	private String tID;
	private String tName;
	private String content;

	public String gettID() {
		return tID;
	}

	public String gettName() {
		return tName;
	}

	public String getContent() {
		return content;
	}
}
