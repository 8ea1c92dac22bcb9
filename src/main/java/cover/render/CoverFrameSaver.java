/*
 * Copies the pixels of a framebuffer into a Bitmap and passes it, with the stored timestamp and
 * quality, to a FrameCallback. The renderer calls saveFrame on its GL thread once, right after
 * drawing the scaled frame into the pool.
 */
package cover.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.media.preview.FrameCallback;
import app.render.FramebufferPool;

import com.garbeto.media.facade.frame.CoverFrameView;

public class CoverFrameSaver implements RenderConfig.FrameReadListener {
    public final CoverFrameView view;
    public final int width;
    public final int height;
    public final FrameCallback saver;
    public final long timestamp;
    public final int quality;

    @Override
    public void saveFrame(FramebufferPool framebuffer) {
        framebuffer.bindCurrent();
        view.pixelBuffer.rewind();
        // The read uses the pool's size, so width and height must match it for the bitmap to be
        // filled row for row.
        GLES20.glReadPixels(0, 0, framebuffer.width, framebuffer.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, view.pixelBuffer);
        Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        // Rewound again so the copy starts at the first pixel.
        view.pixelBuffer.rewind();
        bitmap.copyPixelsFromBuffer(view.pixelBuffer);
        saver.onFrame(bitmap, this.timestamp, this.quality);
        framebuffer.restoreFramebuffer();
    }

    public CoverFrameSaver(CoverFrameView videoCoverShowView, int width, int height, FrameCallback frameSaver, long timestamp, int quality) {
        this.view = videoCoverShowView;
        this.width = width;
        this.height = height;
        this.saver = frameSaver;
        this.timestamp = timestamp;
        this.quality = quality;
    }
}
