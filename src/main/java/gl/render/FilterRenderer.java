package gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture (textureId) of the input size onto the current surface of the output size:
 * fitted inside it, or into the viewport set with useViewport; through the LUT filter bitmap
 * when one is set, then the overlay bitmap on top. textureBuffer replaces the texture
 * coordinates (two floats per corner) to draw a crop. Used on the GL thread.
 */
public class FilterRenderer {
    public int textureId = -1;
    public int inputWidth;
    public int inputHeight;
    public int outputWidth;
    public int outputHeight;
    public boolean useViewport;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    public FloatBuffer textureBuffer;
    private Bitmap filterBitmap;
    private Bitmap overlayBitmap;
    private int lutTexture;
    private int overlayTexture;
    private boolean filterDirty;
    private QuadProgram program;
    private final float[] identity = GlUtil.createIdentityMatrix();

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public void setSize(int width, int height) {
        setInputSize(width, height);
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setRenderSize(int width, int height) {
        setOutputSize(width, height);
    }

    public void setViewSize(int width, int height) {
        setOutputSize(width, height);
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /** The LUT image of the colour filter; null for none. Uploaded at the next draw. */
    public void setFilterBitmap(Bitmap bitmap) {
        filterBitmap = bitmap;
        filterDirty = true;
    }

    /** An image drawn over the whole frame; null for none. */
    public void setBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
        if (program != null) {
            GlUtil.deleteTexture(overlayTexture);
            overlayTexture = QuadProgram.loadTexture(bitmap);
        }
    }

    public void init() {
        program = new QuadProgram(false);
        overlayTexture = QuadProgram.loadTexture(overlayBitmap);
        filterDirty = true;
    }

    public void draw() {
        if (program == null || textureId <= 0) {
            return;
        }
        if (filterDirty) {
            GlUtil.deleteTexture(lutTexture);
            lutTexture = QuadProgram.loadTexture(filterBitmap);
            filterDirty = false;
        }
        float[] mvp = GlUtil.createIdentityMatrix();
        if (useViewport) {
            GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        } else {
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            MatrixUtil.fitMatrix(mvp, MatrixUtil.TYPE_CENTERINSIDE, inputWidth, inputHeight, outputWidth, outputHeight);
        }
        program.draw(textureId, mvp, identity, textureBuffer, lutTexture, false);
        if (overlayTexture > 0) {
            program.draw(overlayTexture, identity, identity, null, 0, true);
        }
    }

    public void render() {
        draw();
    }
}
