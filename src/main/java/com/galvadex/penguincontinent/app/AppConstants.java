/*
 * Mutable settings shared by the whole process; PenguinApplication restores LANGUAGE from the
 * SPUtils key "lang" at startup.
 */
package com.galvadex.penguincontinent.app;

public class AppConstants {
    /** The app's language, "zh" or "en"; MultilingualActivity changes it. */
    public static String LANGUAGE = "zh";
    /** Set when the web views are to reload on their next resume. */
    public static boolean reloadOnResume = false;
}
