package com.garrodor.goc.sea;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garrodor.goc.sea";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.13.2277";
  public static final int VERSION_CODE = 1302277;
}
