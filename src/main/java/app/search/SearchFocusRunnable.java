/*
 * Puts input focus on the search view of the given fragment each time it runs, reaching the view
 * through the fragment's static accessor.
 */
package app.search;

import androidx.annotation.NonNull;

import com.garrovan.business.search.SearchUserFragment;

public final class SearchFocusRunnable implements Runnable {

  public final SearchUserFragment fragment;

  public SearchFocusRunnable(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    SearchUserFragment.getSearchView(fragment).requestFocus();
  }
}
