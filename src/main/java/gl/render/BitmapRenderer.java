package gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Draws a bitmap (paster, watermark or overlay) over a width x height surface, blended.
 * Used on the GL thread; init uploads the bitmap.
 */
public class BitmapRenderer {
    public int width;
    public int height;
    public boolean textureReady;
    private Bitmap bitmap;
    private boolean recycleAfterUpload;
    private int texture;
    private QuadProgram program;
    private final float[] identity = GlUtil.createIdentityMatrix();
    /** Bitmaps are top-down; GL textures bottom-up. */
    private final float[] flip = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};

    /** recycle: free the bitmap once it is uploaded. */
    public void setBitmap(Bitmap bitmap, boolean recycle) {
        this.bitmap = bitmap;
        this.recycleAfterUpload = recycle;
        textureReady = false;
    }

    public void init() {
        if (program == null) {
            program = new QuadProgram(false);
        }
        GlUtil.deleteTexture(texture);
        texture = QuadProgram.loadTexture(bitmap);
        if (texture > 0 && recycleAfterUpload) {
            bitmap.recycle();
        }
        textureReady = true;
    }

    public void draw() {
        if (!textureReady) {
            init();
        }
        if (texture <= 0) {
            return;
        }
        GLES20.glViewport(0, 0, width, height);
        program.draw(texture, identity, flip, null, 0, true);
    }
}
