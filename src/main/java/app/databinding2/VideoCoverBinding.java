/*
 * Abstract binding for the video cover screen. It keeps the frame view, toolbar, confirm text and
 * cover picker, plus the VideoCoverFragment that subclasses receive through setFragment.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garbeto.media.facade.frame.CoverFrameView;
import com.garrovan.business.ugc.cover.VideoCoverFragment;
import com.garrovan.business.ugc.cover.VideoCoverPicker;

public abstract class VideoCoverBinding extends ViewDataBinding {

    public final CoverFrameView coverFrameView;
    public final Toolbar toolbar;
    public final TextView confirmText;
    public final VideoCoverPicker coverPicker;
    /**
     * Null until a subclass assigns it.
     */
    public VideoCoverFragment videoCoverFragment;


    /**
     * coverContainer is received but not stored.
     */
    public VideoCoverBinding(Object _bindingComponent, View _root, int _localFieldCount, CoverFrameView coverFrameView, LinearLayout coverContainer, Toolbar toolbar, TextView confirmText, VideoCoverPicker coverPicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverFrameView = coverFrameView;
        this.toolbar = toolbar;
        this.confirmText = confirmText;
        this.coverPicker = coverPicker;
    }

    public abstract void setFragment(VideoCoverFragment videoCoverFragment);
}
