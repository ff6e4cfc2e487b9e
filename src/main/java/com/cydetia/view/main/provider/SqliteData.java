/*
 * Uploads every file in the app's database folder through uploadLog of the given AttachProvider,
 * one at a time on a background thread. The file list is read on the calling thread before the
 * task starts. A failed upload is printed and the loop goes on to the next file.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.provider.attachment.AttachProvider;

import java.io.File;

/**
 * 开发者选项：把应用的数据库文件上传到日志服务
 */
public class SqliteData {

	private final Context mContext;
	private final AttachProvider attachProvider;

	public SqliteData(Context context, AttachProvider attachProvider) {
		this.mContext = context;
		this.attachProvider = attachProvider;
	}

	public void geData() {
		// getDatabasePath only builds a path, so the name given just leads to the database folder.
		// listFiles returns null when that folder is missing or unreadable.
		final File[] files = mContext.getDatabasePath("x").getParentFile().listFiles();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (files == null) {
					return null;
				}
				for (File file : files) {
					try {
						attachProvider.uploadLog(file);
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute();
	}
}
