package com.jx885.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.jx885.library";
  public static final String BUILD_TYPE = "release";
  public static final Boolean Dev = false;
}
