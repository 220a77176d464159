package com.melvetro.loan.beeUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理: Base64 for upload and scaled-down decoding of picture files.
 */
public class BitmapUtils {

	/**
	 * Longest side, in px, a decoded picture is brought down to (or just below).
	 */
	private static final int MAX_SIDE = 1000;

	/**
	 * 图片转成Base64字符串
	 * @param bitmap may be null (Aty_Credit_Info checks a work pass before one is picked)
	 * @param quality JPEG quality 0-100
	 * @return the JPEG bytes in Base64, or "" for a null bitmap
	 */
	public static String bitmapToString(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 压缩图片: decodes a picture file with inSampleSize 1, 2, 4, ... until neither side is over
	 * 1000 px, e.g. a 3264 x 2448 photo is read at 816 x 612.
	 * @param path picture file
	 * @return the decoded bitmap
	 * @throws IOException when the file cannot be read
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sampleSize = 1;
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
