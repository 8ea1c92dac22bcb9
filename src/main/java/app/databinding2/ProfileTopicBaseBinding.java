/*
 * Abstract binding base for a topic-list screen. It keeps the root LinearLayout, the feed
 * FrameLayout, the toolbar and its title TextView, and offers a static inflate for the matching
 * layout.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class ProfileTopicBaseBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final FrameLayout feedContainer;

    public final Toolbar toolbar;

    public final TextView titleView;

    public ProfileTopicBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , FrameLayout feedContainer
        , Toolbar toolbar
        , TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.feedContainer = feedContainer;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }
    /**
     * Inflates R.layout.fragment_profile_my_topic_list with the default binding component and
     * casts the result to this base type, so the caller gets whichever concrete binding that
     * layout produces. attachToRoot decides whether the new view is added to root.
     */
    public static ProfileTopicBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ProfileTopicBaseBinding)ViewDataBinding.<ProfileTopicBaseBinding>inflateInternal(inflater, R.layout.fragment_profile_my_topic_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
