/*
 * Immutable camera settings made by Builder, which starts at the front camera with auto focus at
 * 1280 by 720 and 30 fps. Only facing and focus mode have setters, so size and frame rate keep
 * their defaults unless code in this package sets them.
 */
package com.garbeto.media.facade.record;

/**
 * Camera settings for recording: which camera, how it focuses, preview size and frame rate.
 */
public final class CameraConfiguration {
    public enum Facing {
        FRONT, BACK
    }

    public enum FocusMode {
        AUTO, TOUCH, BOTH
    }

    public static final int DEFAULT_WIDTH = 1280;
    /**
     * Width comes before height in landscape order here, unlike the encoder's portrait default of
     * 720 by 1280.
     */
    public static final int DEFAULT_HEIGHT = 720;
    public static final int DEFAULT_FPS = 30;

    public final Facing facing;
    public final FocusMode focusMode;
    public final int width;
    public final int height;
    public final int fps;

    private CameraConfiguration(Builder builder) {
        facing = builder.facing;
        focusMode = builder.focusMode;
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
    }

    public static CameraConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        Facing facing = Facing.FRONT;
        FocusMode focusMode = FocusMode.AUTO;
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        int fps = DEFAULT_FPS;

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public Builder setFocusMode(FocusMode focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        /**
         * Copies the builder's values; a null passed to either setter stays null in the
         * configuration.
         */
        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
