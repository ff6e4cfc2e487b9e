/*
 * Shows toasts: plain short or long text, or a centred custom layout with an image and text.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarenor.dh.M2ET.R;

public class DJToastUtil {

	/**
	 * showMessage and showCrouton do the same thing, a short plain toast.
	 */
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

	/**
	 * 带图标的提示，显示在屏幕中间
	 */
	public static void showImageToast(Context context, String message, int imageRes, int duration) {
		// Inflated with no parent because the Toast hosts the view; the layout must contain
		// toast_image and toast_text.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_image, null);
		((ImageView) view.findViewById(R.id.toast_image)).setImageResource(imageRes);
		((TextView) view.findViewById(R.id.toast_text)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		// duration goes straight to setDuration, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
