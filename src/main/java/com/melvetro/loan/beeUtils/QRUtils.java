package com.melvetro.loan.beeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成: a QR code bitmap with a small picture in its centre.
 */
public class QRUtils {

	/**
	 * 初始化中间的头像
	 * @param assetName picture in assets/
	 * @param size width and height of the result in px
	 * @param context
	 * @return the picture scaled to size x size, or null when the asset cannot be read
	 */
	public static Bitmap initProtrait(String assetName, int size, Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return Bitmap.createScaledBitmap(bitmap, size, size, true);
		} catch (IOException e) {
			Log.e("QRUtils", "头像读取失败: " + assetName, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 生成指定宽度的二维码, at error correction level H so that it still reads with the centre
	 * picture over it.
	 * @param text
	 * @param width width and height in px
	 * @return a mutable bitmap, black modules on white
	 * @throws WriterException when text cannot be encoded
	 */
	public static Bitmap encodeToQRWidth(String text, int width) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, width, hints);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 二维码中间加上头像. Draws into qr itself, so the caller keeps showing qr.
	 * @param qr a mutable QR bitmap of size x size
	 * @param portrait the picture put in the centre
	 * @param size width and height of qr in px
	 */
	public static void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait, int size) {
		int left = (size - portrait.getWidth()) / 2;
		int top = (size - portrait.getHeight()) / 2;
		Canvas canvas = new Canvas(qr);
		canvas.drawBitmap(portrait, left, top, null);
	}
}
