/*
 * Typed references to the views of a product search result screen: a result feed list, a popup
 * list and its frame, a search view, a hint text, a relevance sort label, a filter frame and a
 * toolbar. Each is passed to the constructor and kept as a final field. The fragment slot is left
 * to subclasses through setFragment, and this class has no inflate helper.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.FeedListView;
import com.garrovan.business.search.PopupListView;
import com.garrovan.business.search.SearchProductResultFragment;

public abstract class SearchProductResultFragmentBinding extends ViewDataBinding {

    public final FrameLayout flPop;
    public final FeedListView feedList;
    public final PopupListView popupList;
    public final SearchView searchView;
    public final TextView hintText;
    public final FrameLayout resultLayout;
    public final TextView sortRelevance;
    public final FrameLayout filterLayout;
    public final Toolbar toolbar;

    public SearchProductResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout  flPop
        , FeedListView  feedList
        , PopupListView  popupList
        , SearchView  searchView
        , TextView  hintText
        , FrameLayout  resultLayout
        , TextView  sortRelevance
        , FrameLayout  filterLayout
        , Toolbar  toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flPop = flPop;
        this.feedList = feedList;
        this.popupList = popupList;
        this.searchView = searchView;
        this.hintText = hintText;
        this.resultLayout = resultLayout;
        this.sortRelevance = sortRelevance;
        this.filterLayout = filterLayout;
        this.toolbar = toolbar;
    }

    public abstract void setFragment(SearchProductResultFragment fragment);

    /**
     * This class never writes this field; it stays null unless subclass code assigns it.
     */
    public SearchProductResultFragment mFragment;

}
