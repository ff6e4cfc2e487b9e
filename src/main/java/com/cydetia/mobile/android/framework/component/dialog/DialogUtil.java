package com.cydetia.mobile.android.framework.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/**
	 * 提示对话框；按钮文字为null时不显示该按钮
	 */
	public static AlertDialog showAlert(Context context, String title, String message, String negativeText,
			DialogInterface.OnClickListener negativeListener, String positiveText,
			DialogInterface.OnClickListener positiveListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		return builder.show();
	}
}
