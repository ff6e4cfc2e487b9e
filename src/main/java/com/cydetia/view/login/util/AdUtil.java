/*
 * Fetches the current ad for the cached community on a background thread and stores the result for
 * AdShowActivity. When the response has a fileID, the image is downloaded to open/ad/adImage.png
 * and the server's interval is saved. Without one, the file is deleted and the interval is set to
 * 0. An AppException is only printed, so the previous file and interval stay in place.
 */
package com.cydetia.view.login.util;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告：取当前广告，图片存到 open/ad/adImage.png，展示间隔(分钟)存为ad_show_interval_cache
 */
public class AdUtil {

	public static void getCurrentAd(final Context context) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String host = Configuration.getMobileHost(context);
				BaseHttpProvider provider = new BaseHttpProvider(context);
				File adFile = new File(FilePathUtil.getOpenFolder() + "/ad" + "/adImage" + ".png");
				try {
					Map<String, String> query = new HashMap<String, String>();
					query.put("communityID", DJCacheUtil.readCommunityID());
					JsonObject ad = JSONUtil.parseJSON(provider.get(host + "/mobile/ad/current", query), JsonObject.class);
					// A missing key and an empty value are both treated as having no ad.
					String fileID = ad.has("fileID") ? ad.get("fileID").getAsString() : null;
					if (StringUtil.isEmpty(fileID)) {
						// 没有广告
						adFile.delete();
						// An interval of 0 marks that no ad is cached.
						CacheAppData.keepInt(context, "ad_show_interval_cache", 0);
					} else {
						provider.download(host + "/mobile/file/download?fileID=" + fileID, adFile);
						// The download comes first, so the interval is saved only after the image
						// was written without an AppException.
						CacheAppData.keepInt(context, "ad_show_interval_cache", ad.get("interval").getAsInt());
					}
				} catch (AppException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
}
