package com.cydetia.mobile.android.framework.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框，同一时间只显示一个
 */
public class ProgressLoading {

	private static ProgressDialog dialog;

	public static void progressShow(Context context, String message) {
		progressHide();
		dialog = ProgressDialog.show(context, null, message, true, false);
	}

	public static void progressHide() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
