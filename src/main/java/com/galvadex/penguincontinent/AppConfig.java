/*
 * Holds fixed build values as constants for other code to read: debugging off, release build type,
 * the application ID, and the version code and name.
 */
package com.galvadex.penguincontinent;

public final class AppConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galvadex.penguincontinent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2.2";
  public static final boolean ENABLE_FLAG = false;
  public static final String EXTRA_STRING = "";
}
