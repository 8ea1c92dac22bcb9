package com.garbeto.media.constant;

/**
 * LUT filters; each names its lookup image under assets.
 */
public enum FilterType {
    NONE(null),
    VIVID("lookup/vivid.bmp");

    private final String path;

    FilterType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
