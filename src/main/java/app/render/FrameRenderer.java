package app.render;

import android.opengl.GLSurfaceView;

/**
 * A GLSurfaceView renderer of the record preview that can also feed a surface encoder.
 */
public interface FrameRenderer extends GLSurfaceView.Renderer {
    /** NORMAL is the camera preview alone (GlRenderer), PK the duet or follow-shoot preview. */
    enum RenderMode {
        NORMAL, PK
    }

    /** Told once the renderer's GL surface exists. */
    interface FrameListener {
        void onSurfaceReady();
    }

    /** A decoder that hands its frames to a renderer. */
    interface Callback {
    }

    /** Frames go to this encoder's input surface from the next frame on; null stops that. */
    void setEncoder(VideoEncoder encoder);

    void setMirrored(boolean mirrored);
}
