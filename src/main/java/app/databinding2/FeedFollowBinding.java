/*
 * Holds the three views of the fragment_feed_follow layout (a content frame, a floating
 * LinearLayout and an ImageView) as final fields. Each is set once in the constructor, and the
 * rest goes straight to ViewDataBinding. inflate is the entry point: it inflates that layout
 * through ViewDataBinding.inflateInternal with the default binding component from DataBindingUtil,
 * then casts the result to this type.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class FeedFollowBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final LinearLayout llFloat;
    public final ImageView imageView;


    public FeedFollowBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView,
            FrameLayout contentFrame, LinearLayout llFloat) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.contentFrame = contentFrame;
        this.llFloat = llFloat;
    }

    public static FeedFollowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FeedFollowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feed_follow, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
