package app.shop.business.search;

import androidx.appcompat.widget.SearchView;

import com.garrovan.business.search.SearchProductResultFragment;

/** Product search box: a submitted query drops the keyboard focus and is searched (or handed back as a link). */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final SearchProductResultFragment fragment;

    public SearchQueryListener(SearchProductResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.searchView.clearFocus();
        fragment.doSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
