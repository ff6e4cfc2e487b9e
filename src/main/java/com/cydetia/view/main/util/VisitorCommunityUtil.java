/*
 * Decides what a visitor may open from a "visitor" flag in DJCacheUtil, and shows a toast when
 * access is refused.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.widget.Toast;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 游客的访问控制
 */
public class VisitorCommunityUtil {

	public static boolean isVisitor() {
		// Only the exact string "true" counts; a missing value means not a visitor.
		return "true".equals(DJCacheUtil.read("visitor"));
	}

	/**
	 * 游客只能打开对游客开放的菜单，否则提示并返回false
	 */
	public static boolean checkPresetMenuAccessControl(Context context, PresetMenu menu) {
		// Non-visitors always pass; a visitor passes only when the menu's visitor access is "1".
		if (isVisitor() && !"1".equals(menu.getVisitorAccess())) {
			Toast.makeText(context, R.string.visitor_no_access, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 游客需要权限：提示并返回true
	 */
	public static boolean isVisitorNeedAccess(Context context) {
		// The sense is the opposite of checkPresetMenuAccessControl: true here means blocked.
		if (isVisitor()) {
			Toast.makeText(context, R.string.visitor_no_access, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
