/*
 * Menu entry extended with nested sub-menus, visitor access and offline package data. A non-empty
 * offlineFileID makes NormalUtils.doEnterActivity go through OfflineActivity. AppSubFragment lists
 * subMenus by name; subMenus has no default and can be null.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

import java.util.List;

/**
 * 社区预设菜单（小应用）
 */
public class PresetMenu extends MPresetMenuMini {

	// 子菜单（列表组件）
	private List<PresetMenu> subMenus;
	// "1"：游客可访问
	private String visitorAccess;
	// 离线包：文件ID、包内的目录名、版本
	private String offlineFileID;
	private String offlineFile;
	private String offlineFileVersion;

	public List<PresetMenu> getSubMenus() {
		return subMenus;
	}

	public String getVisitorAccess() {
		return visitorAccess;
	}

	public String getOfflineFileID() {
		return offlineFileID;
	}

	public String getOfflineFile() {
		return offlineFile;
	}

	public String getOfflineFileVersion() {
		return offlineFileVersion;
	}
}
