/*
 * Portal requests for a community: the preset menus with their caches, a menu's reminder count, a
 * share record, and a file download with custom headers and progress. Each goes through
 * BaseService.run, builds a new BaseHttpProvider and targets Configuration's mobile host. Results
 * and AppExceptions therefore reach the caller's handler on the main thread.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.listener.impl.SimpleDownloadListener;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门户：社区的菜单配置
 */
public class PortalService extends BaseService {

	public PortalService(Context context) {
		super(context);
	}

	/**
	 * 取社区的预设菜单，连同底部菜单和设置页的自定义按钮一起缓存
	 */
	public void getPresetMenus(final String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler) {
		run(new Call<List<PresetMenu>>() {
			@Override
			public List<PresetMenu> call() throws AppException {
				String json = new BaseHttpProvider(mContext).get(Configuration.getMobileHost(mContext) + "/mobile/portal/presetMenus",
						Collections.singletonMap("communityID", communityID));
				JsonObject config = JSONUtil.parseJSON(json, JsonObject.class);
				// The response must contain presetMenus and bottomMenus. Each element is turned
				// back into text and parsed into a typed list; the anonymous TypeToken subclass
				// keeps the generic element type.
				List<PresetMenu> menus = JSONUtil.parseJSON(config.get("presetMenus").toString(), new TypeToken<List<PresetMenu>>() {
				}.getType());
				List<String> bottoms = JSONUtil.parseJSON(config.get("bottomMenus").toString(), new TypeToken<List<String>>() {
				}.getType());
				// Both caches are keyed by communityID, so one community never overwrites
				// another's menus.
				PresetMenuCacheUtil.keepPresetMenus(communityID, menus);
				PresetMenuCacheUtil.keepBottomMenuIDs(communityID, bottoms);
				if (config.has("customSettingBtn")) {
					DJCacheUtil.keep("customSettingBtn_" + communityID, config.get("customSettingBtn").toString());
				} else {
					// Removing the key when the response lacks it keeps a button from an earlier
					// response from lingering.
					DJCacheUtil.remove("customSettingBtn_" + communityID);
				}
				return menus;
			}
		}, handler);
	}

	/**
	 * 菜单的提醒数目
	 */
	public void getMenuCount(final String communityID, final String mID, DataCallbackHandler<Void, Void, String> handler) {
		run(new Call<String>() {
			@Override
			public String call() throws AppException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("communityID", communityID);
				params.put("mID", mID);
				String json = new BaseHttpProvider(mContext).get(Configuration.getMobileHost(mContext) + "/mobile/portal/menuCount", params);
				// The count is read with getAsString, so a numeric 3 reaches the handler as "3".
				return JSONUtil.parseJSON(json, JsonObject.class).get("count").getAsString();
			}
		}, handler);
	}

	/**
	 * 记录分享（分享地址和平台）
	 */
	public void recordShare(final String url, final String annotation, DataCallbackHandler<Void, Void, Void> handler) {
		run(new Call<Void>() {
			@Override
			public Void call() throws AppException {
				Map<String, String> params = new HashMap<String, String>();
				params.put("url", url);
				params.put("annotation", annotation);
				new BaseHttpProvider(mContext).post(Configuration.getMobileHost(mContext) + "/mobile/share/record", params);
				// Only whether the post succeeds matters, so onSuccess receives null.
				return null;
			}
		}, handler);
	}

	/**
	 * 下载url到savePath下的fileName，请求头为keys与values中同位置的值；进度（百分比）交给handler，成功时结果为文件路径
	 */
	public void downloadofflinefile(final String url, final String savePath, final String fileName, final List<String> keys,
			final List<String> values, final SimpleDownloadListener listener, DataCallbackHandler<Void, Integer, Response<String>> handler) {
		// The listener is linked before run starts, so progress can never be reported before a
		// handler is set.
		listener.setCallbackHandler(handler);
		run(new Call<Response<String>>() {
			@Override
			public Response<String> call() throws AppException {
				Map<String, String> headers = new HashMap<String, String>();
				// keys and values are paired by index, and a null keys list means no headers.
				// Example: keys [a, b] with values [x, y] give {a=x, b=y}; a repeated key keeps
				// its last value.
				for (int i = 0; keys != null && i < keys.size(); i++) {
					headers.put(keys.get(i), values.get(i));
				}
				File file = new File(savePath, fileName);
				new BaseHttpProvider(mContext).download(url, headers, file, listener);
				// The path joins savePath and fileName; for example "/data/dl" and "a.zip" give
				// "/data/dl/a.zip".
				return new Response<String>(file.getPath());
			}
		}, handler);
	}
}
