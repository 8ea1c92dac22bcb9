/*
 * Exposes the draft fragment layout's feed list and inflates that layout through the data binding
 * library's default component. The constructor receives the app bar, toolbar and title views as
 * well, but keeps only the list as a field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.FeedListView;
import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.id.R;

public abstract class DraftFragmentBinding extends ViewDataBinding {

    public final FeedListView feedList;

    /**
     * The cast holds as long as fragment_draft is the layout whose binding subclasses this type.
     */
    public static DraftFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        return (DraftFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_draft, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public DraftFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout  appBarLayout
        , FeedListView  feedList
        , Toolbar  toolbar
        , TextView  toolbarTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.feedList = feedList;
    }

}
