/*
 * Loads all notifications for a community through BaseService.run. The request runs on a
 * background thread, and the raw JSON is stored under "MyMNotificationAll" before it is parsed.
 * The parsed MNotificationAll then reaches the handler on the main thread. Because the cache write
 * comes first, a response that fails to parse is still stored.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.service.BaseService;
import com.cydetia.view.main.util.Configuration;

import java.util.Collections;

/**
 * 通知：取当前人员的全部通知，服务器的结果保存为MyMNotificationAll
 */
public class NotificationHttpProvider extends BaseService {

	public NotificationHttpProvider(Context context) {
		super(context);
	}

	public void getAllNotifications(final String communityID, DataCallbackHandler<Void, Void, MNotificationAll> handler) {
		run(new Call<MNotificationAll>() {
			@Override
			public MNotificationAll call() throws AppException {
				String json = new BaseHttpProvider(mContext).get(Configuration.getMobileHost(mContext) + "/mobile/notification/all",
						Collections.singletonMap("communityID", communityID));
				// Saved as the unparsed server text, so any reader of this key has to parse it
				// again.
				CacheAppData.keep(mContext, "MyMNotificationAll", json);
				return JSONUtil.parseJSON(json, MNotificationAll.class);
			}
		}, handler);
	}
}
