/*
 * Builds providers for the given context. Each call returns a new instance, and getSqliteData
 * passes a fresh AttachProviderHttpImpl into SqliteData.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.attachment.AttachProvider;
import com.cydetia.mobile.android.framework.provider.attachment.impl.AttachProviderHttpImpl;
import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;

/**
 * Nothing is cached here, so each caller keeps and owns its own provider.
 */
public class ProviderFactory {

	public static OauthProvider getOauthProvider(Context context) {
		return new OauthProvider(context);
	}

	public static AttachProvider getAttachProvider(Context context) {
		return new AttachProviderHttpImpl(context);
	}

	public static SqliteData getSqliteData(Context context) {
		return new SqliteData(context, getAttachProvider(context));
	}

	public static NotificationHttpProvider getNotificationHttpProvider(Context context) {
		return new NotificationHttpProvider(context);
	}
}
