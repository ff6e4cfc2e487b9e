/*
 * Formats and parses times for display and throttles network requests. Each formatting method
 * builds its own SimpleDateFormat, using the default time zone. useNetRequest reads the
 * millisecond timestamp that saveLastReqTime stores through DJCacheUtil, so both must use the same
 * key.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
	/**
	 * Takes epoch seconds and reports the gap in the largest whole unit. A 7200 s gap is not over
	 * a day but is over an hour, giving "2小时前". Exactly 3600 s falls to minutes as "60分钟前", and 60
	 * s or less, including future times, stays "刚刚".
	 */
	public static String converTime(long time) {
		String rtString = "刚刚";
		long now = System.currentTimeMillis() / 1000;
		time = now - time;
		if (time > 24 * 60 * 60)
			rtString = time / (60 * 60 * 24) + "天前";
		else if (time > 60 * 60)
			rtString = time / (60 * 60) + "小时前";
		else if (time > 60 * 1) rtString = time / 60 + "分钟前";
		return rtString;
	}

	/**
	 * @param date
	 *        秒
	 */
	public static String getStandardTime(long date) {
		// Date takes milliseconds, hence the multiplication by 1000 below.
		SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm");
		Date st = new Date(date * 1000);
		f.format(st);
		return f.format(st);
	}

	/**
	 * 得到当前时分
	 */
	public static String getNowTime() {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		Date st = new Date();
		f.format(st);
		return f.format(st);
	}

	/**
	 * 字符串转换成时间戳
	 * 
	 * @param time
	 *        yyyy-MM-dd HH:mm:ss.fffffffff
	 */
	public static String String2TimeStamp(String time) {
		// Timestamp.valueOf normalizes the text. Input it cannot parse throws
		// IllegalArgumentException, which is caught so the method returns null.
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String tsStr = "";
		try {
			ts = Timestamp.valueOf(time);
			tsStr = ts.toString();
			return tsStr;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date time = new Date();
		return format.format(time);
	}

	/**
	 * 根据Long时间戳返回 yyyy-MM-dd HH:mm:ss格式的时间
	 */
	public static String getTime(Long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A null timeStamp throws NullPointerException when unboxed.
		Date time = new Date(timeStamp);
		return format.format(time);
	}

	/**
	 * 根据yyyy-MM-dd HH:mm:ss格式的时间返回相应的毫秒值
	 */
	public static Long getTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeStamp = 0;
		try {
			// Text that fails to parse returns 0 instead of throwing.
			timeStamp = format.parse(time).getTime();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

	/**
	 * 本地缓存保存最后一次请求时间，以进行频率控制
	 */
	public static void saveLastReqTime(Context context, String key) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		DJCacheUtil.keep(key, timestamp);
	}

	/**
	 * @description 距上次请求时间的间隔大于spaceTime时返回true，否则false
	 * @param spaceTime 毫秒
	 */
	public static boolean useNetRequest(String timeKey, long spaceTime) {
		// Returns true when nothing is stored for the key. Returns false while at most spaceTime
		// ms have passed since the stored time, and true after that. A stored value that is not a
		// number throws NumberFormatException.
		String time = DJCacheUtil.read(timeKey);
		if (StringUtil.isEmpty(time)) {
			return true;
		}
		long lastTime = Long.parseLong(time);

		// 时间间隔
		long timeDif = System.currentTimeMillis() - lastTime;

		if (timeDif <= spaceTime) {
			return false;
		}

		return true;
	}

	/**
	 * 将分钟转换为 %02d:%02d格式，即2小时15分钟应被转换为（02:15格式）
	 * 
	 * @param time
	 */
	public static String convertTime(int time) {
		// For 135 minutes, hour is 2 and minute 15, giving "02:15". Hours above 99 just widen, so
		// 6000 gives "100:00".
		int hour = time / 60;
		int minute = time % 60;

		String timeFormat = "%02d:%02d";

		String result = String.format(timeFormat, hour, minute);

		return result;
	}

	/**
	 * 获取当前时区
	 */
	public static String getCurrentTimeZone() {
		GregorianCalendar gc = new GregorianCalendar();

		// 获取时区的原始偏移毫秒数
		int ms = gc.getTimeZone().getRawOffset();

		long hour = TimeUnit.MILLISECONDS.toHours(ms);
		long minute = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;

		double timezone = hour + (double) minute / 60;

		// Whole hours print as an integer such as "8" or "-5". Other offsets print with one
		// decimal in the default locale: +5:30 gives "5.5", -3:30 gives -3 + (-30/60) = "-3.5",
		// and +5:45 gives 5.75, shown as "5.8".
		if (minute == 0) {
			String result = String.format("%d", hour);

			return result;
		}
		else {
			String result = String.format("%.1f", timezone);

			return result;
		}
	}
}
