package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级缓存（SharedPreferences）
 */
public class CacheAppData {

	private static final String NAME = "CacheAppData";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void keep(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String read(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void keepInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int readInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void keepBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
