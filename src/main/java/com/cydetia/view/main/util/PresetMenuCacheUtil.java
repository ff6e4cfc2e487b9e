/*
 * Stores a community's preset menu tree and its ordered bottom menu IDs as JSON strings in
 * DJCacheUtil, one key per community for each.
 */
package com.cydetia.view.main.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区预设菜单的缓存
 */
public class PresetMenuCacheUtil {

	public static void keepPresetMenus(String communityID, List<PresetMenu> menus) {
		// The key joins the prefix with the ID, so community c1 uses presetMenus_c1 and a null ID
		// uses presetMenus_null.
		DJCacheUtil.keep("presetMenus_" + communityID, JSONUtil.toJSON(menus));
	}

	public static List<PresetMenu> loadPresetMenus(String communityID) {
		String json = DJCacheUtil.read("presetMenus_" + communityID);
		// A missing or empty entry gives a new empty list, so callers can iterate without a null
		// check.
		if (StringUtil.isEmpty(json)) {
			return new ArrayList<PresetMenu>();
		}
		return JSONUtil.parseJSON(json, new TypeToken<List<PresetMenu>>() {
		}.getType());
	}

	/**
	 * 按ID查找菜单（含子菜单），找不到为null
	 */
	public static PresetMenu loadPresetMenuByID(String communityID, String mID) {
		return findByID(loadPresetMenus(communityID), mID);
	}

	/**
	 * The search is depth-first: each menu is tested before its submenus and the first match wins.
	 * A null list, such as a leaf's submenus, ends that branch with null.
	 */
	private static PresetMenu findByID(List<PresetMenu> menus, String mID) {
		if (menus == null || mID == null) {
			return null;
		}
		for (PresetMenu menu : menus) {
			if (mID.equals(menu.getmID())) {
				return menu;
			}
			PresetMenu sub = findByID(menu.getSubMenus(), mID);
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	/**
	 * 底部菜单的ID，按显示顺序
	 */
	public static void keepBottomMenuIDs(String communityID, List<String> ids) {
		DJCacheUtil.keep("bottomMenus_" + communityID, JSONUtil.toJSON(ids));
	}

	/**
	 * The same key scheme and empty-list rule as loadPresetMenus apply here, using the
	 * bottomMenus_ prefix.
	 */
	public static List<String> loadBottomMenuIDs(String communityID) {
		String json = DJCacheUtil.read("bottomMenus_" + communityID);
		if (StringUtil.isEmpty(json)) {
			return new ArrayList<String>();
		}
		return JSONUtil.parseJSON(json, new TypeToken<List<String>>() {
		}.getType());
	}
}
