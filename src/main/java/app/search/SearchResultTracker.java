/*
 * Reports each search list refresh result to UT analytics as a "refresh" event, tagged with the
 * query word and the list's page info.
 */
package app.search;

import androidx.annotation.NonNull;

import com.garrovan.business.search.SearchUserFragment;

import app.core.params.BizResult;
import app.core.params.ListCallback;
import feed.model.PageStatInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;

/**
 * 监听搜索用户列表的刷新回调，用于上报刷新事件统计
 */
public final class SearchResultTracker implements ListCallback {

  public final SearchUserFragment fragment;

  public SearchResultTracker(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(Object result) {
    // The callback result must be a BizResult; its success flag is sent as status 1 or 0.
    BizResult bizResult = (BizResult) result;
    String channel = SearchUserFragment.getQueryWord(fragment);
    PageStatInfo pageStatInfo = SearchUserFragment.getListPresenter(fragment).getTrackInfo();
    int success;
    if (bizResult.success) {
      success = 1;
    } else {
      success = 0;
    }
    // Without page info nothing is sent, so every event carries a page and an ev_ct.
    if (pageStatInfo != null) {
      UTCustomHitBuilder builder = new UTCustomHitBuilder("refresh");
      builder.setEventPage(pageStatInfo.getPage());
      builder.setProperty("data_type", String.valueOf(0));
      builder.setProperty("refresh_type", String.valueOf(20));
      builder.setProperty("ev_ct", pageStatInfo.getEv_ct());
      builder.setProperty("status", String.valueOf(success));
      // The query word, not a channel id, fills ch_id1.
      builder.setProperty("ch_id1", channel);
      builder.setProperties(pageStatInfo.getExtra());
      UTAnalytics analytics = UTAnalytics.getInstance();
      analytics.getDefaultTracker().send(builder.build());
    }
  }
}
