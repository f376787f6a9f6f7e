package de.renvaren.audiwebview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.renvaren.audiwebview";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final java.util.Date BUILD_DATE = new java.util.Date(1797188162866L);
}
