package app.search;

import androidx.annotation.NonNull;

import com.garrovan.business.search.SearchUserFragment;

import app.core.params.BizResult;
import app.core.params.ListCallback;
import feed.model.PageStatInfo;
import h.w.a.o_2;
import h.w.a.r_2;

/**
 * 监听搜索用户列表的刷新回调，用于上报刷新事件统计
 */
public final class SearchResultTracker implements ListCallback {

  public final SearchUserFragment fragment;

  public SearchResultTracker(@NonNull SearchUserFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Reports a refresh event with status 1 on success and 0 otherwise. result must be a BizResult
   * or the cast throws. Nothing is reported when the presenter has no PageStatInfo.
   */
  @Override public void onResult(Object result) {
    BizResult bizResult = (BizResult) result;
    String channel = SearchUserFragment.getQueryWord(fragment);
    PageStatInfo pageStatInfo = SearchUserFragment.getListPresenter(fragment).getPageStatInfo();
    int success;
    if (bizResult.success) {
      success = 1;
    } else {
      success = 0;
    }
    if (pageStatInfo != null) {
      r_2 builder = new r_2("refresh");
      builder.a(pageStatInfo.getPage());
      builder.a("data_type", String.valueOf(0));
      builder.a("refresh_type", String.valueOf(20));
      builder.a("ev_ct", pageStatInfo.getEv_ct());
      builder.a("status", String.valueOf(success));
      builder.a("ch_id1", channel);
      builder.a(pageStatInfo.getExtra());
      o_2 analytics = o_2.b_3;
      analytics.a().a(builder.a());
    }
  }
}
