/*
 * Reads and writes whole UTF-8 text files at paths relative to the external storage root, which is
 * captured once in the constructor. Both methods print and swallow exceptions, and a failed read
 * returns an empty string.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * SD 卡文件读写，文件名相对于外部存储根目录
 */
public class FileHelper {
	private String SDPATH;

	public FileHelper(Context context) {
		// The root ends with a slash, so file names are appended directly.
		SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/**
	 * 读出整个文件（UTF-8）；文件不存在或读失败时返回 ""
	 */
	public String readSDFile(String fileName) {
		try {
			FileInputStream in = new FileInputStream(new File(SDPATH + fileName));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			try {
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				// Closed in finally so the stream is released even when a read throws.
				in.close();
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 覆盖写入（UTF-8），缺少的目录一并创建
	 */
	public void writeSDFile(String str, String fileName) {
		try {
			File file = new File(SDPATH + fileName);
			// The path always has the storage root in front, so there is a parent directory to
			// create.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(str.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
