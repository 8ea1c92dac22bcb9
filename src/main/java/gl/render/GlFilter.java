package gl.render;

import app.render.FramebufferPool;

/**
 * Draws an external (OES) texture, such as a decoder's SurfaceTexture frame, or a 2D texture, with
 * its transform into a 2D texture of frameWidth x frameHeight that later passes read.
 */
public class GlFilter {
    public final boolean oes;
    public int inputTexture = -1;
    public int frameWidth;
    public int frameHeight;
    private QuadProgram program;
    private FramebufferPool pool;
    private final float[] identity = GlUtil.createIdentityMatrix();

    public GlFilter() {
        this(true);
    }

    public GlFilter(boolean oes) {
        this.oes = oes;
    }

    public void setSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void init() {
        program = new QuadProgram(oes);
        pool = new FramebufferPool(frameWidth, frameHeight, false);
    }

    public void draw(float[] texMatrix) {
        pool.bindCurrent();
        program.draw(inputTexture, identity, texMatrix != null ? texMatrix : identity, null, 0, false);
        pool.restoreFramebuffer();
    }

    public int getTextureId() {
        return pool != null ? pool.getCurrentTexture() : -1;
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
        if (pool != null) {
            pool.release();
            pool = null;
        }
    }
}
