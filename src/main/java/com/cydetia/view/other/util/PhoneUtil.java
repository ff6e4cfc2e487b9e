package com.cydetia.view.other.util;

import android.content.Context;

public class PhoneUtil {

	/**
	 * dp转为px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
