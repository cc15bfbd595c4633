package com.jx885.module.loginandpay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.jx885.module.loginandpay";
  public static final String BUILD_TYPE = "release";
  public static final Boolean Dev = false;
  public static final String AppIdLrStu = "YOUR_APP_ID";
  public static final String SecretKeyLrStu = "YOUR_SECRET_KEY";
}
