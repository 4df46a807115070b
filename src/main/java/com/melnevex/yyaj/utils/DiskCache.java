/*
 * Keeps string values as UTF-8 files, one per key, under a "cache" subdirectory of the given
 * directory. put overwrites the file and getAsString reads it back; both log IO errors instead of
 * throwing.
 */
package com.melnevex.yyaj.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 以文件保存的字符串缓存，每个键一个文件
 */
public class DiskCache {
	private final File dir;

	public DiskCache(File cacheDir) {
		dir = new File(cacheDir, "cache");
		dir.mkdirs();
	}

	public void put(String key, String value) {
		// The key is used directly as a file name, so it must be a valid single file name.
		try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			L.e(e.toString());
		}
	}

	/**
	 * 没有保存过时为 null
	 */
	public String getAsString(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			// MyUtils.getBytes closes the stream after reading.
			return MyUtils.getBytes(new FileInputStream(file));
		} catch (IOException e) {
			L.e(e.toString());
			return null;
		}
	}
}
