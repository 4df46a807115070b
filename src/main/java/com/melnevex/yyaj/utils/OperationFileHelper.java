/*
 * Recursive helpers that total the size of a file tree, format byte counts, and delete file trees.
 */
package com.melnevex.yyaj.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小与删除
 */
public class OperationFileHelper {

	/**
	 * 文件或目录（含子目录）的总字节数，不存在时为 0
	 */
	public static long getFileSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for plain files and missing paths; length is 0 for a missing path.
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}

	/**
	 * 字节数转成 B/K/M/G，保留一位小数，如 1572864 为 "1.5M"
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			// Plain byte counts also get one decimal, e.g. 512 gives "512.0B".
			return df.format(size) + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "M";
		}
		return df.format(size / 1073741824.0) + "G";
	}

	/**
	 * 删除文件；目录则先删其中全部内容再删目录本身
	 */
	public static void RecursionDeleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				RecursionDeleteFile(f);
			}
		}
		// Children are removed first because a directory must be empty before it can be deleted.
		file.delete();
	}
}
