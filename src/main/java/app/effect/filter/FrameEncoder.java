package app.effect.filter;

import com.garbeto.media.facade.record.CameraConfiguration;

/**
 * Keeps the newest camera preview frame (NV21) with its size and facing for the effect filters;
 * the frame is dropped when the preview surface goes away.
 */
public final class FrameEncoder {
    private static final FrameEncoder INSTANCE = new FrameEncoder();

    private byte[] frame;
    private int width;
    private int height;
    private CameraConfiguration.Facing facing;

    private FrameEncoder() {
    }

    public static FrameEncoder getInstance() {
        return INSTANCE;
    }

    public synchronized void processFrame(byte[] data, int width, int height, CameraConfiguration.Facing facing) {
        if (frame == null || frame.length != data.length) {
            frame = new byte[data.length];
        }
        System.arraycopy(data, 0, frame, 0, data.length);
        this.width = width;
        this.height = height;
        this.facing = facing;
    }

    public synchronized void onSurfaceDestroyed() {
        frame = null;
        width = 0;
        height = 0;
        facing = null;
    }
}
