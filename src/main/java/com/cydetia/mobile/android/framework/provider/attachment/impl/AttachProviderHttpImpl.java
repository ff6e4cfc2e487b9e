/*
 * Sends local files to server endpoints as multipart uploads through the inherited uploadFile(url,
 * params, UploadFile) and reads the JSON reply. Each public method wraps the file in an UploadFile
 * under the part name "file" with the file's own name. It picks the endpoint from
 * BaseConfiguration, or from a cached host for form images. It then returns a success flag, a
 * "fileID" string or the whole reply map. The context passed to the superclass drives every
 * configuration and cache lookup.
 */
package com.cydetia.mobile.android.framework.provider.attachment.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.attachment.AttachProvider;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AttachProviderHttpImpl extends BaseHttpProvider implements AttachProvider {

	public AttachProviderHttpImpl(Context context) {
		super(context);
	}

	/**
	 * 上传日志
	 */
	@Override
	public boolean uploadLog(File logFile) throws AppException {
		String url = BaseConfiguration.getLogHost(mContext);
		UploadFile uploadFile = new UploadFile("file", logFile.getName(), logFile, null);
		String jsonData = this.uploadFile(url, null, uploadFile);
		MReturnObject mReturnObject = JSONUtil.parseJSON(jsonData, MReturnObject.class);
		// The result rests only on the parsed reply's success flag.
		return mReturnObject.isSuccess();
	}

	@Override
	public String uploadFile(String filePath) throws AppException {
		// Delegates with no extra request parameters.
		return this.uploadFile(filePath, null);
	}

	@Override
	public String uploadFile(String filePath, Map<String, Object> params) throws AppException {
		String url = BaseConfiguration.getFileUpload(mContext);
		File imageFile = new File(filePath);
		UploadFile uploadFile = new UploadFile("file", imageFile.getName(), imageFile, null);
		String jsonData = this.uploadFile(url, params, uploadFile);

		Map<String, String> obj = JSONUtil.parseJSON(jsonData, new TypeToken<Map<String, String>>() {
		}.getType());
		// The reply is read as string pairs; a missing "fileID" key gives null.
		return obj.get("fileID");
	}

	// 上传头像
	@Override
	public String uploadAvatar(String filePath) throws AppException {
		File imageFile = new File(filePath);
		UploadFile uploadFile = new UploadFile("file", imageFile.getName(), imageFile, null);
		// 专门上传头像的POST请求地址
		String url = BaseConfiguration.getAvatarUpload(mContext);
		String jsonData = this.uploadFile(url, null, uploadFile);
		// A null, empty or whitespace-only reply returns null instead of being parsed.
		if (StringUtil.isNotBlank(jsonData)) {
			Map<String, String> obj = JSONUtil.parseJSON(jsonData, new TypeToken<Map<String, String>>() {
			}.getType());
			return obj.get("fileID");
		}
		return null;
	}

	// 上传表单图片
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> uploadFormImg(String filePath, String communityID) throws AppException {
		File imageFile = new File(filePath);
		UploadFile uploadFile = new UploadFile("file", imageFile.getName(), imageFile, null);
		Map<String, Object> params = new HashMap<>();
		params.put("communityID", communityID);
		// 获取缓存中的ip
		String selectIp = CacheAppData.read(mContext, "selectIp");
		// The upload path is appended only when a host is cached, so a cached value "H" becomes
		// "H/mobile/picture/uploadFormImg".
		if (StringUtil.isNotEmpty(selectIp)) {
			selectIp = selectIp + "/mobile/picture/uploadFormImg";
		}
		// 专门上传表单图片
		String url = null;
		String jsonData = "";
		// A cached host takes priority over the configured endpoint, and both requests carry the
		// communityID parameter.
		if (StringUtil.isNotEmpty(selectIp)) {
			jsonData = this.uploadFile(selectIp, params, uploadFile);
		} else {
			url = BaseConfiguration.getUploadFormImg(mContext);
			jsonData = this.uploadFile(url, params, uploadFile);
		}
		if (StringUtil.isNotBlank(jsonData)) {
			// The whole reply is handed back as a map, so the caller picks out the fields it
			// needs.
			Map<String, Object> obj = JSONUtil.parseJSON(jsonData, new TypeToken<Map<String, Object>>() {
			}.getType());
			return obj;
		}
		// Reached only when the reply is blank.
		return null;
	}
}
