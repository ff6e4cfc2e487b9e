package com.cydetia.view.main.service;

import android.content.Context;

public class ServiceFactory {

	public static OauthService getOauthService(Context context) {
		return new OauthService(context);
	}

	public static PortalService getPortalService(Context context) {
		return new PortalService(context);
	}
}
