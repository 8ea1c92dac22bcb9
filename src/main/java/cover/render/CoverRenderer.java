/*
 * Runs on the GL thread of a GLSurfaceView. onSurfaceChanged creates the external texture, its
 * SurfaceTexture and the Surface handed to SurfaceCallback, uploads the cover once and records the
 * surface size in the shared RenderConfig. Other threads call awaitFrame, requestDraw or
 * setDrawTarget, which only set flags under the locks and ask for a render. onDrawFrame then
 * latches the newest image, filters it, composites it with the cover into sourcePool and shows it
 * through matrixFilter. setDrawTarget dereferences renderState, so onSurfaceChanged must have run
 * first.
 */
package cover.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.Surface;

import gl.render.BitmapRenderer;
import gl.render.GlFilter;
import gl.render.MatrixUtil;
import app.render.FramebufferPool;

import gl.render.GlUtil;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws SurfaceTexture frames through GlFilter into offscreen pools, adds an optional cover
 * texture, and can read one frame back at a target size. frameLock pairs onFrameAvailable with
 * awaitFrame; drawLock guards frameReady and the read target that setDrawTarget sets.
 */
@TargetApi(18)
public class CoverRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    public GLSurfaceView glView;
    /**
     * Drawn after the scene on each draw, and initialised at the view size when it is not yet set
     * up.
     */
    public BitmapRenderer recorder;
    public RenderConfig renderState;
    public Bitmap coverBitmap;
    public SurfaceTexture surfaceTexture;
    public SurfaceCallback surfaceCallback;

    /**
     * Set under frameLock by onFrameAvailable; awaitFrame waits only while it is false.
     */
    public boolean frameAvailable;
    public Lock frameLock;
    public Condition frameCondition;
    /**
     * Guarded by drawLock; onDrawFrame does nothing until awaitFrame or requestDraw sets it, and
     * clears it after drawing.
     */
    public boolean frameReady;
    public Lock drawLock;
    /**
     * Stays -1 until onSurfaceChanged generates the external texture, which makes that setup run
     * once.
     */
    public int textureId = -1;
    public final float[] transformMatrix = GlUtil.createMatrix();
    public int viewWidth;
    public int viewHeight;

    public CoverRenderer(GLSurfaceView glSurfaceView) {
        this.drawLock = new ReentrantLock();
        this.frameLock = new ReentrantLock();
        this.frameCondition = this.frameLock.newCondition();
        this.glView = glSurfaceView;
    }

    public void setSurfaceCallback(SurfaceCallback onSurfaceReady) {
        this.surfaceCallback = onSurfaceReady;
    }

    /**
     * Blocks until onFrameAvailable has flagged a frame, then asks for a draw. The wait is a
     * single await rather than a loop, so an interrupt or a spurious wakeup also falls through to
     * the draw request. The two locks are taken one after the other, never together.
     */
    public void awaitFrame() {
        this.frameLock.lock();
        if (!this.frameAvailable) {
            try {
                this.frameCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.frameLock.unlock();
        this.drawLock.lock();
        this.frameReady = true;
        this.drawLock.unlock();
        this.glView.requestRender();
    }


    /**
     * Draws only when a draw was requested and renderState exists. The whole body holds drawLock,
     * so setDrawTarget cannot change the target or the listener in the middle of a draw.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        this.drawLock.lock();
        if (this.frameReady && renderState != null) {
            // Latches the newest image into the external texture; its transform matrix is read
            // right after for the filter and the shader.
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.transformMatrix);
            RenderConfig state = this.renderState;
            float[] matrix = this.transformMatrix;
            int width = state.width;
            // A -1 size or texture means onSurfaceChanged has not filled the config yet, so only
            // the recorder is drawn.
            if (width != -1 && state.height != -1 && state.textureId != -1) {
                GlFilter glFilter = state.filter;
                // Width and height are compared; a change releases the filter and both pools sized
                // for the old frame.
                if (!(glFilter == null || (glFilter.frameWidth == width && state.sourcePool.height == state.height))) {
                    glFilter.release();
                    state.filter = null;
                    state.sourcePool.release();
                    state.sourcePool = null;
                    state.filterPool.release();
                    state.filterPool = null;
                }
                // The filter and both pools are built at the current surface size, with the filter
                // reading the external texture.
                if (state.filter == null) {
                    state.filter = new GlFilter();
                    state.filter.inputTexture = state.textureId;
                    state.filter.setSize(state.width, state.height);
                    state.filter.init();
                    state.sourcePool = new FramebufferPool(state.width, state.height, false);
                    state.filterPool = new FramebufferPool(state.width, state.height, false);
                }

                state.filter.draw(matrix);
                // setDrawTarget clears matrixDrawn, and it is set again after the first draw that
                // follows. While it is set, each draw only marks pendingRedraw. On the first draw
                // after it clears, sourcePool's texture from the previous draw is rendered into
                // filterPool, which the else branch below puts on screen.
                if (state.matrixDrawn) {
                    state.pendingRedraw = true;
                } else if (state.pendingRedraw) {
                    state.pendingRedraw = false;
                    state.matrixFilter.renderFrameDefault(false, state.filterPool, state.sourcePool.getCurrentTexture());
                }
                state.sourcePool.bindCurrent();
                GLES20.glViewport(0, 0, state.width, state.height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                // 16640 is GL_COLOR_BUFFER_BIT plus GL_DEPTH_BUFFER_BIT.
                GLES20.glClear(16640);
                GLES20.glUseProgram(state.program);
                GlUtil.checkGlError("onDrawFrame start");
                state.vertexBuffer.position(0);
                // Stride 12 is three floats of four bytes per vertex; the texture coordinates
                // below use two floats, stride 8.
                GLES20.glVertexAttribPointer(state.positionLocation, 3, GLES20.GL_FLOAT, false, 12, state.vertexBuffer);
                GLES20.glEnableVertexAttribArray(state.positionLocation);
                state.texCoordBuffer.position(0);
                GLES20.glVertexAttribPointer(state.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, state.texCoordBuffer);
                GLES20.glEnableVertexAttribArray(state.texCoordLocation);
                // A negative location means the program has no such uniform, so the upload is
                // skipped.
                if (state.mvpLocation >= 0) {
                    GLES20.glUniformMatrix4fv(state.mvpLocation, 1, false, state.mvpMatrix, 0);
                }
                if (state.texMatrixLocation >= 0) {
                    GLES20.glUniformMatrix4fv(state.texMatrixLocation, 1, false, (float[]) matrix, 0);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.filter.getTextureId());
                GLES20.glUniform1i(state.textureLocation, 0);
                // The flag uniform tells the shader whether unit 1 holds a cover; it is set to 0
                // when no cover was uploaded.
                if (state.coverLocation >= 0) {
                    if (state.coverTextureId != -1) {
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, state.coverTextureId);
                        GLES20.glUniform1i(state.coverLocation, 1);
                        GLES20.glUniform1i(state.coverFlagLocation, 1);
                    } else {
                        GLES20.glUniform1i(state.coverFlagLocation, 0);
                    }
                }
                // Mode 5 is GL_TRIANGLE_STRIP, so four vertices make one full quad.
                GLES20.glDrawArrays(5, 0, 4);
                GLES20.glDisableVertexAttribArray(state.positionLocation);
                GLES20.glDisableVertexAttribArray(state.texCoordLocation);
                GLES20.glBindTexture(3553, 0);
                GLES20.glUseProgram(0);
                GlUtil.checkGlError("onDrawFrame end");
                GlUtil.checkGlError("draw");
                state.sourcePool.restoreFramebuffer();
                // While matrixDrawn is set, each draw shows the fresh sourcePool texture at
                // surface size.
                if (state.matrixDrawn) {
                    state.matrixFilter.drawQuadDefault(state.width, state.height, state.sourcePool.getCurrentTexture());
                    GlUtil.checkGlError("matrixFilter.glProcess");
                } else {
                    if (state.readListener != null) {
                        // The read pool is kept while the target size is unchanged, so two reads
                        // at 720 by 1280 reuse one pool; a new size releases it.
                        if (!(state.matrixPool == null || (state.matrixPool.width == state.targetWidth && state.matrixPool.height == state.targetHeight))) {
                            state.matrixPool.release();
                            state.matrixPool = null;
                        }
                        if (state.matrixPool == null) {
                            state.matrixPool = new FramebufferPool(state.targetWidth, state.targetHeight, false);
                            // The scale matrix maps the surface size onto the target size and is
                            // rebuilt only when the pool is rebuilt.
                            MatrixUtil.computeScaleMatrix(state.coverMatrix, 1, state.width, state.height, state.targetWidth, state.targetHeight);
                            // Negating the Y scale flips the image vertically, which offsets
                            // glReadPixels returning the bottom row first while a Bitmap starts at
                            // the top.
                            Matrix.scaleM(state.coverMatrix, 0, 1.0f, -1.0f, 1.0f);
                        }
                        state.matrixFilter.renderFrameWithMatrix(false, state.matrixPool, state.sourcePool.getCurrentTexture(), state.coverMatrix);
                        // The listener reads back on this GL thread while the pool is bound and
                        // valid. It is then dropped, so one setDrawTarget yields at most one read.
                        state.readListener.saveFrame(state.matrixPool);
                        state.readListener = null;
                    }
                    state.matrixFilter.drawQuadDefault(state.width, state.height, state.filterPool.getCurrentTexture());
                    state.matrixDrawn = true;
                }
            }
            // The recorder is initialised at the current view size whenever textureReady is false,
            // then drawn.
            if (this.recorder != null) {
                if (!this.recorder.textureReady) {
                    this.recorder.width = this.viewWidth;
                    this.recorder.height = this.viewHeight;
                    this.recorder.init();
                }
                this.recorder.draw();
            }
            // Requests from other threads block on drawLock during the draw, so this line never
            // clears a request made meanwhile.
            this.frameReady = false;
        }
        this.drawLock.unlock();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameLock.lock();
        this.frameAvailable = true;
        this.frameCondition.signal();
        this.frameLock.unlock();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (this.renderState != null) {
            // On a later size change, a redraw is scheduled through the view's message queue
            // instead of being drawn here.
            this.glView.post(new RenderRunnable(this));
        }
        // First call only: create the external texture, its SurfaceTexture and the Surface that
        // producers write into.
        if (this.textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.textureId = textures[0];
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, 9729.0f);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            this.surfaceTexture.setOnFrameAvailableListener(this);
            Surface surface = new Surface(this.surfaceTexture);
            if (this.surfaceCallback != null) {
                // If no callback is set at this point, the Surface is not handed out anywhere.
                this.surfaceCallback.onSurfaceReady(surface);
            }
        }
        // The cover is uploaded only when the config is first created, so coverBitmap must be set
        // before the first onSurfaceChanged.
        if (this.renderState == null) {
            this.renderState = new RenderConfig();
            this.renderState.textureId = this.textureId;
            Bitmap bitmap = this.coverBitmap;
            int oldCoverTexture = this.renderState.coverTextureId;
            if (oldCoverTexture != -1) {
                GlUtil.deleteTexture(oldCoverTexture);
            }
            if (bitmap != null) {
                int[] coverTextures = new int[1];
                GLES20.glGenTextures(1, coverTextures, 0);
                GLES20.glBindTexture(3553, coverTextures[0]);
                GLUtils.texImage2D(3553, 0, bitmap, 0);
                // 10241 and 10240 are the min and mag filters, set to GL_LINEAR; 10242 and 10243
                // clamp S and T with GL_CLAMP_TO_EDGE (33071).
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                this.renderState.coverTextureId = coverTextures[0];
                // The bitmap is recycled after upload, while coverBitmap still refers to it.
                bitmap.recycle();
            } else {
                this.renderState.coverTextureId = -1;
            }
        }
        if (this.renderState != null) {
            // Tracks every surface size; a new size makes the next draw rebuild the filter and
            // pools.
            this.renderState.width = width;
            this.renderState.height = height;
        }
    }

    /**
     * Arms one scaled read-back: the next draw renders at width by height and calls readListener.
     * It does not request a render itself.
     */
    public void setDrawTarget(int width, int height, RenderConfig.FrameReadListener readListener) {
        this.drawLock.lock();
        this.renderState.targetHeight = height;
        this.renderState.targetWidth = width;
        this.renderState.matrixDrawn = false;
        this.renderState.readListener = readListener;
        this.drawLock.unlock();
    }

    /**
     * Makes the same request as the tail of awaitFrame, without waiting for a frame.
     */
    public static void requestDraw(CoverRenderer coverRenderer) {
        coverRenderer.drawLock.lock();
        coverRenderer.frameReady = true;
        coverRenderer.drawLock.unlock();
        coverRenderer.glView.requestRender();
    }
}
