/*
 * Refreshes an access token with OauthProvider against the configured auth host. It goes through
 * BaseService.run, so the call runs in the background and the new AccessToken or the AppException
 * reaches the handler on the main thread.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;

public class OauthService extends BaseService {

	public OauthService(Context context) {
		super(context);
	}

	/**
	 * 刷新token，新token已保存
	 */
	public void refresh(final String refreshToken, DataCallbackHandler<Void, Void, AccessToken> handler) {
		run(new Call<AccessToken>() {
			@Override
			public AccessToken call() throws AppException {
				return ProviderFactory.getOauthProvider(mContext).refresh(Configuration.getAuthHost(mContext), refreshToken);
			}
		}, handler);
	}
}
