package com.cydetia.mobile.android.framework.provider.attachment;

import com.cydetia.android.base.exception.AppException;

import java.io.File;
import java.util.Map;

/**
 * 附件上传
 */
public interface AttachProvider {

	boolean uploadLog(File logFile) throws AppException;

	String uploadFile(String filePath) throws AppException;

	String uploadFile(String filePath, Map<String, Object> params) throws AppException;

	String uploadAvatar(String filePath) throws AppException;

	Map<String, Object> uploadFormImg(String filePath, String communityID) throws AppException;
}
