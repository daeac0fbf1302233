package com.garrenex.mrobot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garrenex.mrobot.examSchool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "examSchool";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "";
}
