/*
 * Abstract binding base that exposes the layout's HorizontalProgressView and play ImageView as
 * public final fields. The constructor sets these fields once; a subclass passes in the views
 * after locating them in the inflated layout.
 */
package video.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.widget.HorizontalProgressView;

public abstract class VideoPlayBindingBase extends ViewDataBinding {

    public final HorizontalProgressView progress;

    public final ImageView videoPlayBtn;


    public VideoPlayBindingBase(Object bindingComponent, View root, int localFieldCount
                                , HorizontalProgressView progress
                                , ImageView videoPlayBtn
    ) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;
        this.videoPlayBtn = videoPlayBtn;
    }

}
