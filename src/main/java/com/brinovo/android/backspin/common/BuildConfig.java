package com.brinovo.android.backspin.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brinovo.android.backspin.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3020017;
  public static final String VERSION_NAME = "3.20.17";
  public static final String BACKSPIN_URL_PRD = "https://prd.backend.example";
  public static final String BACKSPIN_URL_DEV = "https://dev.backend.example";
  public static final String BACKSPIN_URL_UAT = "https://uat.backend.example";
  public static final String BACKSPIN_URL_QA = "https://qa.backend.example";
}
