package com.tordania.feed.common;

import com.tordania.feed.widget.FeedListView;

import app.core.params.BizResult;

/**
 * Runnable that applies one deferred adapter change for an AbsFeedListFragment, posted to the main
 * thread by onDataUpdate. The type selects insert, remove or single-item change. Each type first
 * copies the view model's content list into the adapter, then notifies the adapter using the
 * "key_change_index" extra mapped through offsetPosition.
 */
public final class DataUpdateTask implements Runnable {

  public final int type;
  /**
   * Typed as Object but cast to AbsFeedListFragment and BizResult in run, so other types throw
   * ClassCastException.
   */
  public final Object fragment;
  public final Object result;

  public DataUpdateTask(int type, Object fragment, Object result) {
    this.type = type;
    this.fragment = fragment;
    this.result = result;
  }


  @Override
  public final void run() {
    int changeIndex = 0;
    switch (type) {
      case 0: {
        changeIndex = ((BizResult) result)
            .getExtra()
            .getInt("key_change_index", 0);
        int changeCount = ((BizResult) result)
            .getExtra()
            .getInt("key_change_count", 0);
        ((AbsFeedListFragment) fragment).getAdapter().setContentEntities(
            ((AbsFeedListFragment) fragment).getViewModel().getContentList());
        ((AbsFeedListFragment) fragment).getAdapter().notifyItemRangeInserted(
            ((AbsFeedListFragment) fragment).getAdapter().offsetPosition(changeIndex), changeCount);
        FeedListView feedListView = ((AbsFeedListFragment) fragment)
            .getFeedListView();
        // After an insert, the list scrolls to the first new row, the same adapter position that
        // was passed to notifyItemRangeInserted.
        feedListView.getRecyclerView()
            .scrollToPosition(((AbsFeedListFragment) fragment).getAdapter().offsetPosition(changeIndex));
        break;
      }
      case 1: {
        changeIndex = ((BizResult) result)
            .getExtra()
            .getInt("key_change_index", 0);
        ((AbsFeedListFragment) fragment).getAdapter().setContentEntities(
            ((AbsFeedListFragment) fragment).getViewModel().getContentList());
        ((AbsFeedListFragment) fragment).getAdapter().notifyItemRemoved(
            ((AbsFeedListFragment) fragment).getAdapter().offsetPosition(changeIndex));
        break;
      }
      case 2:
        changeIndex = ((BizResult) result)
            .getExtra()
            .getInt("key_change_index", 0);
        ((AbsFeedListFragment) fragment).getAdapter().setContentEntities(
            ((AbsFeedListFragment) fragment).getViewModel().getContentList());
        ((AbsFeedListFragment) fragment).getAdapter()
            .notifyItemChanged(((AbsFeedListFragment) fragment).getAdapter().offsetPosition(changeIndex));
        break;
      default:
        // Any type other than 0, 1 or 2 fails with NullPointerException when the task runs.
        throw new NullPointerException();
    }
  }
}
