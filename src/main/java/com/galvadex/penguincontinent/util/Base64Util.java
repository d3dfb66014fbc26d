/*
 * Converts between byte arrays and single-line Base64 text with Android's Base64 and the NO_WRAP
 * flag; null input yields an empty string or an empty byte array instead of an exception.
 */
package com.galvadex.penguincontinent.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64工具
 */

public class Base64Util {
    /**
     * 将字节数组转换为Base64字符串
     * @param bytes
     * @return
     */
    public static String encodeBase64(byte[] bytes) {
        // Stays empty for null input, and also if the UTF-8 conversion throws, because the
        // exception is only printed.
        String encoded = "";
        if (bytes != null) {
            try {
                encoded = new String(Base64.encode(bytes, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * 将Base64字符串转化为字节数组
     * @param base64
     * @return
     */
    public static byte[] decodeBase64(String base64) {
        byte[] decoded = new byte[0];
        if (base64 != null) {
            decoded = Base64.decode(base64, Base64.NO_WRAP);
        }
        return decoded;
    }

}
