/*
 * Builds fixed file paths in the app's external cache directory for a camera capture and a chosen
 * picture.
 */
package com.garrenex.mrobot.util;

import com.garrenex.mrobot.AppDroid;

import java.io.File;

public class FilePaths {

	public static String getCameraSaveFilePath(){
		return SystemUtils.getExternalCachePath(AppDroid.getInstance())+File.separator+"camera.jpg";
	}
	
	public static String getPictureChooseFilePath(){
		return SystemUtils.getExternalCachePath(AppDroid.getInstance())+File.separator+"choose.jpg";
	}
}
