/*
 * Abstract base that holds the feed list and toolbar title of the message-box list layout, with a
 * static inflate helper that builds the binding from R.layout.fragment_msgbox_list.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.FeedListView;
import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.id.R;

/**
 * Base for fragment_msgbox_list. Only feedList and toolbarTitle are kept as fields.
 */
public abstract class MsgBoxListBinding extends ViewDataBinding {

    public final FeedListView feedList;
    public final TextView toolbarTitle;


    /**
     * Inflates R.layout.fragment_msgbox_list using DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static MsgBoxListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller must add
        // the returned root view itself.
        return inflateInternal(inflater, R.layout.fragment_msgbox_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    public MsgBoxListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout mdAppBar, FeedListView feedList, Toolbar toolbar1, TextView toolbarTitle) {
        // _localFieldCount tells ViewDataBinding how many observable slots the concrete binding
        // uses.
        super(_bindingComponent, _root, _localFieldCount);
        this.feedList = feedList;
        this.toolbarTitle = toolbarTitle;
    }

}
