/*
 * Encodes text into QR bitmaps and stores them in two places. One is a per-class PNG cache whose
 * file name is the MD5 of the class name and number joined together; the other is a public copy
 * for the photo album. The cache methods all resolve the same file through cacheFile, so their
 * exists, save and load checks agree, and all writing goes through writePng.
 */
package com.garrenex.mrobot.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Class QR codes: encoding, a cache of one PNG per class (keyed by class name plus number) in the
 * "ErCode" disk cache dir, and saving a copy to the pictures folder.
 */
public class ERCodeUtil {

	/**
	 * A square black-on-white QR code of content, sizePx pixels on each side.
	 */
	public static Bitmap createQRCode(String content, int sizePx) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// Setting UTF-8 lets text outside Latin-1 be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx,
				sizePx, hints);
		// The writer can return a larger matrix than requested when the code needs more modules,
		// so the bitmap uses the matrix's own size.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Saves bitmap as "className_classNum.png" in the shared pictures folder, where the album (media
	 * scanner) finds it. Returns true once the file is written.
	 */
	public static boolean saveErcodetoPng(Context context, Bitmap bitmap, String className,
			String classNum) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A slash in the name would point into a subfolder, so it becomes an underscore.
		File file = new File(dir, (className + "_" + classNum).replace('/', '_') + ".png");
		if (!writePng(bitmap, file)) {
			return false;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	public static boolean isErcodeCachExists(Context context, String className, String classNum) {
		return cacheFile(context, className, classNum).exists();
	}

	public static void saveErCodeToCach(Context context, Bitmap bitmap, String className,
			String classNum) {
		writePng(bitmap, cacheFile(context, className, classNum));
	}

	/**
	 * The cached code of the class, or null when it is not cached.
	 */
	public static Bitmap getClassErCodeBitMap(Context context, String className, String classNum) {
		// decodeFile returns null for a missing or unreadable file, and that null is how the
		// not-cached case comes out.
		return BitmapFactory.decodeFile(cacheFile(context, className, classNum).getAbsolutePath());
	}

	/**
	 * Empties the cache dir.
	 */
	public static void deleteErcodeCach(Context context) {
		// getDiskCacheDir creates the dir first, but listFiles still gives null if it is not a
		// readable dir.
		File[] files = APKUtil.getDiskCacheDir(context, Constants.CACHE_DIR_ERCODE).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private static File cacheFile(Context context, String className, String classNum) {
		return new File(APKUtil.getDiskCacheDir(context, Constants.CACHE_DIR_ERCODE),
				APKUtil.md5(className + classNum) + ".png");
	}

	private static boolean writePng(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored. try-with-resources closes the
			// stream, and a file that cannot be opened gives false.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
