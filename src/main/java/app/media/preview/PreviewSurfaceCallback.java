/*
 * Surface holder callback bound to one cover frame view: surface creation and destruction do
 * nothing, and a size change only looks up the view's surface listener.
 */
package app.media.preview;

import android.view.SurfaceHolder;

import com.garbeto.media.facade.frame.CoverFrameView;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * The view whose surface listener is read on each surface change.
     */
    public final CoverFrameView frameView;

    public PreviewSurfaceCallback(CoverFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        CoverFrameView.OnSurfaceListener listener = frameView.surfaceListener;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
