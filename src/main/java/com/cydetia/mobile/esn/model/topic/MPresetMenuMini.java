/*
 * Serializable menu entry that the menu screens share and that PresetMenu extends. Flags such as
 * setFirstScreen and appBottomMenu are held as strings, not booleans, so callers compare them as
 * text. NormalUtils.doEnterActivity uses code to choose a built-in screen and treats content as a
 * web address when no screen fits; SigninActivity shows content as plain text.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/**
 * 预设菜单
 */
public class MPresetMenuMini implements Serializable {

	/**
	 * mID is the key AppSubFragment passes to PresetMenuCacheUtil to look this menu up again in
	 * the cache.
	 */
	private String mID;
	private String mName;
	private String icon;
	// 菜单类型编码，如 sm.menu.customMainPage
	private String code;
	// 菜单内容：网址、电话号码等
	private String content;
	private MBottomButtonStyle buttonStyle;
	// "imgText"：图标为图片
	private String applyStyle;
	private String iconImgID;
	// "1"：首个显示的菜单
	private String setFirstScreen;
	// 含"true"：底部菜单显示数目
	private String appBottomMenu;
	private String appmergeMsg;

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getmName() {
		return mName;
	}

	public String getIcon() {
		return icon;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public MBottomButtonStyle getButtonStyle() {
		return buttonStyle;
	}

	public void setButtonStyle(MBottomButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public String getApplyStyle() {
		return applyStyle;
	}

	public String getIconImgID() {
		return iconImgID;
	}

	public String getSetFirstScreen() {
		return setFirstScreen;
	}

	public String getAppBottomMenu() {
		return appBottomMenu;
	}

	public void setAppBottomMenu(String appBottomMenu) {
		this.appBottomMenu = appBottomMenu;
	}

	public String getAppmergeMsg() {
		return appmergeMsg;
	}

	public void setAppmergeMsg(String appmergeMsg) {
		this.appmergeMsg = appmergeMsg;
	}
}
