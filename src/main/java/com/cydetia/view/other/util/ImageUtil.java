/*
 * Compresses a bitmap to JPEG bytes under a size limit.
 */
package com.cydetia.view.other.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * 压缩为JPEG，质量逐步降低直到不超过maxKB
	 * 
	 * @param needRecycle 压缩后回收bitmap
	 * @param minQuality 最低质量
	 */
	public static byte[] bmpToByteArrayLimitSize(Bitmap bmp, boolean needRecycle, int minQuality, int maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		// Stops at the first fit or once quality reaches minQuality: with minQuality 30, the tries
		// are 100, 90 and so on down to 40.
		do {
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > maxKB * 1024 && quality > minQuality);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
