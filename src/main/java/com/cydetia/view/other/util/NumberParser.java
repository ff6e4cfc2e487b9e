/*
 * Parses text as a double, falling back to a default: "abc" gives defValue, and " 2.5 " gives 2.5.
 */
package com.cydetia.view.other.util;

public class NumberParser {

	/**
	 * 解析小数，null或无法解析时为defValue
	 */
	public static double parseDoubleString(String value, double defValue) {
		if (value == null) {
			return defValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
