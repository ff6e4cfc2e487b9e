/*
 * Serializable style of a bottom-menu button, with every value held as a string: the background
 * and icon colors for the selected state, their normal-state counterparts, and the icon image.
 * Nothing is parsed or validated here.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/**
 * 底部菜单按钮样式：选中和未选中的背景色、图标色，图标文字
 */
public class MBottomButtonStyle implements Serializable {

	private String bgColor;
	private String iconColor;
	private String normalBgColor;
	private String normalIconColor;
	private String iconImage;

	public String getBgColor() {
		return bgColor;
	}

	public String getIconColor() {
		return iconColor;
	}

	public String getNormalBgColor() {
		return normalBgColor;
	}

	public String getNormalIconColor() {
		return normalIconColor;
	}

	public String getIconImage() {
		return iconImage;
	}
}
