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

	public List<PresetMenu> getSubMenus() {
		return subMenus;
	}

	public String getVisitorAccess() {
		return visitorAccess;
	}
}
