/*
 * Wraps one private SharedPreferences file with typed getters and setters that take a default for
 * missing keys. Each put commits its own editor with apply, so the next get sees the value at once
 * while the disk write happens in the background.
 */
package com.garrenex.mrobot.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrenex.mrobot.AppDroid;

/**
 * Key-value settings kept in the app's SharedPreferences, so they survive restarts.
 */
public class SPDBHelper {
	private static final String PREFS_NAME = "mrobot";

	private final SharedPreferences preferences;

	public SPDBHelper() {
		// Every instance opens the same named file, so helpers built in different places share the
		// same keys.
		preferences = AppDroid.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public int getInteger(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInteger(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
