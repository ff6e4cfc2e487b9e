/*
 * Serializable card attached when a feed is forwarded. NewActivity shows its title and data on two
 * lines and puts the card into the outgoing feed; desc can be set but is not read here.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * 转发的卡片：类型、标题、描述、数据（网址）
 */
public class TransformCard implements Serializable {

	private int type;
	private String title;
	private String desc;
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
