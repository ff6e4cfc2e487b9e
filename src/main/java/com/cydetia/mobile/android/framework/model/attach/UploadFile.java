package com.cydetia.mobile.android.framework.model.attach;

import java.io.File;

/**
 * 上传的文件：表单字段名、文件名、文件、类型（null时为application/octet-stream）
 */
public class UploadFile {

	private final String formName;
	private final String fileName;
	private final File file;
	private final String contentType;

	public UploadFile(String formName, String fileName, File file, String contentType) {
		this.formName = formName;
		this.fileName = fileName;
		this.file = file;
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}

	public String getFormName() {
		return formName;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getContentType() {
		return contentType;
	}
}
