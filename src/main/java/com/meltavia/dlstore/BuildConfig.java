package com.meltavia.dlstore;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.appstore";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "16.0.5";

  public static final int VERSION_CODE = 42;
}
