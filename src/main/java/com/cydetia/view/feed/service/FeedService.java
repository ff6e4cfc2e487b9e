/*
 * Client for the feed endpoints: fetch, praise and unpraise, comment, publish and delete, each
 * sending communityID. Every public request wraps its blocking HTTP work in a Call handed to run
 * together with the caller's handler, so results and AppExceptions reach that handler. Fetched
 * feeds are also stored as JSON in DJCacheUtil under "feed_<communityID>_<feedID>"; updateFeed
 * writes these entries and removeFeed clears them. deleteFeed does not touch the cache itself.
 */
package com.cydetia.view.feed.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.service.BaseService;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态：取、赞、评论、发布、删除；取到的动态按社区缓存
 */
public class FeedService extends BaseService {

	public FeedService(Context context) {
		super(context);
	}

	/**
	 * Shared POST helper that resolves the path against the configured mobile host; only getFeed
	 * uses GET instead.
	 */
	private String post(String path, Map<String, String> params) throws AppException {
		return new BaseHttpProvider(mContext).post(Configuration.getMobileHost(mContext) + path, params);
	}

	/**
	 * Builds a fresh map on every call, so addComment can add content without affecting other
	 * requests.
	 */
	private static Map<String, String> feedParams(String feedID, String communityID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		return params;
	}

	public void getFeed(final String feedID, final String communityID, DataCallbackHandler<Void, Void, MFeed> handler) {
		run(new Call<MFeed>() {
			@Override
			public MFeed call() throws AppException {
				MFeed feed = JSONUtil.parseJSON(new BaseHttpProvider(mContext).get(Configuration.getMobileHost(mContext) + "/mobile/feed/get",
						feedParams(feedID, communityID)), MFeed.class);
				// The cache is written before the handler receives the feed; if parsing yields
				// null, getFeedID throws here.
				updateFeed(communityID, feed);
				return feed;
			}
		}, handler);
	}

	public void insertPraise(final String feedID, final String communityID, DataCallbackHandler<Void, Void, Void> handler) {
		run(new Call<Void>() {
			@Override
			public Void call() throws AppException {
				// The reply body is discarded, so only a thrown AppException signals failure.
				post("/mobile/feed/praise", feedParams(feedID, communityID));
				return null;
			}
		}, handler);
	}

	public void deletePraise(final String feedID, final String communityID, DataCallbackHandler<Void, Void, Void> handler) {
		run(new Call<Void>() {
			@Override
			public Void call() throws AppException {
				post("/mobile/feed/unpraise", feedParams(feedID, communityID));
				return null;
			}
		}, handler);
	}

	public void addComment(final String feedID, final String communityID, final String content, DataCallbackHandler<Void, Void, Void> handler) {
		run(new Call<Void>() {
			@Override
			public Void call() throws AppException {
				Map<String, String> params = feedParams(feedID, communityID);
				params.put("content", content);
				post("/mobile/feed/comment", params);
				return null;
			}
		}, handler);
	}

	/**
	 * 发布动态，返回新动态的ID
	 */
	public void sendFeed(final String communityID, final UploadFeedBean bean, DataCallbackHandler<Void, Void, String> handler) {
		run(new Call<String>() {
			@Override
			public String call() throws AppException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("communityID", communityID);
				// Only the inner Feed is serialized, as a single JSON string in the "feed" form
				// field.
				params.put("feed", JSONUtil.toJSON(bean.feed));
				// The send reply is parsed as an MFeed only to take its feedID, which becomes the
				// handler's result.
				return JSONUtil.parseJSON(post("/mobile/feed/send", params), MFeed.class).getFeedID();
			}
		}, handler);
	}

	public void deleteFeed(final String feedID, final String communityID, DataCallbackHandler<Void, Void, MError> handler) {
		run(new Call<MError>() {
			@Override
			public MError call() throws AppException {
				// The delete reply is parsed as MError and passed on whole, so callers check
				// errorCode themselves.
				return JSONUtil.parseJSON(post("/mobile/feed/delete", feedParams(feedID, communityID)), MError.class);
			}
		}, handler);
	}

	public void updateFeed(String communityID, MFeed feed) {
		// For example, community "c1" and feed "f9" give the key "feed_c1_f9", and the value is
		// the feed as a JSON string.
		DJCacheUtil.keep("feed_" + communityID + "_" + feed.getFeedID(), JSONUtil.toJSON(feed));
	}

	/**
	 * The key must be built exactly as in updateFeed, or the cached entry stays behind.
	 */
	public void removeFeed(String communityID, String feedID) {
		DJCacheUtil.remove("feed_" + communityID + "_" + feedID);
	}
}
