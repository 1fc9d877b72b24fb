package com.bj.MicroIMG;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bj.MicroIMG.test";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 20350414;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: debug
}
