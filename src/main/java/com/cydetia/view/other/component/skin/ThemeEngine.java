/*
 * Looks up theme values by name among string resources, and falls back to a color resource when a
 * color is missing or invalid. One lazily created instance is shared.
 */
package com.cydetia.view.other.component.skin;

import android.content.Context;
import android.graphics.Color;

import com.cydetia.view.other.context.GlobalApplication;

/**
 * 主题：属性取自名为 theme_<name> 的字符串资源，未定义时用默认值
 */
public class ThemeEngine {

	private static ThemeEngine instance;

	public static synchronized ThemeEngine getInstance() {
		if (instance == null) {
			instance = new ThemeEngine();
		}
		return instance;
	}

	/**
	 * 主题属性，未定义时为null
	 */
	public String getProperties(String name) {
		Context context = GlobalApplication.getContext();
		// getIdentifier returns 0 when no resource has that name, and this is turned into null.
		int id = context.getResources().getIdentifier("theme_" + name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}

	/**
	 * 主题颜色，未定义或无法解析时取颜色资源defColorRes
	 */
	public int getColor(String name, int defColorRes) {
		String value = getProperties(name);
		if (value != null) {
			try {
				// Accepts forms such as "#RRGGBB" or "#AARRGGBB"; anything else throws and falls
				// through to the default color.
				return Color.parseColor(value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defColorRes);
	}

	/**
	 * 颜色资源的颜色
	 */
	public int getColorValue(int colorRes) {
		return GlobalApplication.getContext().getResources().getColor(colorRes);
	}
}
