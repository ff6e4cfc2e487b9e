/*
 * Turns colour text and resource names into Android values, with fallbacks.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.Color;

import com.cydetia.view.other.context.GlobalApplication;

public class ResourceUtils {

	/**
	 * "#RRGGBB"等颜色文字转为颜色，空或无法解析时取颜色资源defColorRes
	 */
	public static int toAndroidColor(String color, int defColorRes) {
		if (color != null) {
			try {
				// Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and named colours like
				// red.
				return Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// 用默认颜色
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defColorRes);
	}

	/**
	 * 按名称和类型取资源ID，没有时为defId
	 */
	public static int getResourceID(Context context, String name, String type, int defId) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// getIdentifier returns 0 when nothing matches, and 0 is never a valid resource id.
		return id == 0 ? defId : id;
	}
}
