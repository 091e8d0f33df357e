package com.cyrotec.app.flutter.internet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrotec.app.flutter.internet";
  public static final String BUILD_TYPE = "release";
}
