/*
 * Adds or removes a favorite for an object and returns the object's new favorite count. Both
 * public calls share one request builder and differ only in the endpoint path. The HTTP post and
 * the JSON parsing run inside the Call handed to run, and either the count or an AppException
 * reaches the handler from there.
 */
package com.cydetia.view.feed.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.service.BaseService;
import com.cydetia.view.main.util.Configuration;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏：返回收藏后的数目
 */
public class FavoriteService extends BaseService {

	public FavoriteService(Context context) {
		super(context);
	}

	public void add(String objectID, String type, String communityID, DataCallbackHandler<Void, Void, Integer> handler) {
		favorite("/mobile/favorite/add", objectID, type, communityID, handler);
	}

	public void cancel(String objectID, String type, String communityID, DataCallbackHandler<Void, Void, Integer> handler) {
		favorite("/mobile/favorite/cancel", objectID, type, communityID, handler);
	}

	private void favorite(final String path, String objectID, String type, String communityID,
			DataCallbackHandler<Void, Void, Integer> handler) {
		// Built before run so the Call only reads it; HashMap accepts null values, so a null
		// argument is passed on unchanged.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("objectID", objectID);
		params.put("type", type);
		params.put("communityID", communityID);
		run(new Call<Integer>() {
			@Override
			public Integer call() throws AppException {
				String json = new BaseHttpProvider(mContext).post(Configuration.getMobileHost(mContext) + path, params);
				// The reply must be a JSON object with a numeric "count"; if the field is missing,
				// get returns null and getAsInt throws a NullPointerException.
				return JSONUtil.parseJSON(json, JsonObject.class).get("count").getAsInt();
			}
		}, handler);
	}
}
