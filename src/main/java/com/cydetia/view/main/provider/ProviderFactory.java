package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;

public class ProviderFactory {

	public static OauthProvider getOauthProvider(Context context) {
		return new OauthProvider(context);
	}
}
