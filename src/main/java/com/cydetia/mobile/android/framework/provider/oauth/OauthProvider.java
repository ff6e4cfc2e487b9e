package com.cydetia.mobile.android.framework.provider.oauth;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证：登录换取token、刷新token、退出
 */
public class OauthProvider extends BaseHttpProvider {

	public OauthProvider(Context context) {
		super(context);
	}

	/**
	 * 用户名密码登录，成功后保存token
	 * 
	 * @param url 认证服务地址
	 */
	public AccessToken activate(String userName, String password, String url, String tenantId, String verifyCode,
			String rememberMe, boolean isVisitor) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("password", password);
		params.put("tenantId", tenantId);
		params.put("verifyCode", verifyCode);
		params.put("rememberMe", rememberMe);
		params.put("visitor", String.valueOf(isVisitor));
		return keep(post(url + "/oauth/token", params));
	}

	/**
	 * 用refresh_token换取新token
	 */
	public AccessToken refresh(String url, String refreshToken) throws AppException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("refresh_token", refreshToken);
		return keep(post(url + "/oauth/refresh", params));
	}

	public void logout(String url) throws AppException {
		post(url + "/oauth/logout", null);
	}

	private AccessToken keep(String json) throws AppException {
		AccessToken token = JSONUtil.parseJSON(json, AccessToken.class);
		AccessTokenKeeper.keep(token);
		return token;
	}
}
