/*
 * Interface for a controller that delivers frames to a FrameCallback, with orientation, size,
 * seek, start and cancel operations.
 */
package app.media.preview;

public interface PreviewController {
    void setFrameCallback(FrameCallback callback);
    void setOrientation(int videoRotation);
    void seekTo(long pos);
    void setSize(int frameWidth, int frameHeight);
    void start();
    void cancel();
}
