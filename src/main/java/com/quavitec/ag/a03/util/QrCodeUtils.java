/*
 * Renders text as a square QR code bitmap with ZXing, optionally taking dark-module colors from a
 * background image and drawing a logo over the center. The short createQrCode fills in defaults
 * and calls the long one. The long one builds encoding hints, encodes to a BitMatrix, colors a
 * pixel array, and passes the bitmap to overlayLogo when a logo is given. Empty text, a
 * non-positive size and an encoding error each end in null rather than an exception.
 */
package com.quavitec.ag.a03.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtils {
	
	@Nullable
	public static Bitmap createQrCode(@Nullable String url, int size) {
		// Defaults: UTF-8, error correction H, no margin, black on white, no background image and
		// no logo.
		return createQrCode(url, size, "UTF-8", "H", 0, Color.BLACK, Color.WHITE, null, null, 0f);
	}
	
	@Nullable
	public static Bitmap createQrCode(@Nullable String url, int size, @Nullable String characterSet, @Nullable String errorCorrectionLevel, @Nullable int margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor, @Nullable Bitmap backgroundBmp, @Nullable Bitmap logo, float logoSize) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (size <= 0) {
			return null;
		}
		
		try {
			Map<EncodeHintType, Object> hints = new Hashtable<>();
			if (!TextUtils.isEmpty(characterSet)) {
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			
			if (!TextUtils.isEmpty(errorCorrectionLevel)) {
				// The name must match an ErrorCorrectionLevel constant (L, M, Q, H); other text
				// throws IllegalArgumentException, which is not caught here.
				hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrectionLevel)); // 错误更正级别
			}
			
			hints.put(EncodeHintType.MARGIN, margin);// 空白区域大小
			
			QRCodeWriter writer = new QRCodeWriter();
			// 生成二维码矩阵信息
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);
			if (backgroundBmp != null) {
				// Scaled to the code's size so that getPixel(x, y) below stays in range for every
				// module pixel.
				backgroundBmp = Bitmap.createScaledBitmap(backgroundBmp, size, size, false);
			}
			// 创建像素数组
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Pixels are row-major: (x, y) goes to y * size + x, matching setPixels with
					// stride size.
					if (bitMatrix.get(x, y)) {
						if (backgroundBmp != null) {
							pixels[y * size + x] = backgroundBmp.getPixel(x, y);
						} else {
							pixels[y * size + x] = foregroundColor;
						}
					} else {
						pixels[y * size + x] = backgroundColor;
					}
					
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// 通过像素数组生成qrcode的图片
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			
			if (logo != null) {
				return overlayLogo(bitmap, logo, logoSize);
			} else {
				return bitmap;
			}
			
		} catch (WriterException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
	
	@Nullable
	private static Bitmap overlayLogo(@Nullable Bitmap qrcodeBitmap, @Nullable Bitmap logoBitmap, float logoSizePercent) {
		if (qrcodeBitmap == null)
			return null;
		
		if (logoBitmap == null)
			return qrcodeBitmap;
		
		// Out-of-range fractions fall back to 0.2; 0 is accepted and shrinks the logo to nothing.
		if (logoSizePercent < 0f || logoSizePercent > 1f) {
			logoSizePercent = 0.2f;
		}
		
		int qrcodeSize = qrcodeBitmap.getWidth();
		int qrcodeHeight = qrcodeBitmap.getHeight();
		
		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();
		
		Bitmap bmp = Bitmap.createBitmap(qrcodeSize, qrcodeHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(qrcodeBitmap, 0, 0, null);
		int x = qrcodeSize / 2;
		int y = qrcodeHeight / 2;
		// Scaling about the center and then drawing the logo centered at its own size makes it
		// cover logoSizePercent of each side. E.g. a 500-pixel code with 0.2 shows a 100 × 100
		// logo centered at (250, 250). Each axis is scaled separately, so a non-square logo
		// becomes square.
		canvas.scale(qrcodeSize * logoSizePercent / logoWidth, qrcodeHeight * logoSizePercent / logoHeight, x, y);
		canvas.drawBitmap(logoBitmap, x - logoWidth / 2, y - logoHeight / 2, null);
		
		return bmp;
	}
	
}
