package com.cydetia.view.other.util;

import android.content.Context;
import android.widget.Toast;

public class DJToastUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 提示（较长时间）
	 */
	public static void showHintToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 操作结果提示
	 */
	public static void showCrouton(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
