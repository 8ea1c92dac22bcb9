/*
 * Shows one video frame through a GLSurfaceView fitted inside this layout, and can capture a
 * series of evenly spaced frames as bitmaps. Seek and capture requests go as messages to a
 * background HandlerThread, where messageCallback moves the FrameDecoder and waits for the
 * CoverRenderer to draw. When the renderer reports its surface, a decoder is built for dataSource
 * and the view seeks to 0. Capture runs in a loop: CaptureSession.scheduleCapture posts a capture
 * message, and PixelReader.saveFrame reads the drawn pixels, hands them on and schedules the next
 * frame. The shared flags frameReady and capturing decide when the loop may move on.
 */
package com.garbeto.media.facade.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.media.preview.FrameCallback;
import app.media.preview.PreviewController;
import app.media.preview.PreviewSurfaceCallback;
import gl.render.BitmapRenderer;
import app.render.FramebufferPool;
import cover.render.CoverRenderer;
import cover.render.FrameDecoder;
import cover.render.RenderConfig;
import cover.render.SurfaceCallback;
import media.metadata.VideoMetadata;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CoverFrameView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public Context context;
    public GLSurfaceView glView;
    public CoverRenderer renderer;
    public Surface surface;
    public FrameDecoder decoder;
    public int viewWidth;
    public int viewHeight;
    public int videoWidth;
    public int videoHeight;
    public boolean frameReady = false;
    public boolean capturing = false;
    public HandlerThread seekThread;
    public Handler seekHandler;
    /**
     * Starts at -100 so the first seek to 0 differs by 100, passes the 10 ms check and really
     * seeks.
     */
    public long time = -100;
    public String dataSource;
    public Bitmap paster;
    public Bitmap lookup;

    public CaptureSession capturer;
    public ByteBuffer pixelBuffer;

    public ViewGroup coverView;

    // what == 1: seek the preview, what == 2: render and read back one capture frame
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    long trimTimeInMillis = (long) msg.obj;
                    // Requests within 10 of the last shown time skip the decoder; for example,
                    // with time 500, a request for 505 only marks the frame ready.
                    if (Math.abs(trimTimeInMillis - time) >= 10) {
                        if (surface != null) {
                            if (decoder != null) {
                                decoder.seekTo(trimTimeInMillis);
                            }
                            if (renderer != null) {
                                renderer.awaitFrame();
                            }
                            time = trimTimeInMillis;
                        }
                    }
                    // Set even when the seek was skipped or there is no surface yet, so a waiting
                    // capture session can start after any seek message.
                    frameReady = true;
                    if (capturer != null && capturer.running)
                        capturer.scheduleCapture();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                // capturing stays true until PixelReader.saveFrame clears it, so a second capture
                // message cannot start while a frame is still being read.
                if (!capturing && capturer != null && capturer.running) {
                    long outputTime = (long) msg.obj;
                    capturing = true;
                    int count = msg.arg1;
                    CaptureSession c = capturer;
                    int width = c.width;
                    int height = c.height;
                    FrameCallback cb = c.saver;
                    // Four bytes per RGBA pixel, so a 320x240 capture needs 307200 bytes; the
                    // direct buffer is reallocated only when this size changes.
                    int size = width * height * 4;
                    if (pixelBuffer == null || size != pixelBuffer.capacity()) {
                        pixelBuffer = ByteBuffer.allocateDirect(size);
                        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    }
                    if (surface != null) {
                        if (decoder != null) {
                            decoder.seekTo(outputTime);
                        }
                        if (renderer != null) {
                            // The reader is handed to the renderer as its draw target, so it
                            // receives the framebuffer after the next frame is drawn at this time.
                            PixelReader r = new PixelReader(outputTime, count, cb);
                            renderer.setDrawTarget(width, height, r);
                            renderer.awaitFrame();
                        }
                    }
                }
            }
            // Returning false lets the Handler run its own handleMessage as well, which for this
            // Handler is the default.
            return false;
        }
    };
    public SurfaceCallback surfaceCallback = new SurfaceCallback() {
        @Override
        public void onSurfaceReady(final Surface s) {
            surface = s;
            // The decoder is built on the UI thread, and seekTo(0) sends a message only because
            // decoder has just been assigned.
            post(new Runnable() {
                @Override
                public void run() {
                    decoder = new FrameDecoder(dataSource, surface);
                    seekTo(0);
                }
            });
        }
    };

    public OnSurfaceListener surfaceListener;

    public CoverFrameView(Context context) {
        this(context, null);
    }

    public CoverFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        glView = new GLSurfaceView(this.context);
        renderer = new CoverRenderer(glView);
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        glView.setLayoutParams(params1);
        renderer.setSurfaceCallback(surfaceCallback);
        // paster and lookup are still null during construction, so these calls pass null through
        // to the renderer setup.
        setPaster(paster);
        setLookup(lookup);
        glView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        addView(glView);
        initSeekThread();
        // Fitting waits for layout, because the view size is unknown until onGlobalLayout runs.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public PreviewController createCapturer() {
        return new CaptureSession();
    }


    /**
     * Drops queued seek and capture messages before releasing the decoder, so the seek thread does
     * not use it afterwards.
     */
    public synchronized void release() {
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }

        if (decoder != null) {
            decoder.release();
        }
        if (seekThread != null) {
            seekThread.quit();
        }
    }

    public void setCoverView(ViewGroup view) {
        coverView = view;
        // Added after glView, so it is drawn above the video.
        if (coverView != null)
            addView(coverView);
    }

    public void setPaster(Bitmap overlay) {
        applyPaster(overlay, false);
    }

    public void applyPaster(Bitmap overlay, boolean animate) {
        this.paster = overlay;
        if (glView != null) {
            BitmapRenderer r = new BitmapRenderer();
            r.setBitmap(overlay, animate);
            if (renderer != null)
                renderer.recorder = r;
        }
    }

    public void setDataSource(String path) {
        dataSource = path;

        VideoMetadata metadata = null;
        try {
            metadata = new VideoMetadata(path, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int rotation = metadata == null ? 0 : metadata.rotation;
        // For 90 or 270 degrees width and height are swapped, so the stored size matches the frame
        // as displayed; if reading metadata fails, both stay 0.
        if (rotation == 90 || rotation == 270) {
            videoWidth = metadata == null ? 0 : metadata.height;
            videoHeight = metadata == null ? 0 : metadata.width;
        } else {
            videoWidth = metadata == null ? 0 : metadata.width;
            videoHeight = metadata == null ? 0 : metadata.height;
        }
    }

    public void setLookup(Bitmap overlay) {
        this.lookup = overlay;
        if (glView != null) {
            renderer.coverBitmap = overlay;
        }
    }

    public  void  seekTo(long trimTimeInMillis)
    {
        if (decoder != null) {
            // Every pending message is dropped, queued capture messages included, so only the
            // latest seek runs.
            seekHandler.removeCallbacksAndMessages(null);
            Message m = seekHandler.obtainMessage();
            m.what = 1;
            m.obj = trimTimeInMillis;
            seekHandler.sendMessage(m);
        }
    }

    /**
     * Letterboxes the view to the video's aspect ratio and centres it with margins. For a
     * 1080x1920 view and 1920x1080 video, widthRatio 0.5625 is below heightRatio 1.78, so the size
     * becomes 1080x607 with topMargin (1920-607)/2 = 656.
     */
    public final void fitViewToVideo(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        float widthRatio = (float) viewWidth / videoWidth;
        float heightRatio = (float) viewHeight / videoHeight;

        int leftMargin = 0, topMargin = 0;
        if (widthRatio == heightRatio) {
            params.width = viewWidth;
            params.height = viewHeight;
        } else if (widthRatio > heightRatio) {
            params.width = (int) (heightRatio * videoWidth);
            params.height = viewHeight;
            leftMargin = (viewWidth - params.width) / 2;
        } else {
            params.width = viewWidth;
            params.height = (int) (widthRatio * videoHeight);
            topMargin = (viewHeight - params.height) / 2;
        }

        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    public final synchronized void initSeekThread() {
        seekThread = new HandlerThread("SeekThread");
        seekThread.start();
        // The Handler uses the seek thread's looper, so messageCallback runs on that thread and
        // not on the UI thread.
        seekHandler = new Handler(seekThread.getLooper(), messageCallback);
    }

    public long getTime() {
        return time;
    }

    @Override
    public void onGlobalLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Skips fitting while the layout still reports a zero size.
        if (viewHeight != 0 && viewWidth != 0) {
            fitViewToVideo(glView);
            if (coverView != null)
                fitViewToVideo(coverView);
        }
    }

    public void setOnSurfaceListener(OnSurfaceListener surfaceListener) {
    }

    public interface OnSurfaceListener {

    }

    /**
     * Holds the settings for one capture run. start() makes it the view's active capturer, and the
     * what == 1 and what == 2 steps advance it one frame at a time.
     */
    public class CaptureSession implements PreviewController {
        public boolean running = false;
        public int width;
        public int height;
        public FrameCallback saver;
        public long startTime;
        public int frameCount;
        public int frameIndex;

        public void scheduleCapture() {
            if (!running)
                return;
            // No capture until a seek message has marked a frame ready; that message then calls
            // this again.
            if (!frameReady)
                return;
            // After the last frame the view forgets this session; running stays true.
            if (frameIndex >= frameCount) {
                capturer = null;
                return;
            }
            if (capturing)
                return;
            Message m = seekHandler.obtainMessage();
            m.what = 2;
            long duration = decoder.duration;
            // frames are spread evenly from startTime to the end of the video, converted to ms
            m.obj = (startTime + (frameCount > 1 ? (duration - startTime) / (frameCount - 1) * frameIndex : 0)) / 1000;
            m.arg1 = frameIndex;
            seekHandler.sendMessageDelayed(m, 1);
        }

        @Override
        public void setSize(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public void seekTo(long timeInMillis) {
            this.startTime = timeInMillis;
        }

        @Override
        public void setOrientation(int n) {
            frameCount = n;
        }

        @Override
        public void setFrameCallback(FrameCallback callback) {
            saver = callback;
        }

        @Override
        public void cancel() {
            capturer = null;
            running = false;
        }

        @Override
        public void start() {
            capturer = this;
            running = true;
            // Restarts from the first frame; if no frame is ready yet, the next seek message will
            // start the loop.
            frameIndex = 0;
            scheduleCapture();
        }
    }

    /**
     * Gets the framebuffer of one drawn capture frame and passes a bitmap of it, with its time and
     * index, to the callback.
     */
    public class PixelReader implements RenderConfig.FrameReadListener {
        public int index;
        public FrameCallback saver;
        public long time;
        public PixelReader(long time, int index, FrameCallback saver) {
            this.index = index;
            this.saver = saver;
            this.time = time;
        }

        @Override
        public void saveFrame(FramebufferPool framebuffer) {
            framebuffer.bindCurrent();
            ((Buffer) pixelBuffer).rewind();
            GLES20.glReadPixels(0, 0, framebuffer.width, framebuffer.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            Bitmap frameBitmap = Bitmap.createBitmap(framebuffer.width, framebuffer.height,
                    Bitmap.Config.ARGB_8888);
            ((Buffer) pixelBuffer).rewind();
            frameBitmap.copyPixelsFromBuffer(pixelBuffer);
            saver.onFrame(frameBitmap, time, index);
            framebuffer.restoreFramebuffer();
            // Cleared before scheduleCapture, which returns early while capturing is true, so the
            // loop could not go on otherwise.
            capturing = false;
            if (capturer != null) {
                capturer.frameIndex++;
                capturer.scheduleCapture();
            }
        }
    }
}
