package app.render;

import android.content.Context;
import android.opengl.GLES20;

import com.garbeto.media.utils.FileUtil;

import gl.render.MatrixUtil;
import h.n.a.h.beauty.GlFilter;

/**
 * Draws the finished frame (a 2D texture of the source size) onto the current window surface of
 * the view size: the screen or the encoder's input. The fit type (setRotation: 1 crops, any other
 * value fits inside) and the offset place it. Used on the GL thread.
 */
public class FrameDrawer {
    public int offsetX;
    public int offsetY;
    public int sourceWidth;
    public int sourceHeight;
    public int viewWidth;
    public int viewHeight;
    public int fitType = MatrixUtil.TYPE_CENTERCROP;
    private final GlFilter filter;
    private final float[] matrix = MatrixUtil.newMatrix();

    public FrameDrawer(Context context) {
        filter = new GlFilter(false,
                FileUtil.getStringFromAssets(context, "beauty/vertexshader.glsl"),
                FileUtil.getStringFromAssets(context, "beauty/fragmentshader.glsl"));
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setRotation(int fitType) {
        this.fitType = fitType;
    }

    public void updateMatrix() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
        MatrixUtil.fitMatrix(matrix, fitType, sourceWidth, sourceHeight, viewWidth, viewHeight);
    }

    public void draw(int textureId) {
        if (textureId <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        if (filter.programId <= 0) {
            filter.createProgram();
            updateMatrix();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.drawQuad(viewWidth, viewHeight, textureId, matrix,
                new int[] {offsetX, offsetY, viewWidth, viewHeight});
    }
}
