/*
 * Abstract data-binding base for a video editing layout. It stores the preview container, cover
 * image, bottom bar, effect list, toolbar, time, duration and video views as final fields. It also
 * holds the VideoEditFragment that subclasses assign in setFragment and that getFragment returns.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.edit.VideoEditFragment;

public abstract class VideoEditBindingBase extends ViewDataBinding {
    public final FrameLayout previewContainer;
    public final ImageView coverImage;
    public final LinearLayout bottomBar;
    public final RecyclerView effectList;
    public final Toolbar toolbar;
    public final TextView timeView;
    public final TextView durationView;
    public final VideoView videoView;
    /**
     * Protected so subclasses set it; getFragment returns null until a subclass's setFragment has
     * run.
     */
    protected VideoEditFragment fragment;

    /**
     * Views are taken by position after the ViewDataBinding arguments; timeView and durationView
     * share a type, so their order must match the subclass's call.
     */
    public VideoEditBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout previewContainer, FrameLayout contentLayout, ImageView coverImage, LinearLayout bottomBar, RecyclerView effectList, Toolbar toolbar, TextView timeView, TextView durationView, VideoView videoView) {
        super(bindingComponent, root, localFieldCount);
        this.previewContainer = previewContainer;
        this.coverImage = coverImage;
        this.bottomBar = bottomBar;
        this.effectList = effectList;
        this.toolbar = toolbar;
        this.timeView = timeView;
        this.durationView = durationView;
        this.videoView = videoView;
    }

    public abstract void setFragment(VideoEditFragment fragment);

    public VideoEditFragment getFragment() {
        return fragment;
    }
}
