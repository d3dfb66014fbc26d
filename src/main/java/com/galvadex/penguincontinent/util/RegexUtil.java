/*
 * Checks and cleans user-entered text with regular expressions: fixed-length alphanumerics,
 * Chinese-only text, and stripping of all other characters.
 */
package com.galvadex.penguincontinent.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    public static boolean isAlphanumeric(String inputStr)
    {
        // matches() needs the whole string to fit, so "abc123" passes while "abc12" (5 chars) and
        // "abc_123" fail.
        String regex="([a-zA-Z0-9]{6,12})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    public static boolean isChineseOnly(String inputStr){
        if (inputStr.length()==0){
            return false;
        }
        boolean isOnlyCN = false;
        try {
            Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$");
            Matcher m = p.matcher(inputStr);
            isOnlyCN = m.matches();

        }catch (Exception e){
            isOnlyCN = false;
        }

        return isOnlyCN;
    }

    public static String stripInvalidChars(String inputStr){
        // Keeps only ASCII letters, digits and CJK ideographs; "a b-1" becomes "ab1".
        String regex="[^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern p   =   Pattern.compile(regex);
        Matcher m   =   p.matcher(inputStr);
        return   m.replaceAll("").trim();
    }
}
