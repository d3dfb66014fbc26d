package com.galvadex.penguincontinent.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64工具
 */

public class Base64Util {
    /**
     * 将字节数组转换为Base64字符串
     * @param bbyte
     * @return
     */
    public static String encodeBase64(byte[] bbyte) {
        // Null input returns an empty string rather than null; NO_WRAP keeps the encoded text on
        // one line with no line breaks.
        String b = "";
        if (bbyte != null) {
            try {
                b = new String(Base64.encode(bbyte, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * 将Base64字符串转化为字节数组
     * @param str
     * @return
     */
    public static byte[] decodeBase64(String str) {
        // Null input returns an empty array, never null.
        byte[] b = new byte[0];
        if (str != null) {
            b = Base64.decode(str, Base64.NO_WRAP);
        }
        return b;
    }

}
