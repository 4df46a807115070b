/*
 * Replacement of the photoselector library (com.photoselector), which is not served here; written
 * from this app's callers: pick images of the device and return them as the extra "photos".
 */
package com.photoselector.model;

import java.io.Serializable;

/** 一张选中的图片 */
public class PhotoModel implements Serializable {
    private final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
