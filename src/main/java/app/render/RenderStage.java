package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import java.io.IOException;

/**
 * The encoder's input surface as an EGL window surface of the GL thread's own context, so the
 * preview frame can be drawn a second time into the encoder. Made and drawn on the GL thread.
 */
public class RenderStage {
    public final VideoEncoder encoder;
    private final EGLDisplay display;
    private final EGLContext context;
    private EGLSurface surface;

    public RenderStage(VideoEncoder encoder) throws IOException {
        this.encoder = encoder;
        display = EGL14.eglGetCurrentDisplay();
        context = EGL14.eglGetCurrentContext();
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IOException("no recordable EGL config");
        }
        surface = EGL14.eglCreateWindowSurface(display, configs[0], encoder.start(), new int[] {EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new IOException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /** Draws textureId into the encoder with drawer, stamped with the encoder's next pts. */
    public void draw(FrameDrawer drawer, int textureId) {
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        if (surface == null || !EGL14.eglMakeCurrent(display, surface, surface, context)) {
            return;
        }
        drawer.draw(textureId);
        EGLExt.eglPresentationTimeANDROID(display, surface, encoder.nextPts() * 1000L);
        EGL14.eglSwapBuffers(display, surface);
        EGL14.eglMakeCurrent(display, draw, read, context);
    }

    public void release() {
        if (surface != null) {
            EGL14.eglDestroySurface(display, surface);
            surface = null;
        }
    }
}
