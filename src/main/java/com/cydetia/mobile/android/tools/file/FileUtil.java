package com.cydetia.mobile.android.tools.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	/**
	 * 把一行文字追加到dir下的fileName，目录不存在时创建
	 */
	public static void writeTxtToFile(String content, String dir, String fileName) {
		File folder = new File(dir);
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
			writer.write(content + "\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载目录
	 */
	public static File getDownloadFolder() {
		return new File(FilePathUtil.getAppFileFolder(), "download");
	}

	/**
	 * 附件的下载目录：下载目录下的fileId+filePath
	 */
	public static String donloadfile(Context context, String fileId, String filePath) {
		return new File(getDownloadFolder(), fileId + filePath).getPath();
	}

	/**
	 * 按扩展名取文件的MIME类型，未知时为通配的类型
	 */
	public static String getMIMEType(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}

	/**
	 * 升级包目录
	 */
	public static File getUpdateFolder() {
		return new File(FilePathUtil.getAppFileFolder(), "update");
	}

	/**
	 * 删除文件或目录（含其内容），不存在也算成功
	 */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * 文件或目录的总字节数
	 */
	public static long getFileSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * 字节数转为B、KB、MB、GB，保留两位小数
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/**
	 * 拍照文件名
	 */
	public static String createPictureName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
	}

	/**
	 * 公开目录下的文件
	 */
	public static File findOpenFile(String fileName) {
		return new File(FilePathUtil.getOpenFolder(), fileName);
	}

	/**
	 * 媒体库的content地址转为文件地址，不能转换时原样返回
	 */
	public static Uri getPathURI(Context context, Uri uri) {
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return uri;
		}
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return Uri.fromFile(new File(cursor.getString(0)));
			}
			return uri;
		} finally {
			cursor.close();
		}
	}
}
