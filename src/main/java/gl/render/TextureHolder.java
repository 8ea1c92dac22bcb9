package gl.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * An external (OES) texture with the SurfaceTexture and Surface that a decoder or camera draws
 * into. Made on the GL thread.
 */
public class TextureHolder {
    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public TextureHolder() {
        textureId = GlUtil.createOesTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
    }

    public void updateTexImage() {
        surfaceTexture.updateTexImage();
    }

    /** Latches the newest frame and writes its transform into matrix. */
    public void updateTexImage(float[] matrix) {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);
    }
}
