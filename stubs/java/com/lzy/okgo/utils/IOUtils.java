package com.lzy.okgo.utils;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for OkGo 3.x's IOUtils (see com.lzy.okgo.OkGo): reads a stream to its end. */
public class IOUtils {
    public static byte[] toByteArray(InputStream input) throws IOException {
        return input.readAllBytes();
    }
}
