/*
 * Formats the current moment as UTC time text, building a new formatter on each call so no
 * formatter is shared across threads.
 */
package com.cydetia.view.other.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * 当前UTC时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getUTCDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
