/*
 * Callback interface that receives either a frame bitmap with its time and rotation, or a failure.
 */
package app.media.preview;

import android.graphics.Bitmap;

/**
 * 回调
 */

public interface FrameCallback {
    void onFrame(Bitmap bitmap, long time, int rotation);
    void onFail();
}
