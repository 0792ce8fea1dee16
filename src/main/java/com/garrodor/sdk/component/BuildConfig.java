package com.garrodor.sdk.component;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garrodor.sdk.component";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.14";
  public static final int VERSION_CODE = 247;
  public static final String CHANNEL = "google_play";
  public static final String REGION = "sea";
}
