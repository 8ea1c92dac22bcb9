/*
 * Asks the given CoverRenderer for one redraw; onSurfaceChanged posts it to the view after a
 * resize.
 */
package cover.render;

public class RenderRunnable implements Runnable {
    public final CoverRenderer renderer;

    public RenderRunnable(CoverRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        CoverRenderer.requestDraw(renderer);
    }
}
