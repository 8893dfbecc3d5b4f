/*
 * Encodes text as a QR code with ZXing, using UTF-8, error correction level H and a one-module
 * margin. It paints the matrix into a black-and-white ARGB bitmap and can draw a logo over the
 * centre. The bitmap is written as a quality-100 JPEG to the given path. Bad sizes, empty content
 * and any exception return false.
 */
package com.sydevel.takeadvantage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

//生成二维码图片（ZXing），可在中间放 logo，保存为 JPEG 文件
public class QRCodeUtil {

	/** 成功写出文件时返回 true */
	public static boolean createQRImage(String astrContent, int aiWidth, int aiHeight, Bitmap aoLogo,
			String astrFilePath) {
		if (astrContent == null || astrContent.isEmpty() || aiWidth <= 0 || aiHeight <= 0)
			return false;
		FileOutputStream loOut = null;
		try {
			Map<EncodeHintType, Object> loHints = new HashMap<EncodeHintType, Object>();
			loHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H can restore about 30% of damaged modules, which lets the code still scan
			// with a logo covering its centre.
			loHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			loHints.put(EncodeHintType.MARGIN, 1);
			BitMatrix loMatrix = new QRCodeWriter().encode(astrContent, BarcodeFormat.QR_CODE, aiWidth, aiHeight,
					loHints);
			int[] liPixels = new int[aiWidth * aiHeight];
			for (int y = 0; y < aiHeight; y++) {
				for (int x = 0; x < aiWidth; x++) {
					// Row-major: pixel (x, y) sits at y times the width plus x; set modules are
					// opaque black, the rest opaque white.
					liPixels[y * aiWidth + x] = loMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap loBitmap = Bitmap.createBitmap(aiWidth, aiHeight, Bitmap.Config.ARGB_8888);
			loBitmap.setPixels(liPixels, 0, aiWidth, 0, 0, aiWidth, aiHeight);
			if (aoLogo != null)
				AddLogo(loBitmap, aoLogo);
			loOut = new FileOutputStream(astrFilePath);
			// Returns what compress reports; the stream is closed in finally whether or not it
			// succeeded.
			return loBitmap.compress(Bitmap.CompressFormat.JPEG, 100, loOut);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (loOut != null) {
				try {
					loOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// logo 画在正中，宽度为二维码的五分之一
	private static void AddLogo(Bitmap aoQr, Bitmap aoLogo) {
		int liQrW = aoQr.getWidth();
		int liQrH = aoQr.getHeight();
		if (aoLogo.getWidth() <= 0 || aoLogo.getHeight() <= 0)
			return;
		// Example: a 500×500 code and a 200×100 logo give a 100×50 logo at left 200, top 225.
		int liLogoW = liQrW / 5;
		int liLogoH = liLogoW * aoLogo.getHeight() / aoLogo.getWidth();
		int liLeft = (liQrW - liLogoW) / 2;
		int liTop = (liQrH - liLogoH) / 2;
		Canvas loCanvas = new Canvas(aoQr);
		loCanvas.drawBitmap(aoLogo, null, new Rect(liLeft, liTop, liLeft + liLogoW, liTop + liLogoH), null);
	}
}
