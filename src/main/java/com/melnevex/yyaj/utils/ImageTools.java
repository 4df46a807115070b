/*
 * Independent bitmap helpers that share no state. compressImage re-encodes a file as JPEG at
 * falling quality into the app cache directory. getViewBitmap renders a detached View. readBitMap
 * and drawableBit decode resources as RGB_565, and createReflectedImage appends a fading mirrored
 * copy below an image.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageTools {

	/**
	 * 压缩图片：JPEG 质量从 100 每次降 10，直到不超过 size KB（最低 10），存进缓存目录，返回新文件路径；
	 * 读不了或写不了时返回原路径
	 */
	public static String compressImage(Context context, String path, int size) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return path;
		}
		// The encoded bytes stay in memory until they are written out below.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer KB division truncates, e.g. 1500 bytes counts as 1 KB; quality falls 100, 90,
		// ... down to 10, at most nine re-encodes, and the last result is kept even if it is still
		// too large.
		while (baos.size() / 1024 > size && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The pixels are no longer needed once the JPEG bytes are in baos.
		bitmap.recycle();
		// The name comes from the source path's hash, so compressing the same path again
		// overwrites the earlier output.
		File file = new File(context.getCacheDir(), "c" + path.hashCode() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				baos.writeTo(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
		return file.getPath();
	}

	/**
	 * 把未加入界面的 View 量好、排好后画成图
	 */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED in both directions lets the view take its own preferred size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Clamped to at least 1 because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 以省内存的方式读取资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Drawable drawableBit(Context context, int resId) {
		return new BitmapDrawable(context.getResources(), readBitMap(context, resId));
	}

	/**
	 * 原图下方加上渐隐的倒影（原图下半部分翻转）
	 */
	public static Bitmap createReflectedImage(Bitmap original) {
		// Pixels of empty, transparent space between the image and its reflection.
		int gap = 4;
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Takes the lower half, with height - height / 2 covering an odd row, e.g. height 101
		// gives rows 50 to 100 (51 rows), flipped by the -1 vertical scale.
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height - height / 2, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height + gap + reflection.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + gap, null);
		Paint paint = new Paint();
		// With DST_IN, the reflection keeps only the gradient's alpha, which fades from 0x70 at
		// its top to fully transparent at the bottom.
		paint.setShader(new LinearGradient(0, height + gap, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height + gap, width, result.getHeight(), paint);
		// The result holds its own copy of the pixels, so the temporary reflection can be freed.
		reflection.recycle();
		return result;
	}
}
