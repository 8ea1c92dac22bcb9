/*
 * Gives typed access to the back button frame, the back icon and the VideoPlayContainer of the
 * fullscreen video layout, and inflates that layout through the data binding library.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.feed.card.video.VideoPlayContainer;
import com.garrovan.id.R;

/**
 * The fullscreen video binding.
 */
public abstract class FullscreenVideoBinding extends ViewDataBinding {
    public final FrameLayout flBack;
    public final View backIcon;
    public final VideoPlayContainer videoContainer;

    public static FullscreenVideoBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attach) {
        // inflateInternal inflates fragment_fullscreen_video with the default binding component
        // and returns the binding object created for that layout. The attach flag decides whether
        // the new view is added to root.
        return (FullscreenVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fullscreen_video, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public FullscreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flBack, View backIcon, VideoPlayContainer videoContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flBack = flBack;
        this.backIcon = backIcon;
        this.videoContainer = videoContainer;
    }
}
