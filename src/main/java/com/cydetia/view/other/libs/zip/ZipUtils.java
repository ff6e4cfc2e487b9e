/*
 * Extracts every entry of a zip file beneath an output folder, keeping the entry paths, creating
 * folders as needed and copying each file's bytes in 8 KB chunks.
 */
package com.cydetia.view.other.libs.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩包工具
 */
public class ZipUtils {

	/**
	 * 把zipPath解压到outDir（覆盖同名文件）
	 */
	public static void decompressionFile(String zipPath, String outDir) throws IOException {
		File dir = new File(outDir);
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file can be listed without a separate directory entry, so its parent folders
				// are created here too.
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				}
			}
		}
	}
}
