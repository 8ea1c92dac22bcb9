package gl.render;

import android.opengl.GLES11Ext;

import java.util.ArrayDeque;

import app.render.FramebufferPool;

/**
 * Copies the input texture (external OES by default) with its transform into a fresh 2D texture
 * of width x height, so decoded frames can be kept; releaseTexture hands a copy back for reuse.
 * Used on the GL thread.
 */
public class TextureRenderer {
    public static final int DEFAULT_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    public int textureTarget = DEFAULT_TARGET;
    public int inputTextureId = -1;
    public int width;
    public int height;
    private QuadProgram program;
    private final ArrayDeque<FramebufferPool> free = new ArrayDeque<>();
    private final java.util.HashMap<Integer, FramebufferPool> used = new java.util.HashMap<>();
    private final float[] identity = GlUtil.createIdentityMatrix();

    /** Returns the id of the texture the frame was copied into. */
    public int drawFrame(float[] texMatrix) {
        if (program == null) {
            program = new QuadProgram(textureTarget == DEFAULT_TARGET);
        }
        FramebufferPool target = free.poll();
        if (target == null) {
            target = new FramebufferPool(width, height, false);
        }
        target.bindCurrent();
        program.draw(inputTextureId, identity, texMatrix != null ? texMatrix : identity, null, 0, false);
        target.restoreFramebuffer();
        used.put(target.getCurrentTexture(), target);
        return target.getCurrentTexture();
    }

    public void releaseTexture(int textureId) {
        FramebufferPool target = used.remove(textureId);
        if (target != null) {
            free.add(target);
        }
    }

    public void release() {
        for (FramebufferPool target : free) {
            target.release();
        }
        for (FramebufferPool target : used.values()) {
            target.release();
        }
        free.clear();
        used.clear();
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
