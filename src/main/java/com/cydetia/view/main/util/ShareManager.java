/*
 * Asks the server for a feed's share URL and icon, downloads the icon into the cache directory,
 * and hands both, with the feed's title and summary, to an OnShareListener. Network work runs in
 * doInBackground. The listener is called from onPostExecute with either the prepared data or the
 * error.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态的分享地址和图标（向服务器取）
 */
public class ShareManager {

	public interface OnShareListener {
		/**
		 * @param param1 标题
		 * @param param2 摘要
		 */
		void onPrepare(String shareUrl, String param1, String param2, Bitmap bitmapOfShare, String iconURL);

		void onError(int errorCode, String msg);
	}

	public void shareWeixin(final Context context, String token, final String communityID, final MFeed feed,
			final OnShareListener listener) {
		// The task's result is either the parsed JsonObject or the caught AppException, and
		// onPostExecute tells them apart with instanceof.
		new AsyncTask<Void, Void, Object>() {
			private Bitmap icon;

			@Override
			protected Object doInBackground(Void... params) {
				try {
					Map<String, String> query = new HashMap<String, String>();
					query.put("feedID", feed.getFeedID());
					query.put("communityID", communityID);
					BaseHttpProvider provider = new BaseHttpProvider(context);
					JsonObject share = JSONUtil.parseJSON(provider.get(Configuration.getMobileHost(context) + "/mobile/feed/shareUrl", query), JsonObject.class);
					// The file name is fixed, so every share overwrites the same cached icon file.
					File iconFile = new File(context.getCacheDir(), "share_icon");
					provider.download(share.get("iconURL").getAsString(), iconFile);
					// Kept in a task field because onPostExecute receives only the JSON result.
					icon = BitmapFactory.decodeFile(iconFile.getPath());
					return share;
				} catch (AppException e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof AppException) {
					listener.onError(((AppException) result).getErrorCode(), ((AppException) result).getMessage());
					return;
				}
				JsonObject share = (JsonObject) result;
				// A feed without text passes null for both title and summary.
				listener.onPrepare(share.get("shareUrl").getAsString(), feed.getText() == null ? null : feed.getText().getTitle(),
						feed.getText() == null ? null : feed.getText().getSummary(), icon, share.get("iconURL").getAsString());
			}
		}.execute();
	}
}
