package app.shop.business.search;

import android.text.TextUtils;

import com.garrovan.business.search.SearchProductResultFragment;

/**
 * Runs once the product search view is set up: the starting query (the "qword" argument) is put in
 * the box and submitted, so its query listener searches it; with none, the box takes the focus.
 */
public final class SearchTask implements Runnable {

    public final SearchProductResultFragment fragment;

    public SearchTask(SearchProductResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String query = fragment.getQueryWord();
        if (TextUtils.isEmpty(query)) {
            fragment.searchView.requestFocus();
        } else {
            fragment.searchView.setQuery(query, true);
        }
    }
}
