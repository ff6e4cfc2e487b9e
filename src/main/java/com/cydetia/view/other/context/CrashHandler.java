/*
 * Singleton uncaught-exception handler. init records the current default handler and installs this
 * one. On a crash, a line with the UTC time and the exception's text is written to crash.txt in
 * the app's external files folder, and then the previous handler gets the exception.
 */
package com.cydetia.view.other.context;

import android.content.Context;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.other.util.DateUtil;

/**
 * 未捕获异常：写入日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		FileUtil.writeTxtToFile(DateUtil.getUTCDate() + "   crash    " + ex, mContext.getExternalFilesDir(null).getPath(), "crash.txt");
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
