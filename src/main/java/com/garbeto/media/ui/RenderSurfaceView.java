/*
 * Hosts an OpenGL renderer and passes the surface's lifecycle on to a camera recorder.
 * setupRenderer picks GLES 3 or 2 from the device configuration and stores that choice in the
 * shared GlContextConfig. It installs a window-surface factory that tells the FrameEncoder
 * singleton before each EGL surface is destroyed, and it registers this view as the renderer's
 * ready listener. When the renderer reports ready, the recorder is marked surface-ready. When the
 * holder's surface is destroyed, the recorder is marked not ready. Both paths cast the listener to
 * CameraSurfaceListener.
 */
package com.garbeto.media.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.garbeto.media.utils.LFLog;

import app.effect.filter.FrameEncoder;
import app.render.FrameRenderer;
import app.render.GlRenderer;
import media.sdk.core.gl.GlContextConfig;
import app.media.record.CameraRecorder;
import app.media.record.CameraRecorder.CameraSurfaceListener;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class RenderSurfaceView extends GLSurfaceView implements FrameRenderer.FrameListener {
    public SurfaceListener surfaceListener;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceDestroyed(SurfaceHolder holder) {
            LFLog.d("LfMedia", "SurfaceView destroy");
            if (surfaceListener != null) {
                // Any other SurfaceListener implementation makes this cast throw
                // ClassCastException.
                CameraSurfaceListener cutter = (CameraSurfaceListener) surfaceListener;
                CameraRecorder recorder = cutter.recorder;
                recorder.surfaceReady = false;
                recorder.handleSurfaceDestroyed();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            LFLog.d("LfMedia", "SurfaceView width:" + w + " height:" + h);
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void surfaceCreated(SurfaceHolder holder) {
            LFLog.d("LfMedia", "SurfaceView created");
        }
    };

    public void setupRenderer(FrameRenderer render) {
        boolean supportsGLES3 = false;
        // If querying the device configuration fails, supportsGLES3 stays false and the context
        // falls back to version 2.
        try {
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in its upper 16 bits. For example, 0x20000
            // (GLES 2.0) fails this test, and 0x30000 or higher passes.
            supportsGLES3 = info.reqGlEsVersion >= 0x30000;
        } catch (Exception e) {
        }
        int clientVersion = supportsGLES3 ? 3 : 2;

        setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
            @Override
            public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
                return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            }

            @Override
            public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface eglSurface) {
                // This runs before eglDestroySurface, so the encoder learns of the loss while the
                // surface still exists.
                FrameEncoder.getInstance().onSurfaceDestroyed();
                egl.eglDestroySurface(display, eglSurface);
            }
        });
        GlContextConfig.instance().clientVersion = clientVersion;
        // GLSurfaceView requires this call and the surface factory to be set before setRenderer.
        setEGLContextClientVersion(clientVersion);
        setRenderer(render);

        // The renderer must be a GlRenderer, or this cast throws.
        GlRenderer render1 = (GlRenderer) render;
        render1.readyListener = this;
        // Frames are drawn only when requestRender is called, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // This callback is added beside GLSurfaceView's own holder callback, so both receive each
        // surface event.
        holder.addCallback(surfaceCallback);
    }

    @Override
    public void onSurfaceReady() {
        if (surfaceListener != null) {
            CameraSurfaceListener cutter = (CameraSurfaceListener) surfaceListener;
            // The ready flag is set before handleSurfaceReady runs.
            CameraRecorder.setSurfaceReady(cutter.recorder, true);
            cutter.recorder.handleSurfaceReady();
        }
    }

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
    }


    /**
     * The interface has no members; callers of this view must pass a CameraSurfaceListener.
     */
    public interface SurfaceListener {

    }
}
