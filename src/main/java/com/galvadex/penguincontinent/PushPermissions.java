/*
 * Holds two custom permission names for push messaging, each prefixed with the application ID, as
 * constants.
 */
package com.galvadex.penguincontinent;

public final class PushPermissions {
  public static final class PushPermissionNames {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.galvadex.penguincontinent.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE_PERMISSION = "com.galvadex.penguincontinent.permission.MIPUSH_RECEIVE";
  }
}
