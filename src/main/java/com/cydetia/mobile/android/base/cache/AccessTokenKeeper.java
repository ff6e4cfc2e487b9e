package com.cydetia.mobile.android.base.cache;

import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.google.gson.Gson;

/**
 * 保存、读取当前登录的token
 */
public class AccessTokenKeeper {

	private static final String KEY = "AccessToken";

	/**
	 * 保存token，并按expires_in记下过期时刻
	 */
	public static void keep(AccessToken token) {
		token.setExpiresTime(System.currentTimeMillis() + token.getExpires_in() * 1000);
		CacheAppData.keep(BaseApplication.getInstance(), KEY, new Gson().toJson(token));
	}

	/**
	 * 未登录时为null
	 */
	public static AccessToken read() {
		String json = CacheAppData.read(BaseApplication.getInstance(), KEY);
		return json == null ? null : new Gson().fromJson(json, AccessToken.class);
	}

	public static void clear() {
		CacheAppData.remove(BaseApplication.getInstance(), KEY);
	}
}
