/*
 * Resolves the current community's menu configuration through PresetMenuCacheUtil, keyed by the
 * community ID read from DJCacheUtil.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前社区的菜单配置
 */
public class ConfigManager {

	/**
	 * 底部菜单，按显示顺序
	 */
	public static List<PresetMenu> readBottoms(Context context) {
		String communityID = DJCacheUtil.readCommunityID();
		List<PresetMenu> bottoms = new ArrayList<PresetMenu>();
		// Order follows the cached ID list, and an ID with no cached menu is skipped, so IDs [a,
		// b, c] with b missing give [a, c].
		for (String id : PresetMenuCacheUtil.loadBottomMenuIDs(communityID)) {
			PresetMenu menu = PresetMenuCacheUtil.loadPresetMenuByID(communityID, id);
			if (menu != null) {
				bottoms.add(menu);
			}
		}
		return bottoms;
	}

	/**
	 * tag（菜单ID）对应页面的标题，没有该菜单为null
	 */
	public static String getTitle(Context context, String tag) {
		// The lookup also searches submenus, so a submenu ID yields that submenu's name.
		PresetMenu menu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), tag);
		return menu == null ? null : menu.getmName();
	}
}
