package gl.render;

import android.graphics.Bitmap;

import app.render.FramebufferPool;

/**
 * Offscreen pass for encoders without an input surface: the input texture (inputWidth x
 * inputHeight) through the LUT filter bitmap into an outputWidth x outputHeight framebuffer,
 * in the viewport when useViewport is set, with the watermark or paster on top. init prepares the
 * framebuffer and program on the GL thread.
 */
public class OffscreenRenderer {
    public int textureId = -1;
    public int inputWidth;
    public int inputHeight;
    public int outputWidth;
    public int outputHeight;
    public boolean useViewport;
    public boolean clearBackground;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    public boolean flipEnabled = true;
    public boolean mirror;
    public BitmapRenderer watermark;
    public BitmapRenderer pasterDrawer;
    public final Bitmap filterBitmap;
    public FramebufferPool framebuffer;
    public FilterRenderer filter;

    public OffscreenRenderer(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public OffscreenRenderer(int textureId, Bitmap filterBitmap) {
        this(filterBitmap);
        this.textureId = textureId;
    }

    public void init() {
        framebuffer = new FramebufferPool(outputWidth, outputHeight, false);
        filter = new FilterRenderer();
        filter.textureId = textureId;
        filter.setInputSize(inputWidth, inputHeight);
        filter.setOutputSize(outputWidth, outputHeight);
        filter.useViewport = useViewport;
        filter.setViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        filter.setFilterBitmap(filterBitmap);
        filter.init();
    }
}
