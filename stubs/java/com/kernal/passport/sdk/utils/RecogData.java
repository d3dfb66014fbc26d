package com.kernal.passport.sdk.utils;

/**
 * Stand-in for the document reader SDK's shared result holder: the developer code sent to the
 * engine, and the paths and text of the last document read, kept across the front and back sides.
 */
public class RecogData {
    /** The developer code comes with the engine's licence; there is none here. */
    public static String devcode = "";
    public static String picPathString;
    public static String recogResultString;
    public static String headJpgPath;
    public static String backImagePath;
}
