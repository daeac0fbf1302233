/*
 * Static helpers with no shared state apart from the compiled email pattern. Each method stands
 * alone, except that the two MD5 helpers share newMd5 and toHex. ERCodeUtil builds its cache file
 * names from getDiskCacheDir and md5.
 */
package com.garrenex.mrobot.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small app-wide helpers: sizes, text, files, hashes, version and the system image crop.
 */
public class APKUtil {
	/**
	 * Anchored, so the whole string must match. That means a local part of letters, digits and
	 * ._%+-, then an @, a domain, a dot and at least two letters.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, so 5dp at density 1.5 gives 8px.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * Percent-encodes only the last path segment (the file name), like QuestionLogic.UrlEncode,
	 * but with a space as %20, which is what a path needs. A null url gives "".
	 */
	public static String UrlEncode(String url) {
		if (url == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the prefix is empty and the whole string is
		// encoded. For example, "dir/my file.png" becomes "dir/my%20file.png".
		String urlBegin = url.substring(0, url.lastIndexOf("/") + 1);
		String urlEnd = url.substring(url.lastIndexOf("/") + 1);
		try {
			// URLEncoder writes a space as + and a literal plus as %2B, so the later replace
			// touches only spaces.
			return urlBegin + URLEncoder.encode(urlEnd, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Turns the \\uXXXX escapes in server text into characters; other text is returned as it is,
	 * and null gives "".
	 */
	public static String decodeString(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2, i + 6)) {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String str, int start, int end) {
		for (int i = start; i < end; i++) {
			if (Character.digit(str.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The cache dir (external when mounted, else internal) plus uniqueName; the dir is created.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = new File(SystemUtils.getExternalCachePath(context), uniqueName);
		// mkdirs returns false both when the dir already exists and when it cannot be made. The
		// result is ignored, so callers get the File either way.
		dir.mkdirs();
		return dir;
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// 0 stands for an unknown version when the package lookup fails.
			return 0;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text, e.g. the cache file name of a downloaded url.
	 */
	public static String md5(String str) {
		// A null str throws NullPointerException.
		return toHex(newMd5().digest(str.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Lower-case hex MD5 of the file's content.
	 */
	public static String getMd5ByFile(File file) throws IOException {
		MessageDigest digest = newMd5();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// Reads in 8 KB chunks, so a large file is never held whole in memory. The stream is
			// closed in finally even when a read fails.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newMd5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff keeps a negative byte as two digits, so -1 becomes "ff" rather
			// than a sign-extended value.
			sb.append(String.format(Locale.US, "%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Big-endian (network order), the order the upload socket server reads.
	 */
	public static byte[] intToByteArray(int value) {
		// Unsigned shifts take the bytes from the top down, so 258 gives {0, 0, 1, 2}.
		return new byte[] {
				(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * Reads 4 big-endian bytes back into an int.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		// Each byte is masked before shifting, so a negative byte adds 255, not -1. An array of
		// fewer than four bytes throws ArrayIndexOutOfBoundsException.
		return (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
	}

	/**
	 * Starts the system crop (a square outputX x outputY JPEG) for result; the cropped image
	 * overwrites uri.
	 */
	public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The output and input are the same uri. Setting return-data to false asks for the file
		// rather than a bitmap in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The file path behind a file:// or content:// uri; null if a content uri has no file path.
	 */
	public static String uri2LocalPath(Uri uri, Context context) {
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				// An empty cursor gives null, and the cursor is closed on every path.
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
		// Any scheme other than content, including file, falls through to the uri's path.
		return uri.getPath();
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The share service for the image at imagePath. shareText (callers pass null) is not used by
	 * the share stand-in.
	 */
	public static UMSocialService getSocialService(Activity activity, String imagePath, String shareText) {
		return new UMSocialService(activity, imagePath);
	}

	/**
	 * Elapsed time as mm:ss, or h:mm:ss from one hour on.
	 */
	public static String formatTime(int seconds) {
		// 3725 seconds gives 1, 2 and 5, shown as "1:02:05"; 125 seconds shows as "02:05".
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}

	public static boolean checkEmail(String email) {
		// A null email throws NullPointerException from the matcher.
		return EMAIL.matcher(email).matches();
	}
}
