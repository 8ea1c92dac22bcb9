package app.render;

/** Sets the renderer's mirror flag on the GL thread. */
public class FlagUpdater implements Runnable {
    public final FrameRenderer renderer;
    public final boolean mirror;

    public FlagUpdater(FrameRenderer renderer, boolean mirror) {
        this.renderer = renderer;
        this.mirror = mirror;
    }

    @Override
    public void run() {
        renderer.setMirrored(mirror);
    }
}
