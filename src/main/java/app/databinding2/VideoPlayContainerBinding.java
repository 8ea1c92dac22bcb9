/*
 * Keeps the layout's video play container as a final field for direct access, with no bound
 * variables and no inflate helper.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garrovan.business.feed.card.video.VideoPlayContainer;

public abstract class VideoPlayContainerBinding extends ViewDataBinding {

    public final VideoPlayContainer videoContainer;

    public VideoPlayContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VideoPlayContainer  videoContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoContainer = videoContainer;
    }

}
