package app.fps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a 1x1 transparent view to the first activities' windows; each time the window draws, the
 * view draws too and tells the frame monitor when the screen last changed.
 */
public class OverlayHelper {
    public final MonitorCore monitor;
    public View attachedView;
    public boolean disabled;
    public ViewGroup decorView;
    public OverlayView overlayView;

    public OverlayHelper(MonitorCore monitor) {
        this.monitor = monitor;
    }

    public class OverlayView extends View {
        public OverlayView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameMonitor frameMonitor = monitor.frameMonitor;
            if (frameMonitor != null) {
                frameMonitor.onDraw();
            }
        }
    }
}
