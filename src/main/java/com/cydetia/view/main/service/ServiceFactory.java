/*
 * Creates a new service for the given context on every call; nothing is shared or cached between
 * callers.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.feed.service.FavoriteService;
import com.cydetia.view.feed.service.FeedService;

public class ServiceFactory {

	public static OauthService getOauthService(Context context) {
		return new OauthService(context);
	}

	public static PortalService getPortalService(Context context) {
		return new PortalService(context);
	}

	public static FeedService getFeedService(Context context) {
		return new FeedService(context);
	}

	public static FavoriteService getFavoriteService(Context context) {
		return new FavoriteService(context);
	}
}
