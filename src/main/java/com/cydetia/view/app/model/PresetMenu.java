package com.cydetia.view.app.model;

/**
 * 社区预设菜单（小应用）
 */
public class PresetMenu {

	private String mID;
	private String mName;
	private String icon;

	public String getmID() {
		return mID;
	}

	public String getmName() {
		return mName;
	}

	public String getIcon() {
		return icon;
	}
}
