package app.search;

import androidx.annotation.NonNull;

import com.garrovan.business.search.SearchUserFragment;

/**
 * Keeps a reference to the fragment for the suggestion helper.
 */
public final class SearchFragmentCallback {

  public final SearchUserFragment fragment;

  public SearchFragmentCallback(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }
}
