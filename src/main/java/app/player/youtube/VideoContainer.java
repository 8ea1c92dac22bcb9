/*
 * Base for the control layer placed over a video. It keeps the context, a ControlHost listener and
 * three display flags that all start true, and subclasses attach their views through attachView.
 * attachOverlay swaps the overlay shown centered inside a given container.
 */
package app.player.youtube;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import video.player.ui.BaseLinearLayout;
import video.player.ui.VideoControlView;

public abstract class VideoContainer {

    public Context context;

    public BaseLinearLayout overlay;

    public ControlHost listener;

    public boolean autoHide, keepScreenOn, visible;

    public VideoContainer(Context context) {
        this.context = context;
        this.autoHide = true;
        this.keepScreenOn = true;
        this.visible = true;
    }


    public void setListener(ControlHost listener) {
        this.listener = listener;
    }

    public abstract void attachView(VideoControlView container);

    /**
     * The previous overlay is removed before the field is replaced, so this object keeps at most
     * one overlay in the container. Passing a null overlay only clears it, and a null container
     * leaves the field unchanged.
     */
    public void attachOverlay(VideoControlView container, BaseLinearLayout overlay) {
        if (null != container) {
            container.removeView(this.overlay);

            this.overlay = overlay;

            if (null != this.overlay) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                container.addView(this.overlay, params);
            }
        }
    }
}
