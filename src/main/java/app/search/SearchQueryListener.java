/*
 * Connects the search box to the fragment. Submitting runs a search and hides suggestions. Typing
 * feeds the suggestion stream unless the fragment has asked to skip one change.
 */
package app.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.garrovan.business.search.SearchUserFragment;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

  public final SearchUserFragment fragment;

  public SearchQueryListener(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onQueryTextSubmit(@NonNull String query) {
    if (fragment.suggestionHelper != null) {
      fragment.suggestionHelper.suggestionView.setVisibility(View.GONE);
      fragment.suggestionHelper.submitTime = System.currentTimeMillis();
    }

    SearchUserFragment.getSearchView(fragment).clearFocus();
    fragment.setFrom(1);
    fragment.doSearch(query, 1);
    // 返回true表示提交已被处理
    return true;
  }

  @Override public boolean onQueryTextChange(@NonNull String newText) {
    // The flag skips exactly one change and is then cleared, so the next edit is handled normally.
    if (fragment.isShouldRefresh()) {
      fragment.setShouldRefresh(false);
    } else {
      // 输入为空时隐藏联想框，否则发送新的关键词
      if (fragment.suggestionHelper != null) {
        // Whitespace-only text counts as empty, so "  " hides the suggestion box instead of
        // sending a query.
        if (kotlin.text.StringsKt.trim(newText).toString().isEmpty()) {
          fragment.suggestionHelper.suggestionView.setVisibility(View.GONE);
        } else {
          fragment.suggestionHelper.querySubject.onNext(newText);
        }
      }
    }
    return false;
  }
}
