package com.cydetia.view.other.util;

import android.graphics.Color;

import com.cydetia.view.other.context.GlobalApplication;

public class ResourceUtils {

	/**
	 * "#RRGGBB"等颜色文字转为颜色，空或无法解析时取颜色资源defColorRes
	 */
	public static int toAndroidColor(String color, int defColorRes) {
		if (color != null) {
			try {
				return Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// 用默认颜色
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defColorRes);
	}
}
