package com.cyrotec.app.mass.flutter.httpproxy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrotec.app.mass.flutter.httpproxy";
  public static final String BUILD_TYPE = "release";
}
