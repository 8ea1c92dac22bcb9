/*
 * Immutable video settings made by Builder, which starts from the defaults, and build copies every
 * value into final fields. Of the public setters, only setSize and setBps change values, so fps,
 * ifi and mime keep their defaults unless code in this package sets the builder's fields directly.
 */
package com.garbeto.media.configuration;

/**
 * H.264 encode settings: size in pixels, bitrate in kbps, frame rate and key-frame interval.
 */
public final class VideoConfiguration {
    public static final int DEFAULT_WIDTH = 720;
    /**
     * The default is portrait, 720 wide by 1280 high.
     */
    public static final int DEFAULT_HEIGHT = 1280;
    public static final int DEFAULT_BPS = 4000;
    public static final int DEFAULT_FPS = 30;
    public static final int DEFAULT_IFI = 1;
    public static final String DEFAULT_MIME = "video/avc";

    public final int width;
    public final int height;
    public final int bps;
    public final int fps;
    public final int ifi;
    public final String mime;

    private VideoConfiguration(Builder builder) {
        width = builder.width;
        height = builder.height;
        bps = builder.bps;
        fps = builder.fps;
        ifi = builder.ifi;
        mime = builder.mime;
    }

    public static VideoConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        int bps = DEFAULT_BPS;
        int fps = DEFAULT_FPS;
        int ifi = DEFAULT_IFI;
        String mime = DEFAULT_MIME;

        /**
         * Nothing is checked: zero, negative or odd sizes pass into the configuration unchanged.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBps(int bps) {
            this.bps = bps;
            return this;
        }

        public VideoConfiguration build() {
            // Values are copied, so changing the builder later does not affect a configuration
            // already built.
            return new VideoConfiguration(this);
        }
    }
}
