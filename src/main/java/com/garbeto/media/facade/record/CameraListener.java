package com.garbeto.media.facade.record;

/**
 * Camera events of the recorder, on the main thread.
 */
public interface CameraListener {
    void onOpenSuccess();

    void onOpenFail(int error);

    void onCameraChange();
}
