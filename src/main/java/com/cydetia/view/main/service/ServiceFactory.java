package com.cydetia.view.main.service;

import android.content.Context;

public class ServiceFactory {

	public static OauthService getOauthService(Context context) {
		return new OauthService(context);
	}
}
