// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one picked image, with its compressed copy.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Serializable here; the library's LocalMedia is Parcelable instead.
 */
public class LocalMedia implements Serializable {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
