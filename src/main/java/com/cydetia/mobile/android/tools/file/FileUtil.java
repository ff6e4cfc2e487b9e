package com.cydetia.mobile.android.tools.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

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
}
