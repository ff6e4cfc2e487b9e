/*
 * Ensures the Crosswalk native core library sits in the app's private "libs" directory,
 * downloading it in a background task when it is missing or too small, then loads it with
 * System.load. After loading, it reflects into the Crosswalk wrapper to learn whether an embedded
 * core exists and stores the inverse in GlobalApplication.isSharedMode, which MXWebView reads when
 * it is constructed.
 */
package com.cydetia.view.app.util;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.context.GlobalApplication;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class CrosswalkManager {
	
	private GlobalApplication mContext;
	
	private static CrosswalkManager mCrosswalkManager;
	
	/**
	 * Keeps the application context so the singleton does not hold an Activity; the cast fails if
	 * the application is not a GlobalApplication.
	 */
	private CrosswalkManager(Context context) {
		mContext = (GlobalApplication) context.getApplicationContext();
	}
	
	/**
	 * 实例化
	 * @param context
	 * @return
	 */
	public static CrosswalkManager getInstance(Context context) {
		// Double-checked creation: only the first call's context is used, and later arguments are
		// ignored.
		if (mCrosswalkManager == null) {
			synchronized (CrosswalkManager.class) {
				if (mCrosswalkManager == null) {
					mCrosswalkManager = new CrosswalkManager(context);
				}
				return mCrosswalkManager;
			}
		}
		return mCrosswalkManager;
	}
	
	/**
	 * 判断是否有so文件
	 * @return
	 */
	public boolean haveCwSoFile() {
		File dir = mContext.getDir("libs", Context.MODE_PRIVATE);
		File file = new File(dir, "libxwalkcore.so");
		// A file under this byte count is treated as absent or incomplete, so a partial download
		// is fetched again.
		if (file.exists() && file.length() >= 33978192L) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取so文件并且执行
	 */
	public void downSoAndInit() {
		final File dir = mContext.getDir("libs", Context.MODE_PRIVATE);
		File f = new File(dir, "libxwalkcore.so");
		if (haveCwSoFile()) {
			load(f);
			return;
		}
		final String nativeLibraryDir = dir.toString();
		AsyncTask<Void, Void, File> task = new AsyncTask<Void, Void, File>() {
			@Override
			protected void onPostExecute(File result) {
				// The result may be null; load then falls back to the default file path and
				// rechecks its size.
				CrosswalkManager.this.load(result);
			}
			
			@Override
			protected File doInBackground(Void... params) {
				return ProviderFactory.getFileProvider(CrosswalkManager.this.mContext).downloadFile("http://files.example:18085/xwalk/libxwalkcore_x86.so", nativeLibraryDir, "libxwalkcore.so");
			}
		};
		task.execute();
	}
	
	public void load(File f) {
		if (f == null) {
			File dir = mContext.getDir("libs", Context.MODE_PRIVATE);
			f = new File(dir, "libxwalkcore.so");
		}
		if (!f.exists() || f.length() < 33978192L) {
			return;
		}
		try {
			System.load(f.getAbsolutePath());
			// Runs only after a successful native load, so isSharedMode is never updated if
			// System.load throws.
			checkXWalkViewMode(mContext);
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否用sharedmode，是否可以使用Crosswalk里的js等功能
	 * @param context
	 * @return
	 */
	public Boolean checkXWalkViewMode(Context context) {
		try {
			Class<?> cls = Class.forName("org.xwalk.core.XWalkCoreWrapper");
			if (null != cls) {
				Constructor<?> constructor = cls.getDeclaredConstructor(Context.class, int.class);
				constructor.setAccessible(true);
				Object obj = constructor.newInstance(context, 0xFFFFFFFF);
				Method method = cls.getDeclaredMethod("findEmbeddedCore");
				method.setAccessible(true);
				Boolean bIsEmbeded = (Boolean) method.invoke(obj);
				GlobalApplication.isSharedMode = !bIsEmbeded;
				return bIsEmbeded;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any reflection failure ends here: it returns true and leaves
		// GlobalApplication.isSharedMode unchanged.
		return true;
	}
	
	
}
