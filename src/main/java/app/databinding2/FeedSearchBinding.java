/*
 * Abstract view holder for a search screen. It keeps a feed list, a popup frame with its
 * RecyclerView, a SearchView and a Toolbar as final fields set in the constructor, and passes the
 * binding component, root and observable slot count to ViewDataBinding. It declares no variables
 * or binding logic, so a concrete subclass has to supply executeBindings.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.widget.FeedListView;

public abstract class FeedSearchBinding extends ViewDataBinding {

    public final FeedListView feedList;
    public final FrameLayout popupFrame;
    public final RecyclerView popupList;
    public final SearchView searchView;
    public final Toolbar toolbar;


    public FeedSearchBinding(Object bindingComponent, View root, int localFieldCount, FeedListView feedList,
            FrameLayout popupFrame, RecyclerView popupList, SearchView searchView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.feedList = feedList;
        this.popupFrame = popupFrame;
        this.popupList = popupList;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
