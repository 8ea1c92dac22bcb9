/*
 * Renders the camera preview together with a played-back video into an output-sized framebuffer,
 * laid out either side by side (DuetRenderer) or as a full frame with a small bordered window
 * (PipRenderer). Each frame, onDrawFrame takes the player's texture, and drawTexture checks that
 * the current RenderMode matches shootMode, rebuilding it through applyPreviewSize when it does
 * not. The mode then runs its draw: filters, a compositing renderPass, and a final copy.
 * onSurfaceChanged drops the mode, so the next drawTexture rebuilds sizes from the new surface;
 * setShootMode only changes state, and the rebuild happens on the next drawn frame.
 */
package app.render;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.utils.LFLog;

import app.util2.AppUtils;
import app.preset.VideoPresets;
import gl.render.MatrixUtil;
import app.media.player2.MediaSpeedPlayer;
import app.media.record.RecordMode;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 线程端 渲染类
 */
public class PreviewRenderer extends GlRenderer {
    /**
     * Output-sized target that both modes composite into; applyPreviewSize releases and recreates
     * it whenever the mode is rebuilt.
     */
    public FramebufferPool frameBuffer;
    /**
     * The player's texture, refreshed in onDrawFrame. Inner renderPass methods reach it as
     * PreviewRenderer.this.textureId, because their own parameter with the same name is the camera
     * texture.
     */
    public int textureId = -1;
    /**
     * Null until the first drawTexture and again after onSurfaceChanged; drawTexture rebuilds it
     * when it is null.
     */
    public RenderMode renderMode;

    public AudioController source;
    /**
     * True while a recording stage or encoder drawer is present, so the pause or play task is
     * posted once per transition rather than every frame.
     */
    public boolean sourceAttached = false;

    /**
     * Size the duet layout uses when fitting the player texture into its half of the frame.
     */
    public int mainWidth;
    public int mainHeight;

    /**
     * Copied from videoConfig2 in applyPreviewSize; this is the size of frameBuffer and of the
     * source given to the on-screen drawer.
     */
    public int outputWidth;
    public int outputHeight;

    public VideoConfiguration videoConfig2;
    /**
     * Pushed into source and its player by setShootMode.
     */
    public float playbackSpeed;
    public RecordMode shootMode;

    public PreviewRenderer(GLSurfaceView glView) {
        super(glView);
        videoConfig2 = VideoConfiguration.createDefault();
        source = new AudioController();
        playbackSpeed = 1.0f;
        shootMode = RecordMode.DUET;
    }

    /**
     * Unlike currentTextureId this does not check for null, so call it only once a mode exists.
     */
    @Override
    public int textureId() {
        return renderMode.getTextureId();
    }

    @Override
    public int currentTextureId() {
        return renderMode != null ? renderMode.getOutputTexture() : -1;
    }

    /**
     * Rebuilds the mode when its type no longer fits shootMode. For example, DUET with a
     * PipRenderer, or a follow-shoot mode with a DuetRenderer, triggers a rebuild; DUET with a
     * DuetRenderer keeps the current mode.
     */
    @Override
    public void drawTexture(final int textureId) {
        if (renderMode != null) {
            boolean reload = false;
            if (shootMode == RecordMode.DUET
                    && renderMode instanceof PipRenderer) {
                reload = true;
            } else if (shootMode == RecordMode.FOLLOW_SHOOT_MAIN_RECORD
                    || shootMode == RecordMode.FOLLOW_SHOOT_MAIN_PLAY) {
                reload = renderMode instanceof DuetRenderer;
            }
            if (reload) {
                // Releases first because applyPreviewSize replaces the reference; otherwise the
                // PIP mode's mFBO would never be freed.
                renderMode.release();
                applyPreviewSize();
            }
        } else {
            applyPreviewSize();
        }

        // 画面处理
        if (renderMode != null) {
            renderMode.draw(textureId);
        }
    }

    /**
     * Fills the frame with one source and draws the other into a small white-bordered window near
     * the top-right corner.
     */
    public class PipRenderer extends RenderMode {
        // 边距
        public int marginDp = 8;
        /**
         * These start as dp values, and the constructor overwrites them with pixel values, so
         * every later use is in pixels.
         */
        public int topOffsetDp = 60;
        public int sizeDp = 99;

        // 边框尺寸
        public int borderWidth = 1;

        /**
         * Frame-sized buffer created lazily in draw once frameWidth is known. It receives the
         * player frame during renderPass and the finished composite at the end of draw.
         */
        public FramebufferPool mFBO;
        /**
         * Cached window rectangle, rebuilt only when the tracked source size changes.
         */
        public Rect mScissor;
        public int lastWidth, lastHeight;

        public PipRenderer() {
            Context context = glView.getContext();
            marginDp = (int) AppUtils.dpToPx(context, marginDp);
            topOffsetDp = (int) AppUtils.dpToPx(context, topOffsetDp);
            sizeDp = (int) AppUtils.dpToPx(context, sizeDp);
            borderWidth = (int) AppUtils.dpToPx(context, borderWidth);
        }

        @Override
        public void syncSize() {
            // Uses the camera's long side as width and its short side as height.
            frameWidth = maxSide;
            frameHeight = minSide;
        }

        @Override
        public void setupPass(FrameDrawer drawer) {
            drawer.setSourceSize(frameWidth, frameHeight);
            drawer.setViewSize(videoConfig2.width, videoConfig2.height);
            // Rotation 1 matches getModeId.
            drawer.setRotation(1);
        }

        @Override
        public int renderPass(int textureId) {
            float[] mvp;

            mvp = new float[16];
            // cameraProcessor is shared with the camera path, so its texture matrix is saved here,
            // replaced with the player's transform while the player frame is drawn, and restored
            // below.
            System.arraycopy(cameraProcessor.texMatrix, 0, mvp, 0, 16);
            source.player.getTransformMatrix(cameraProcessor.texMatrix);

            int playerTexture = cameraProcessor.renderFrameDefault(true, mFBO, PreviewRenderer.this.textureId);
            int cameraTexture = textureId;

            // processId fills the whole frame, overlayId goes into the small window
            int processId;
            int overlayId;
            int[] compare;
            // FOLLOW_SHOOT_MAIN_RECORD puts the camera full-frame and the player in the window;
            // every other mode reverses this. compare holds the full-frame source size followed by
            // the window source size.
            if (shootMode == RecordMode.FOLLOW_SHOOT_MAIN_RECORD) {
                processId = cameraTexture;
                overlayId = playerTexture;
                compare = new int[] {
                        frameWidth,
                        frameHeight,
                        source.videoWidth,
                        source.videoHeight
                };
            } else {
                processId = playerTexture;
                overlayId = cameraTexture;
                compare = new int[] {
                        source.videoWidth,
                        source.videoHeight,
                        frameWidth,
                        frameHeight
                };
            }
            System.arraycopy(mvp, 0, cameraProcessor.texMatrix, 0, 16);

            // Fits the full-frame source into the whole output buffer.
            float[] trans = MatrixUtil.newMatrix();
            MatrixUtil.fitMatrix(trans, 1,
                    compare[0],
                    compare[1],
                    frameBuffer.width,
                    frameBuffer.height);


            drawProcessor.renderFrame(false, frameBuffer, processId,
                    trans, new int[] {
                            0,
                            0,
                            frameBuffer.width,
                            frameBuffer.height
                    });


            // 填充背景框
            Rect rect = mScissor;
            int sw, sh;
            sw = source.videoWidth;
            sh = source.videoHeight;
            // The window is recomputed when this tracked size changes. It is the camera frame size
            // in FOLLOW_SHOOT_MAIN_PLAY and the video size otherwise.
            if (shootMode == RecordMode.FOLLOW_SHOOT_MAIN_PLAY) {
                sw = frameWidth;
                sh = frameHeight;
            }
            if (rect == null || lastWidth != sw || lastHeight != sh) {
                lastWidth = sw;
                lastHeight = sh;

                // When the surface aspect differs from the output by more than 0.001, w and h
                // shrink to the largest surface-shaped area inside the output. Example: output
                // 720x1280 and surface 1080x2400, ratio 0.45, is narrower, so fw=0.45*1280=576 and
                // fh=1280.
                int h = outputHeight, w = outputWidth;
                // 超高或超宽 修正
                int fw, fh;
                if (surfaceWidth > 0 && surfaceHeight > 0
                        && w > 0 && h > 0
                        && Math.abs((float) (surfaceWidth) / (float) surfaceHeight
                        - (float) w / (float) h) > 0.001f) {

                    if ((float) (surfaceWidth) / (float) surfaceHeight
                            < (float) w / (float) h) {
                        fw = (int) (((float) (surfaceWidth) / (float) surfaceHeight) * (float) h);
                        fh = h;
                    } else {
                        fw = w;
                        fh = (int) ((float) w / ((float) (surfaceWidth) / (float) surfaceHeight));
                    }

                    w = fw;
                    h = fh;
                }

                // Window height in surface pixels, keeping the fitted area's aspect. Continuing
                // the example with sizeDp=297: 1280*297/576=660.
                int scaleY = h * sizeDp / w;

                // Converts surface pixels to output pixels; here 576/1080≈0.533.
                float scale = (float) w / surfaceWidth;

                // Places the window's right edge at the margin inside the fitted area, then adds
                // the centering offset and subtracts the window width. With a 24px margin:
                // x=576-12=564, +72=636, -158=478. y=0+96, giving the rectangle 478,96,636,448.
                int x = w - (int) (marginDp * scale);
                int y = (outputHeight - h) / 2 + (int) (topOffsetDp * scale);

                x += (outputWidth - w) / 2;

                x -= (int) (sizeDp * scale);

                mScissor = new Rect(
                        x,
                        y,
                        x + (int) (sizeDp * scale),
                        y + (int) (scaleY * scale)
                );
                rect = mScissor;
            }

            int x, y, w, h;
            x = rect.left;
            y = rect.top;
            w = rect.right - x;
            h = rect.bottom - y;

            // Clears only the window area to white. Drawing the overlay inset by borderWidth
            // leaves this white showing as the border. The clear colour is set back to black and
            // scissoring is disabled afterwards so later clears and draws are unaffected.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            frameBuffer.bindCurrent();
            GLES20.glScissor(x, y, w, h);
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            frameBuffer.restoreFramebuffer();
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

            // Reuses trans to fit the window source into the window minus the border on each side.
            MatrixUtil.fitMatrix(trans, 1,
                    compare[2],
                    compare[3],
                    w - borderWidth * 2,
                    h - borderWidth * 2);

            drawProcessor.renderFrame(false, frameBuffer, overlayId,
                    trans, new int[] {
                            x + borderWidth,
                            y + borderWidth,
                            w - borderWidth * 2,
                            h - borderWidth * 2
                    });


            return frameBuffer.getCurrentTexture();
        }

        @Override
        public int getTextureId() {
            // Returns -1 until draw has created mFBO.
            if (mFBO != null) {
                return mFBO.getCurrentTexture();
            }
            return -1;
        }

        @Override
        public void draw(int textureId) {

            // mFBO cannot be created while frameWidth is still 0, so creation is retried on each
            // frame until then.
            if (mFBO == null) {
                if (frameWidth != 0)
                    mFBO = new FramebufferPool(frameWidth, frameHeight, false);
            }

            textureId = applyFilters(textureId);

            // Copies the filtered camera frame into the inherited pool, when there is one, before
            // compositing.
            if (framebufferPool != null) {
                drawProcessor.renderFrameDefault(true, framebufferPool, textureId);
            }

            textureId = renderPass(textureId);

            drawProcessor.renderFrameDefault(true,
                    mFBO, textureId);
        }

        /**
         * Frees only mFBO. frameBuffer belongs to the outer renderer and is released in
         * applyPreviewSize.
         */
        @Override
        public void release() {
            if (mFBO != null) {
                mFBO.release();
                mFBO = null;
            }
        }

        @Override
        public int getModeId() {
            // Also used as the on-screen drawer's rotation in applySizes.
            return 1;
        }

        @Override
        public int getOutputTexture() {
            // Returns the filtered camera frame held in the inherited pool, not the composite.
            return framebufferPool.getCurrentTexture();
        }
    }

    /**
     * Splits the output in half: the filtered camera frame on the left and the player on the
     * right.
     */
    public class DuetRenderer extends RenderMode {
        // 边距
        public int marginDp = 60;

        public DuetRenderer() {
            Context context = glView.getContext();
            // Converted to pixels; applySizes uses it to shift the on-screen drawer upward.
            marginDp = (int) AppUtils.dpToPx(context, marginDp);
        }

        @Override
        public void syncSize() {
            // Uses 600x600 until a camera size is known. Otherwise it takes half the output width
            // with the camera's aspect, for example 720/2=360 and 360*720/1280=202.
            if (maxSide == 0) {
                frameWidth = 600;
                frameHeight = 600;
            } else {
                frameWidth = videoConfig2.width / 2;
                frameHeight = frameWidth * minSide / maxSide;
            }
        }

        @Override
        public void setupPass(FrameDrawer drawer) {
            drawer.setSourceSize(outputWidth, outputHeight);
            drawer.setViewSize(videoConfig2.width, videoConfig2.height);
            // Rotation 2 here differs from getModeId, which returns 3 and is used for the
            // on-screen drawer.
            drawer.setRotation(2);
        }

        @Override
        public int renderPass(int textureId) {
            float[] mvp;

            mvp = new float[16];
            // Saves and restores the shared texture matrix around the player draw, as in the PIP
            // mode.
            System.arraycopy(cameraProcessor.texMatrix, 0, mvp, 0, 16);
            source.player.getTransformMatrix(cameraProcessor.texMatrix);
            float[] m = MatrixUtil.newMatrix();
            MatrixUtil.fitMatrix(m, 1, mainWidth, mainHeight, frameBuffer.width / 2, frameBuffer.height);
            float[] proj = MatrixUtil.newMatrix();
            // Combines the half-frame fit with the processor's position matrix, so the player
            // keeps that transform while being fitted.
            Matrix.multiplyMM(proj, 0, m, 0, cameraProcessor.posMatrix, 0);
            cameraProcessor.renderFrame(false, frameBuffer, PreviewRenderer.this.textureId,
                    proj, new int[] {
                            frameBuffer.width / 2,
                            0,
                            frameBuffer.width / 2,
                            frameBuffer.height
                    });
            System.arraycopy(mvp, 0, cameraProcessor.texMatrix, 0, 16);

            m = MatrixUtil.newMatrix();
            // Fits the camera frame into the left half.
            MatrixUtil.fitMatrix(m, 1, frameWidth, frameHeight, frameBuffer.width / 2, frameBuffer.height);

            drawProcessor.renderFrame(false, frameBuffer, textureId,
                    m,
                    new int[] {
                            0,
                            0,
                            frameBuffer.width / 2,
                            frameBuffer.height
                    }
            );


            return frameBuffer.getCurrentTexture();
        }

        @Override
        public int getTextureId() {
            if (frameBuffer != null) {
                return frameBuffer.getCurrentTexture();
            }
            return -1;
        }

        @Override
        public void draw(int textureId) {
            // Filters first, then composites both halves into frameBuffer, then draws that result
            // into frameBuffer again.
            textureId = renderPass(applyFilters(textureId));

            drawProcessor.renderFrameDefault(true, frameBuffer, textureId);
        }

        @Override
        public int getModeId() {
            return 3;
        }

        @Override
        public int getMargin() {
            return marginDp;
        }

        @Override
        public int getOutputTexture() {
            return frameBuffer.getCurrentTexture();
        }
    }

    /**
     * Contract for layouts: syncSize sets frameWidth/frameHeight before buffers are sized, draw
     * runs each frame, renderPass composites into frameBuffer and returns its texture, and release
     * frees only the mode's own buffers.
     */
    public abstract class RenderMode {
        public abstract int getModeId();

        public abstract void syncSize();

        public abstract void setupPass(FrameDrawer drawer);

        public abstract int renderPass(int textureId);

        public abstract int getTextureId();

        public abstract void draw(int textureId);

        public void release() {

        }

        public int getMargin() {
            return 0;
        }

        public abstract int getOutputTexture();
    }

    /**
     * The order matters. videoConfig2 must be rebuilt before syncSize, because the duet sizing
     * reads videoConfig2.width, and the output size and frameBuffer follow from it. Only then are
     * the on-screen and encoder drawers resized.
     */
    public final void applyPreviewSize() {
        RenderMode mode = null;
        if (shootMode == RecordMode.DUET) {
            mode = new DuetRenderer();
        } else {
            mode = new PipRenderer();
        }

        renderMode = mode;

        // 尺寸同步
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        videoConfig2 = VideoPresets.buildConfiguration(surfaceWidth, surfaceHeight, shootMode);
        renderMode.syncSize();
        outputWidth = videoConfig2.width;
        outputHeight = videoConfig2.height;
        frameBuffer = new FramebufferPool(outputWidth, outputHeight, false);

        if (drawer != null) {
            applySizes(drawer);
        }

        if (eglDrawer != null) {
            if (renderMode != null) {
                renderMode.setupPass(eglDrawer);
            }
        }
    }

    @Override
    public void applySizes(FrameDrawer drawer) {
        drawer.setSourceSize(outputWidth, outputHeight);
        drawer.setViewSize(surfaceWidth, surfaceHeight);

        if (renderMode != null) {
            drawer.setRotation(renderMode.getModeId());
            int margin = renderMode.getMargin();
            drawer.offsetX = 0;
            drawer.offsetY = -margin;

            drawer.updateMatrix();
        }
    }

    @Override
    public void setupDrawer(FrameDrawer drawer) {
        if (renderMode != null) {
            renderMode.setupPass(drawer);
        }
    }

    @Override
    public int processTexture(int textureId) {
        // Requires a mode to exist; there is no null check here.
        return renderMode.renderPass(textureId);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LFLog.d("LfMedia", "Render surface created");
        super.onSurfaceCreated(gl, config);
        LFLog.d("render_dev", "getTexture" + String.valueOf(textureId));
        // Starts the player on the render handler if a source is set; an IOException is only
        // printed.
        RenderHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source.sourcePath != null) {
                        source.player.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs every frame so the player texture id is current before compositing.
        textureId = source.player.ensureTexture();

        // When a recording stage or encoder drawer appears, a pause task is posted once; when both
        // are gone, a play task is posted. The flag flips even without a source path.
        if (recordStage != null || eglDrawer != null) {
            if (!sourceAttached) {
                if (source.sourcePath != null) {
                    RenderHandler.getInstance().post(new AudioPauseTask(source));
                }
                sourceAttached = true;
            }
        } else if (sourceAttached) {
            sourceAttached = false;
            if (source.sourcePath != null) {
                RenderHandler.getInstance().post(new AudioPlayTask(source));
            }
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Sets the colour for the next frame's clear, not this one.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        super.onDrawFrame(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);

        // Releases the mode so that the next drawTexture goes through applyPreviewSize with the
        // new surface size.
        videoConfig2 = VideoPresets.buildConfiguration(surfaceWidth, surfaceHeight, shootMode);

        if (renderMode != null) {
            renderMode.release();
            renderMode = null;
        }
    }

    @Override
    public void setMirrored(boolean mirrored) {
    }

    @Override
    public void setEncoder(VideoEncoder encoder) {
        // Gives the encoder the current configuration object. A later applyPreviewSize assigns a
        // new object to videoConfig2, which does not change the encoder's reference.
        if (encoder != null)
            encoder.videoConfig = videoConfig2;

        super.setEncoder(encoder);
    }

    /**
     * Only records the mode. The layout changes on the next drawTexture, and only for the
     * combinations it checks. The method also pushes playbackSpeed to the source, its player, and
     * the tempo when soundTouch exists.
     */
    public synchronized void setShootMode(RecordMode mode) {
        shootMode = mode;
        source.playbackRate = playbackSpeed;
        {
            MediaSpeedPlayer speedPlayer = source.player;
            speedPlayer.playbackRate = source.playbackRate;
            if (speedPlayer.soundTouch != null)
                speedPlayer.soundTouch.setTempo2(speedPlayer.playbackRate);
        }
    }
}
