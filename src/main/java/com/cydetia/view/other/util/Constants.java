/*
 * Holds app-wide integer constants, currently a single display-mode flag.
 */
package com.cydetia.view.other.util;

public class Constants {
	// 百分比控件：动态递增显示
	public static final int CIRCLE_PERCENT_DYNAMIC = 1;
}
