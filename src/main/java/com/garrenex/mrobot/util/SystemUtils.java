/*
 * Returns the path of a cache directory, preferring external storage and falling back to internal.
 */
package com.garrenex.mrobot.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SystemUtils {

	/**
	 * The app's cache dir on external storage when it is mounted, else the internal one.
	 */
	public static String getExternalCachePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when the state reads mounted, and this fallback
		// covers both cases.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
