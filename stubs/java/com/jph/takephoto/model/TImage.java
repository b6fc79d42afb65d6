// Stand-in for the TakePhoto library (com.jph.takephoto): the picked image's files.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Null when the original already fits the asked size or cannot be decoded. */
    public String getCompressPath() {
        return compressPath;
    }
}
