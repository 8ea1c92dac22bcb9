package app.search;

import androidx.annotation.NonNull;

import com.garrovan.business.search.SearchUserFragment;

/**
 * Implements l.a and only keeps a reference to the fragment.
 */
public final class SearchFragmentCallback implements l.a {

  public final SearchUserFragment fragment;

  public SearchFragmentCallback(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }
}
