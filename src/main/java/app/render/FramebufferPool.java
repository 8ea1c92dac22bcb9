/*
 * The constructor creates a framebuffer object, two RGBA textures of one size, and an optional
 * 16-bit depth renderbuffer on the current GL context. bindCurrent saves the framebuffer that is
 * bound, attaches the texture at currentIndex and sets the viewport to the pool size.
 * restoreFramebuffer rebinds the saved framebuffer but leaves the viewport alone. release frees
 * each object the constructor made.
 */
package app.render;

import android.opengl.GLES20;

/**
 * Two RGBA textures behind one framebuffer, for ping-pong passes: bindCurrent makes the current
 * texture the draw target (flip currentIndex to use the other), restoreFramebuffer returns to the
 * framebuffer bound before. Made and used on the GL thread.
 */
public class FramebufferPool {
    public final int width;
    public final int height;
    public final boolean depth;
    public final int[] textures = new int[2];
    public final int[] framebuffer = new int[1];
    public final int[] depthBuffer = new int[1];
    /**
     * It must be 0 or 1, since getCurrentTexture indexes the two-element textures array.
     */
    public int currentIndex;
    /**
     * It holds one saved binding, so a second bindCurrent before restoreFramebuffer overwrites the
     * first.
     */
    private final int[] previous = new int[1];

    public FramebufferPool(int width, int height, boolean depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // A null pixel buffer allocates storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamp-to-edge wrapping and no mipmaps are what OpenGL ES 2.0 needs to sample
            // textures whose sides are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Unbinding leaves texture unit state as it was for whoever draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (depth) {
            GLES20.glGenRenderbuffers(1, depthBuffer, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        }
    }

    public int getCurrentTexture() {
        return textures[currentIndex];
    }

    public void bindCurrent() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        // The attachment is set on every call, so flipping currentIndex between binds switches the
        // target.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, getCurrentTexture(), 0);
        if (depth) {
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBuffer[0]);
        }
        // The caller must set the viewport back after restoreFramebuffer, because it is not
        // restored.
        GLES20.glViewport(0, 0, width, height);
    }

    public void restoreFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public void release() {
        GLES20.glDeleteTextures(2, textures, 0);
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        // The renderbuffer exists only when depth was requested.
        if (depth) {
            GLES20.glDeleteRenderbuffers(1, depthBuffer, 0);
        }
    }
}
