/*
 * Receives the Surface that CoverRenderer builds over its SurfaceTexture.
 */
package cover.render;

import android.view.Surface;

public interface SurfaceCallback {
    void onSurfaceReady(Surface surface);

}
