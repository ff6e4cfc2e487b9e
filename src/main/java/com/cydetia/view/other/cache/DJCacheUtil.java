/*
 * Keeps per-user values in one private SharedPreferences file named DJCache, with helpers for the
 * person, the community and the token. init must run before any other call, since every read and
 * write goes through the stored application context.
 */
package com.cydetia.view.other.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * 当前登录用户的缓存：人员、社区、token及其它按用户保存的值
 */
public class DJCacheUtil {

	private static final String NAME = "DJCache";
	private static Context mContext;

	/**
	 * 清除类型
	 */
	public enum ClearType {
		// 退出登录：清除用户数据、token和密码
		USER
	}

	public static void init() {
		mContext = GlobalApplication.getContext();
	}

	/**
	 * mContext must already be set by init, or this call fails with a NullPointerException.
	 */
	private static SharedPreferences prefs() {
		return mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void keep(String key, String value) {
		// commit writes synchronously, so the value is on disk when keep returns.
		prefs().edit().putString(key, value).commit();
	}

	public static String read(String key) {
		// Absent keys read as null.
		return prefs().getString(key, null);
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	public static void keepInt(Context context, String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int readInt(Context context, String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static String readPersonID() {
		return read("personID");
	}

	public static String readCommunityID() {
		return read("communityID");
	}

	/**
	 * 登录后保存人员和社区
	 */
	public static void keepPerson(String personID, String personName, String communityID) {
		// Each keep commits separately, so the three values are written one at a time.
		keep("personID", personID);
		keep("personName", personName);
		keep("communityID", communityID);
	}

	public static void keepToken(Context context, AccessToken token) {
		AccessTokenKeeper.keep(token);
	}

	public static String readToken() {
		AccessToken token = AccessTokenKeeper.read();
		return token == null ? null : token.getAccess_token();
	}

	public static void clear(ClearType clearType) {
		// Empties the whole DJCache file, so preset menus, bottom menu IDs, the visitor flag and
		// the community ID go as well, together with the token and the stored password.
		prefs().edit().clear().commit();
		AccessTokenKeeper.clear();
		CacheAppData.remove(mContext, "Password");
	}
}
