/*
 * onSurfaceCreated builds the camera and draw programs and a fresh OES texture and SurfaceTexture,
 * and drops framebufferPool. onSurfaceChanged records the surface size. Each new camera frame
 * requests a render. onDrawFrame runs the queued Start tasks, latches the frame, and re-reads the
 * camera size when sizeDirty is set, which builds framebufferPool. It draws only once a pool
 * exists, then runs the End tasks. Other threads reach the renderer through postTask, the setters
 * that raise the volatile sizeDirty, setPaster, and the lock-guarded setEncoder.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.mp4.model.CameraManager;
import app.mp4.model.Options;
import gl.render.BitmapRenderer;
import gl.render.GlUtil;
import h.n.a.h.beauty.BeautyFilter;
import h.n.a.h.beauty.GlFilter;
import media.engine.core.filter.OverlayFilter;

/**
 * The camera preview on the GL thread: the camera's external texture is turned upright into
 * framebufferPool (cameraProcessor), passed through the beauty filter (while filterEnabled) and
 * the colour filter (outputProcessor), then drawn to the screen (drawer) with the paster on top
 * and, while an encoder is set, a second time into the encoder's input (recordStage, eglDrawer).
 * recordState: 0 an encoder is set and no frame has reached it yet, 1 frames go to it, 2 its
 * stream is finished. lock guards the encoder and the record stage.
 */
public class GlRenderer implements FrameRenderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "LfMedia";
    /**
     * The fragment shader for cameraProcessor copies the camera's external OES texture unchanged;
     * an external sampler needs the extension line.
     */
    private static final String OES_FRAGMENT = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * Start tasks run before the camera frame is latched, End tasks after it is drawn.
     */
    public enum TaskPosition {
        Start, End
    }

    public final GLSurfaceView glView;
    public FrameListener readyListener;
    public SurfaceTexture surfaceTexture;
    /**
     * It stays -1 until onSurfaceCreated makes the OES texture.
     */
    public int cameraTexture = -1;
    public GlFilter cameraProcessor;
    public GlFilter drawProcessor;
    public BeautyFilter effectProcessor;
    /**
     * The beauty pass runs only while this is true; the colour pass in applyFilters always runs.
     */
    public boolean filterEnabled;
    public OverlayFilter outputProcessor;
    public FramebufferPool framebufferPool;
    public FrameDrawer drawer;
    public FrameDrawer eglDrawer;
    public BitmapRenderer pasterDrawer;
    public boolean mirror;
    public VideoConfiguration videoConfig = VideoConfiguration.createDefault();
    public VideoEncoder encoder;
    public RenderStage recordStage;
    public int recordState;
    public final ReentrantLock lock = new ReentrantLock();
    public int surfaceWidth;
    public int surfaceHeight;
    public int frameWidth;
    public int frameHeight;
    public int maxSide;
    public int minSide;
    /**
     * It stays -1 until the first frame is drawn, and FrameDrawer.draw ignores ids of zero or
     * less.
     */
    public int outputTexture = -1;
    /**
     * Other threads set it and the GL thread reads it, hence volatile; it starts true so the first
     * frame reads the camera size.
     */
    private volatile boolean sizeDirty = true;
    /**
     * Each list is its own lock, so posting a Start task never waits on End tasks.
     */
    private final List<Runnable> startTasks = new ArrayList<>();
    private final List<Runnable> endTasks = new ArrayList<>();

    public GlRenderer(GLSurfaceView glView) {
        this.glView = glView;
        Context context = glView.getContext();
        effectProcessor = new BeautyFilter(context);
        outputProcessor = new OverlayFilter(context);
        drawer = new FrameDrawer(context);
    }

    /** Runs task on the GL thread before (Start) or after (End) the next frame is drawn. */
    public void postTask(TaskPosition position, Runnable task) {
        List<Runnable> tasks = position == TaskPosition.Start ? startTasks : endTasks;
        synchronized (tasks) {
            tasks.add(task);
        }
        // Requesting a render lets the task run even when no camera frame arrives to trigger one.
        glView.requestRender();
    }

    private void runTasks(List<Runnable> tasks) {
        List<Runnable> copy;
        synchronized (tasks) {
            // The list is copied and cleared under the lock and then run outside it. A task posted
            // while tasks run waits for the next frame instead of changing the list being
            // iterated.
            copy = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : copy) {
            task.run();
        }
    }

    public void setVideoConfig(VideoConfiguration videoConfig) {
        this.videoConfig = videoConfig;
        // The encoder drawer's view size comes from videoConfig and is refreshed in
        // updateFrameSize.
        sizeDirty = true;
    }

    /** The camera changed: the frame size and orientation are read again at the next frame. */
    public void scheduleSizeUpdate() {
        sizeDirty = true;
    }

    /** A bitmap shown over the preview (not recorded); null for none. */
    public void setPaster(Bitmap paster) {
        if (paster == null) {
            pasterDrawer = null;
            return;
        }
        BitmapRenderer renderer = new BitmapRenderer();
        renderer.setBitmap(paster, false);
        pasterDrawer = renderer;
    }

    @Override
    public void setEncoder(VideoEncoder encoder) {
        // The lock keeps the encoder swap from interleaving with the record block in drawFrame.
        lock.lock();
        try {
            this.encoder = encoder;
            if (encoder != null) {
                // A state of 0 makes the next drawFrame build a RenderStage and eglDrawer for this
                // encoder.
                recordState = 0;
            } else {
                // recordStage is kept, so finishRecording can still end that encoder's stream.
                eglDrawer = null;
            }
        } finally {
            lock.unlock();
        }
    }

    /** Ends the encoder's stream; called with lock held once no more frames will be drawn. */
    public void finishRecording() {
        // recordStage is null if no frame ever reached an encoder.
        if (recordStage != null) {
            recordStage.encoder.signalEndOfStream();
        }
    }

    @Override
    public void setMirrored(boolean mirrored) {
        mirror = mirrored;
        sizeDirty = true;
    }

    /** The texture the encoder records. */
    public int textureId() {
        return outputTexture;
    }

    /** The texture the screen shows. */
    public int currentTextureId() {
        return outputTexture;
    }

    public void drawTexture(int textureId) {
        // processTexture returns its input, so the colour-filter output becomes outputTexture,
        // which both textureId and currentTextureId report.
        outputTexture = processTexture(applyFilters(textureId));
    }

    public int applyFilters(int textureId) {
        if (filterEnabled) {
            // Each pass takes the previous texture and its return value is used as the next input.
            textureId = effectProcessor.renderFrameDefault(true, framebufferPool, textureId);
        }
        return outputProcessor.renderFrameDefault(true, framebufferPool, textureId);
    }

    public int processTexture(int textureId) {
        return textureId;
    }

    /** The screen drawer: the frame fitted to the surface. */
    public void applySizes(FrameDrawer drawer) {
        drawer.setSourceSize(frameWidth, frameHeight);
        drawer.setViewSize(surfaceWidth, surfaceHeight);
        // setupDrawer does not rebuild the matrix, so its callers call updateMatrix after it.
        drawer.updateMatrix();
    }

    /** The encoder drawer: the frame fitted to the video size. */
    public void setupDrawer(FrameDrawer drawer) {
        drawer.setSourceSize(frameWidth, frameHeight);
        drawer.setViewSize(videoConfig.width, videoConfig.height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Context context = glView.getContext();
        String vertex = FileUtil.getStringFromAssets(context, "beauty/vertexshader.glsl");
        cameraProcessor = new GlFilter(true, vertex, OES_FRAGMENT);
        cameraProcessor.createProgram();
        drawProcessor = new GlFilter(false, vertex,
                FileUtil.getStringFromAssets(context, "beauty/fragmentshader.glsl"));
        drawProcessor.createProgram();
        cameraTexture = GlUtil.createOesTexture();
        // The old SurfaceTexture's listener is removed before release, so it stops requesting
        // renders.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        // The pool is dropped without release, and sizeDirty makes the next frame build one for
        // this context.
        framebufferPool = null;
        sizeDirty = true;
        if (readyListener != null) {
            // This is called on the GL thread.
            readyListener.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (drawer != null) {
            applySizes(drawer);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may arrive on any thread; updateTexImage must wait for onDrawFrame on the GL
        // thread.
        glView.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        runTasks(startTasks);
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
            // The camera's transform goes into cameraProcessor so its pass samples the frame the
            // right way.
            surfaceTexture.getTransformMatrix(cameraProcessor.texMatrix);
            if (sizeDirty) {
                updateFrameSize();
            }
            // Until updateFrameSize succeeds (no camera open, for example), frames are skipped but
            // tasks still run.
            if (framebufferPool != null) {
                drawFrame();
            }
        }
        runTasks(endTasks);
    }

    private void drawFrame() {
        drawTexture(cameraProcessor.renderFrameDefault(true, framebufferPool, cameraTexture));
        drawer.draw(currentTextureId());
        // The field is read once into a local, so a setPaster(null) between the check and the draw
        // cannot null it.
        BitmapRenderer paster = pasterDrawer;
        if (paster != null) {
            paster.width = surfaceWidth;
            paster.height = surfaceHeight;
            paster.draw();
        }
        lock.lock();
        try {
            if (encoder != null && recordState == 0) {
                try {
                    // RenderStage takes the current EGL display and context, so it must be built
                    // here on the GL thread.
                    recordStage = new RenderStage(encoder);
                    eglDrawer = new FrameDrawer(glView.getContext());
                    setupDrawer(eglDrawer);
                    eglDrawer.updateMatrix();
                    recordState = 1;
                } catch (IOException | RuntimeException e) {
                    LFLog.e(TAG, "Can't record into the encoder: " + e);
                    // After a failure nothing is retried until setEncoder sets the state back to
                    // 0.
                    recordState = 2;
                }
            }
            // While the encoder is paused, frames are shown on screen but none are drawn into it.
            if (encoder != null && recordState == 1 && !encoder.paused) {
                recordStage.draw(eglDrawer, textureId());
            }
        } finally {
            lock.unlock();
        }
    }

    /** Reads the preview size and orientation of the open camera; the frame is kept upright. */
    private void updateFrameSize() {
        CameraManager manager = CameraManager.getInstance();
        Camera camera = manager.camera;
        Options options = manager.currentOptions;
        // sizeDirty stays true, so the next frame tries again.
        if (camera == null || options == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        sizeDirty = false;
        maxSide = Math.max(size.width, size.height);
        minSide = Math.min(size.width, size.height);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(options.width, info);
        boolean rotated = info.orientation % 180 != 0;
        // For example, a 1280x720 preview with orientation 90 gives a 720x1280 frame, and with
        // orientation 0 it stays 1280x720.
        frameWidth = rotated ? minSide : maxSide;
        frameHeight = rotated ? maxSide : minSide;
        float[] position = cameraProcessor.posMatrix;
        Matrix.setIdentityM(position, 0);
        // Rotating the position matrix by minus the sensor orientation about z turns the image
        // upright.
        Matrix.rotateM(position, 0, -info.orientation, 0f, 0f, 1f);
        // The front camera is shown as a mirror; the mirror flag turns that around.
        if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) != mirror) {
            Matrix.scaleM(position, 0, -1f, 1f, 1f);
        }
        if (framebufferPool != null) {
            framebufferPool.release();
        }
        // The pool is rebuilt at the new frame size, and the old pool's GL objects are freed
        // first.
        framebufferPool = new FramebufferPool(frameWidth, frameHeight, false);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        applySizes(drawer);
        // eglDrawer exists only after recording has started, and it is refitted to the new frame
        // size.
        if (eglDrawer != null) {
            setupDrawer(eglDrawer);
            eglDrawer.updateMatrix();
        }
    }
}
