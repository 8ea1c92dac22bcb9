package app.render;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the duet player's start, pause and play, kept off the GL thread.
 */
public class RenderHandler extends Handler {
    private static RenderHandler instance;

    private RenderHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized RenderHandler getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("RenderHandler");
            thread.start();
            instance = new RenderHandler(thread);
        }
        return instance;
    }
}
